package com.torvarix.gingerpower.ui.activity.materil;

import com.torvarix.gingerpower.ShopTestBase;

import org.junit.After;

/** Base of the material tests: the picture host of a test that needs the pictures themselves. */
public abstract class MaterilTestBase extends ShopTestBase {

    protected PictureServer pictures;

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
