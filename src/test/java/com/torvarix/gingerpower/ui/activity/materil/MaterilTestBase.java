package com.torvarix.gingerpower.ui.activity.materil;

import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.utils.Check;

import org.junit.After;
import org.junit.Before;
import org.robolectric.util.ReflectionHelpers;

/**
 * Base of the material tests: a fresh Check click guard for each test (it keeps its last tap in a
 * static field, which would otherwise carry the clock of an earlier test into this one), and the
 * picture host of a test that needs the pictures themselves.
 */
public abstract class MaterilTestBase extends ShopTestBase {

    protected PictureServer pictures;

    @Before
    public void freshCheckGuard() {
        ReflectionHelpers.setStaticField(Check.class, "lastClickTime", -1L);
    }

    @After
    public void stopPictures() {
        if (pictures != null) {
            pictures.stop();
        }
    }

    /** Serves the materials' pictures from a picture host. */
    protected void hostPictures() throws Exception {
        pictures = new PictureServer();
        pictures.host(server);
    }
}
