package com.ralteno;

/**
 * The build's flags.
 */
public final class BuildConfig {
    /**
     * Whether this build shows ads; this build has them on.
     */
    public static final boolean ADS_ENABLED = true;

    private BuildConfig() {
    }
}
