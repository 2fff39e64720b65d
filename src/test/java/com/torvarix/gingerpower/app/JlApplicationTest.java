/*
 * Checks JlApplication's stored settings and its activity list through the one instance from
 * getInstance, which all three tests share: keys never saved read as typed defaults, a saved
 * BASE_URL replaces the default host, and removeAllActivity finishes only activities still
 * registered.
 */
package com.torvarix.gingerpower.app;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JlApplicationTest {

    private final JlApplication app = JlApplication.getInstance();

    @Test
    public void unsavedValuesReadAsTheirDefaults() {
        assertEquals("", app.getStringSharedPreferences(JlApplication.key_user_token));
        assertEquals(0, app.getIntSharedPreferences("TYPE"));
        assertFalse(app.getBooleanSharedPreferences("videoType"));
        // getBooleanSharedPreferencesTrue reads a missing key as true, so only saving false turns
        // it off.
        assertTrue(app.getBooleanSharedPreferencesTrue("ispush"));
        app.saveSharedPreferences("ispush", false);
        assertFalse(app.getBooleanSharedPreferencesTrue("ispush"));
    }

    @Test
    public void baseUrlIsTheApiHostUntilAnotherIsSaved() {
        assertEquals("http://api.service.example/api.php/", app.getSelectIPSharedPreferences());
        app.saveSharedPreferences("BASE_URL", "http://test.service.example/api.php/");
        assertEquals("http://test.service.example/api.php/", app.getSelectIPSharedPreferences());
    }

    @Test
    public void removeAllActivityFinishesTheStack() {
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        app.addActivity(first);
        app.addActivity(second);
        // second leaves the list before the clear, so it stays unfinished while first is finished.
        app.removeActivity(second);
        app.removeAllActivity();
        assertTrue(first.isFinishing());
        assertFalse(second.isFinishing());
    }
}
