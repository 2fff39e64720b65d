/*
 * Checks the environment picker. Tapping the third option saves that environment's base address
 * and its index in the application's preferences, shows its name, opens the main screen and closes
 * the picker.
 */
package com.torvarix.gingerpower.ui.activity;

import android.widget.RadioButton;

import com.torvarix.gingerpower.MainActivity;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.app.JlApplication;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class SelectIpActivityTest extends ShopTestBase {

    @Test
    public void choosingAnEnvironmentSavesItsAddressAndOpensTheMainScreen() {
        SelectIpActivity activity = Robolectric.buildActivity(SelectIpActivity.class).setup().get();

        activity.findViewById(R.id.b3).performClick();

        JlApplication app = JlApplication.getInstance();
        assertEquals("http://test.service.example/api.php/", app.getSelectIPSharedPreferences());
        assertEquals(2, app.getIntSharedPreferences("SelectIP"));
        assertEquals("测试环境", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), started(activity));
        assertTrue(activity.isFinishing());

        // A fresh picker reads the stored "SelectIP" index, so b3 being checked proves the choice
        // outlives the first screen.
        SelectIpActivity again = Robolectric.buildActivity(SelectIpActivity.class).setup().get();
        assertTrue(((RadioButton) again.findViewById(R.id.b3)).isChecked());
    }
}
