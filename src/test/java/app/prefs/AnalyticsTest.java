/*
 * Checks that Analytics sends each event and user property to both Amplitude and Firebase. It also
 * checks that the static enabled switch gates only the Firebase side and leaves Amplitude logging
 * untouched.
 */
package app.prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Bundle;
import com.amplitude.api.Amplitude;
import com.google.firebase.analytics.FirebaseAnalytics;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void enable() {
        // enabled is static, so it is switched back on after every test to keep tests independent.
        Analytics.enabled = true;
    }

    @Test
    public void eventsAndUserPropertiesReachBothServices() throws Exception {
        Analytics analytics = new Analytics(app, app);
        Bundle params = new Bundle();
        params.putInt("value", 3);
        analytics.logEvent("grade_up", params);
        // Null parameters must be accepted and still log the event.
        analytics.logEvent("tutorial_complete", null);
        analytics.setUserProperties(params);

        FirebaseAnalytics firebase = FirebaseAnalytics.getInstance(app);
        assertTrue(Amplitude.getInstance().events.contains("grade_up"));
        assertTrue(Amplitude.getInstance().events.contains("tutorial_complete"));
        assertTrue(firebase.events.contains("grade_up"));
        // The same Bundle reaches Amplitude as the int 3 but Firebase as the string "3".
        assertEquals(3, Amplitude.getInstance().userProperties.getInt("value"));
        assertEquals("3", firebase.userProperties.get("value"));
    }

    @Test
    public void disabledAnalyticsStillLogsToAmplitudeOnly() {
        Analytics analytics = new Analytics(app, app);
        // The switch is turned off after construction, so the flag is read at logging time, not
        // when Analytics is built.
        Analytics.enabled = false;
        analytics.logEvent("launch_ad", null);
        assertTrue(Amplitude.getInstance().events.contains("launch_ad"));
        assertFalse(FirebaseAnalytics.getInstance(app).events.contains("launch_ad"));
    }
}
