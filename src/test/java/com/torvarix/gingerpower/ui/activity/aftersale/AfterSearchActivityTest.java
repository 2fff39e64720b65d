/*
 * Drives the after-sale search screen under Robolectric and checks what a full Enter press does. A
 * non-empty keyword is posted once on the default EventBus as both an OrderDataEvent and a
 * KeyWordEvent, and the screen closes. An empty keyword only shows a toast. The test registers
 * itself as a subscriber around each test, so the two lists collect what the screen posts.
 */
package com.torvarix.gingerpower.ui.activity.aftersale;

import android.view.KeyEvent;
import android.widget.EditText;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.KeyWordEvent;
import com.torvarix.gingerpower.model.OrderDataEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class AfterSearchActivityTest extends ShopTestBase {

    /**
     * JUnit makes a new instance for each test, so these lists start empty every time. They count
     * posts, so a double post would show as size 2.
     */
    private final List<OrderDataEvent> searches = new ArrayList<>();
    private final List<KeyWordEvent> keywords = new ArrayList<>();

    @Subscribe
    public void onSearch(OrderDataEvent event) {
        searches.add(event);
    }

    @Subscribe
    public void onKeyword(KeyWordEvent event) {
        keywords.add(event);
    }

    @Before
    public void listen() {
        // Subscribers use the default POSTING mode and run on the posting thread, so the lists are
        // filled by the time the key events return.
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // The default bus is a process-wide singleton; without this, each finished test instance
        // would keep receiving events.
        EventBus.getDefault().unregister(this);
    }

    private AfterSearchActivity typeAndEnter(String text) {
        AfterSearchActivity search = Robolectric.buildActivity(AfterSearchActivity.class).setup().get();
        EditText field = search.findViewById(R.id.et_search);
        field.setText(text);
        // Sends both key actions of a real press, so a handler acting on down and on up would post
        // twice and fail the count of one.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        return search;
    }

    @Test
    public void enterSendsTheKeywordOnceAndCloses() {
        AfterSearchActivity search = typeAndEnter("姜茶");
        assertTrue(search.isFinishing());
        assertEquals(1, searches.size());
        assertEquals("姜茶", searches.get(0).getKeyword());
        assertEquals(1, keywords.size());
    }

    @Test
    public void anEmptyKeywordIsNotSent() {
        AfterSearchActivity search = typeAndEnter("");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        // The screen stays open and nothing is posted.
        assertFalse(search.isFinishing());
        assertTrue(searches.isEmpty());
    }
}
