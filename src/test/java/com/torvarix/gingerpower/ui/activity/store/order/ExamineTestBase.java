package com.torvarix.gingerpower.ui.activity.store.order;

import com.torvarix.gingerpower.ShopTestBase;

import org.junit.Before;

/** Logs the seed agent in before each test. */
public abstract class ExamineTestBase extends ShopTestBase {

    @Before
    public void logIn() throws Exception {
        login();
    }
}
