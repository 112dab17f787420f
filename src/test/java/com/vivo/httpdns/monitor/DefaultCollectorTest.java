/*
 * Checks, through the recording tracker stub, the exact calls DefaultCollector makes: the setup
 * calls once on init, then one report line per onEvent, and no calls at all when init was skipped.
 */
package com.vivo.httpdns.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.vivo.analytics.VivoSDKTracker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DefaultCollectorTest {
    private static final String URL = "https://single-delay.report.example/client/upload/reportSingleDelay";

    @Before
    public void setUp() {
        // CALLS is static and shared by every test, so it is cleared before each one.
        VivoSDKTracker.CALLS.clear();
    }

    @Test
    public void reportsEachEventAfterSettingUpSdkOnce() {
        DefaultCollector collector = new DefaultCollector();
        collector.init(RuntimeEnvironment.getApplication());
        collector.onEvent("a");
        collector.onEvent("b");
        // Expects the setup calls only once even though two events are sent, with each text passed
        // as the monitor parameter.
        assertEquals(Arrays.asList("setConfig 211", "init 211 1.8.0.0", "manualReport 211",
                URL + " 00001|211 {monitor=a}", URL + " 00001|211 {monitor=b}"), VivoSDKTracker.CALLS);
    }

    @Test
    public void reportsNothingWithoutInit() {
        new DefaultCollector().onEvent("a");
        assertTrue(VivoSDKTracker.CALLS.isEmpty());
    }
}
