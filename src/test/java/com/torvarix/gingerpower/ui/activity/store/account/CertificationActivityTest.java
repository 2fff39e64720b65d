/*
 * Walks through the ID form used before card binding. Submit is refused until both photos are
 * picked, and then until a name is given. A complete form starts BindingCardActivity with the
 * uploaded photo paths, the name and the ID number as extras. Storage read and write permissions
 * are granted before any photo is picked.
 */
package com.torvarix.gingerpower.ui.activity.store.account;

import android.Manifest;
import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.store.StoreTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.pickPhoto;
import static com.torvarix.gingerpower.Screens.started;
import static com.torvarix.gingerpower.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The holder's ID before a card is bound: both photos uploaded, name and number. */
public class CertificationActivityTest extends StoreTestBase {

    @Test
    public void theIdPhotosNameAndNumberGoOnToTheCardForm() throws Exception {
        login();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        CertificationActivity activity = Robolectric.buildActivity(CertificationActivity.class).setup().get();
        // An empty form fails on the photos first.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请上传您的身份证照", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.img_id_z).performClick();
        pickPhoto(activity, "front.png");
        activity.findViewById(R.id.img_id_f).performClick();
        pickPhoto(activity, "back.png");
        // With both photos in place, the name is the next field checked, and nothing has been
        // started yet.
        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入您的姓名", ShadowToast.getTextOfLatestToast());
        assertNull(started(activity));

        type(activity, R.id.et_name, "张小姜");
        type(activity, R.id.et_id, "330106199001011234");
        activity.findViewById(R.id.btn_submit).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(BindingCardActivity.class.getName(), form.getComponent().getClassName());
        // Each photo extra is the path the upload returned, under uploads/.
        assertTrue(form.getStringExtra("str_id_z").startsWith("uploads/"));
        assertTrue(form.getStringExtra("str_id_f").startsWith("uploads/"));
        assertEquals("张小姜", form.getStringExtra("name"));
        assertEquals("330106199001011234", form.getStringExtra("id"));
    }
}
