/*
 * Checks that CrashReportingModule's static getter and setter keep the crash-reporting preference,
 * enabled by default, and that a change is emitted as a device event.
 */
package com.ralteno.crashreporting;

import com.facebook.react.bridge.JavaOnlyMap;
import com.ralteno.host.ReactHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CrashReportingModuleTest {
    @Test
    public void keepsThePreferenceAndEmitsItsChanges() {
        ReactHost host = ReactHost.start();
        List<Object> read = new ArrayList<>();

        // The first read, before any set, expects enabled true. The read after set and idle
        // expects false.
        CrashReportingModule.getCrashReportingEnabled(args -> read.add(args[0]));
        CrashReportingModule.setCrashReportingEnabled(false);
        host.idle();
        CrashReportingModule.getCrashReportingEnabled(args -> read.add(args[0]));

        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("enabled", true), JavaOnlyMap.of("enabled", false)), read);
        // The event name is "CrashReporting" joined with "onCrashReportingStateChanged". Exactly
        // one emission is expected, for the change to false.
        assertEquals(Arrays.<Object>asList(JavaOnlyMap.of("enabled", false)),
                host.deviceEvents("CrashReportingonCrashReportingStateChanged"));
    }
}
