/*
 * Tests FilterActivity, which receives brand and tag lists with selected indexes; the user taps
 * labels and confirms, and the screen posts a FilterEvent on the default EventBus and finishes.
 * The test class itself subscribes for the length of each test and keeps the last event it
 * receives.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.FilterEvent;
import com.torvarix.gingerpower.model.IndexModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.Serializable;
import java.util.ArrayList;

import static com.torvarix.gingerpower.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FilterActivityTest extends ShopTestBase {

    /**
     * Null until an event arrives; the assertions read it right after the click because a default
     * subscriber is called on the thread that posts.
     */
    private FilterEvent posted;

    @Subscribe
    public void on(FilterEvent event) {
        posted = event;
    }

    @Before
    public void listen() {
        EventBus.getDefault().register(this);
    }

    @After
    public void stopListening() {
        // Unregistering after each test stops this instance from staying in the shared default bus
        // and receiving events posted by later tests.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Both lists come from the server fixture through TypeToken, since the element type of a
     * generic ArrayList is needed for deserialising; the Serializable cast picks that putExtra
     * overload, and both indexes start at 0.
     */
    private FilterActivity open() {
        ArrayList<IndexModel.DataBean.BrandBean> brands = new Gson().fromJson(
                server.db.get("brands"), new TypeToken<ArrayList<IndexModel.DataBean.BrandBean>>() {
                }.getType());
        ArrayList<IndexModel.DataBean.TagBean> tags = new Gson().fromJson(
                server.db.get("tags"), new TypeToken<ArrayList<IndexModel.DataBean.TagBean>>() {
                }.getType());
        return Robolectric.buildActivity(FilterActivity.class, new Intent()
                .putExtra("brand", (Serializable) brands).putExtra("tag", (Serializable) tags)
                .putExtra("index_brand", 0).putExtra("index_tag", 0)).setup().get();
    }

    @Test
    public void appliesThePickedBrandAndTag() {
        FilterActivity activity = open();
        View root = activity.getWindow().getDecorView();
        tap(root, "红糖坊");
        tap(root, "礼盒");
        activity.findViewById(R.id.btn_p).performClick();
        // In fixture order, "红糖坊" is brand index 1 and "礼盒" is tag index 2.
        assertEquals(1, posted.getIndex_brand());
        assertEquals(2, posted.getIndex_tag());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void resetAppliesTheFirstBrandAndTag() {
        FilterActivity activity = open();
        tap(activity.getWindow().getDecorView(), "礼盒");
        // btn_n resets the tag picked above, so confirming posts index 0 for both lists.
        activity.findViewById(R.id.btn_n).performClick();
        activity.findViewById(R.id.btn_p).performClick();
        assertEquals(0, posted.getIndex_brand());
        assertEquals(0, posted.getIndex_tag());
    }
}
