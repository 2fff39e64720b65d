/*
 * Opens the result screen directly with a failed answer state, then checks the failure text and
 * the hand-off to the answer details.
 */
package com.torvarix.gingerpower.ui.activity.store.live;

import android.content.Intent;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.zhibo.classTestResultDetailsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older class test result screen; nothing in the app opens it. */
public class LiveClassTestResulActivityTest extends ShopTestBase {

    @Test
    public void aFailedTestLeadsToTheAnswers() {
        // The explicit intent carries the three extras the screen reads; with answer_stat "failed"
        // and show_right_answer "1", the content text stays hidden.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LiveClassTestResulActivity.class)
                .putExtra("vod_id", "201").putExtra("answer_stat", "failed").putExtra("show_right_answer", "1");
        LiveClassTestResulActivity activity = Robolectric.buildActivity(LiveClassTestResulActivity.class, intent).setup().get();
        assertEquals("抱歉您没有通过", text(activity, R.id.tv_answer_status));
        assertEquals(View.GONE, activity.findViewById(R.id.tv_content).getVisibility());

        // The ok button passes the same vod_id on to the details screen, so the answers shown
        // belong to course 201.
        activity.findViewById(R.id.tv_ok).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(classTestResultDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("201", next.getStringExtra("vod_id"));
    }
}
