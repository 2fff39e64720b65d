package com.torvarix.gingerpower.ui.activity.store.order;

import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.utils.StringUtils;

import org.junit.Before;

import java.lang.reflect.Field;

/**
 * Logs the seed agent in and forgets the last tap of an earlier test: the double-tap guard keeps
 * it in a static field while the clock starts again with each test.
 */
public abstract class ExamineTestBase extends ShopTestBase {

    @Before
    public void loginAndForgetEarlierTaps() throws Exception {
        Field last = StringUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, -1);
        login();
    }
}
