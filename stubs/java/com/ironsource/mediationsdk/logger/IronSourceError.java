/*
 * Stand-in for the IronSource SDK (not served; no ad service can be reached): a requested
 * interstitial loads, and a loaded one can be shown once. See README.
 */
package com.ironsource.mediationsdk.logger;

public final class IronSourceError {
    private final int mErrorCode;
    private final String mErrorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        mErrorCode = errorCode;
        mErrorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return mErrorCode + ": " + mErrorMessage;
    }
}
