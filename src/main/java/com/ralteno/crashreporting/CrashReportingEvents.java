/*
 * Holds the event name and payload key shared by the crash reporting module; each event name gets
 * the "CrashReporting" prefix, so the state event is "CrashReportingonCrashReportingStateChanged".
 */
package com.ralteno.crashreporting;

final class CrashReportingEvents {
  private static final String EVENT_NAME_PREFIX = "CrashReporting";

  static final String ON_CRASH_REPORTING_STATE_CHANGED_ENABLED_PROP = "enabled";

  static final String ON_CRASH_REPORTING_STATE_CHANGED =
      getFullEventName("onCrashReportingStateChanged");

  private static String getFullEventName(String eventName) {
    return EVENT_NAME_PREFIX + eventName;
  }
}
