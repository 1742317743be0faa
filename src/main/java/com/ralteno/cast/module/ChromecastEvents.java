/*
 * Names the module's events by prefixing the module class's simple name, so onCastStateChanged
 * becomes ChromecastModuleonCastStateChanged; castState is that event's payload key.
 */
package com.ralteno.cast.module;

final class ChromecastEvents {
    private static final String EVENT_NAME_PREFIX = ChromecastModule.class.getSimpleName();

    private static String getFullEventName(String eventName) {
        return EVENT_NAME_PREFIX + eventName;
    }

    static final String ON_CAST_STATE_CHANGED = getFullEventName("onCastStateChanged");

    static final String ON_CAST_STATE_CHANGED_CAST_STATE_PROP = "castState";
}
