/*
 * Runs a course's class test from the live player through its result and the right answers. The
 * before hook logs in and opens the player for course 201. It then confirms the class-test entry's
 * dialog and builds the test screen from the intent the player started. Both activities are kept
 * in fields: tests answer on the test screen and later read the player's class-test label, which
 * changes after a submit. answer and submit wrap choosing an option and sending the answers; the
 * remaining tests cover a pass, a failure, unanswered questions and reopening a passed result from
 * the player.
 */
package com.torvarix.gingerpower.ui.activity.zhibo;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.ui.activity.store.live.LivePlayActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.clickInDialog;
import static com.torvarix.gingerpower.Screens.row;
import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The class test of a course: questions, answers, the result and the right answers. */
public class ClassTestActivityTest extends ShopTestBase {

    /**
     * Kept so tests can check the player's tv_classtest after the result screen.
     */
    private LivePlayActivity player;
    private classTestActivity test;

    @Before
    public void startTheTest() throws Exception {
        login();
        Intent course = new Intent(RuntimeEnvironment.getApplication(), LivePlayActivity.class).putExtra("vod_id", "201");
        player = Robolectric.buildActivity(LivePlayActivity.class, course).setup().get();
        waitFor(Screens::quiet);
        player.findViewById(R.id.ll_classTest).performClick();
        clickInDialog("确定");
        Intent intent = shadowOf(player).getNextStartedActivity();
        assertEquals(classTestActivity.class.getName(), intent.getComponent().getClassName());
        test = Robolectric.buildActivity(classTestActivity.class, intent).setup().get();
        waitFor(Screens::quiet);
    }

    /** Picks the option (1 to 4) of the question at position. */
    private void answer(int position, int option) {
        RecyclerView list = test.findViewById(R.id.mRecyclerView);
        // Options are 1-based: option 2 maps to ids[1], rb_answer02. An option outside 1 to 4
        // throws ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.rb_answer01, R.id.rb_answer02, R.id.rb_answer03, R.id.rb_answer04};
        row(list, position).findViewById(ids[option - 1]).performClick();
    }

    private Intent submit() throws Exception {
        test.findViewById(R.id.btn_submit).performClick();
        // The wait needs the started intent to be present; peek leaves it in place so the next
        // line can take it.
        waitFor(() -> shadowOf(test).peekNextStartedActivity() != null);
        return shadowOf(test).getNextStartedActivity();
    }

    @Test
    public void allRightPassesAndShowsTheRightAnswers() throws Exception {
        RecyclerView list = test.findViewById(R.id.mRecyclerView);
        assertEquals("1. 社群拉新首先要明确什么?", text(row(list, 0), R.id.tv_question));
        // The second question shows no third option.
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.rb_answer03).getVisibility());
        // Option 2 is B for the first question, the answer the details later give as right; option
        // 1 for the second question completes the pass.
        answer(0, 2);
        answer(1, 1);
        Intent result = submit();
        assertTrue(test.isFinishing());

        ClassTestResultActivity shown = Robolectric.buildActivity(ClassTestResultActivity.class, result).setup().get();
        assertEquals("恭喜您通过随堂测试", text(shown, R.id.tv_title));
        // Both questions are counted and none is wrong.
        assertEquals("2", text(shown, R.id.tv_all_count));
        assertEquals("0", text(shown, R.id.tv_error_count));
        waitFor(Screens::quiet);
        // the player learns of the new state
        assertEquals("已通过随堂测试", text(player, R.id.tv_classtest));

        shown.findViewById(R.id.tv_p).performClick();
        Intent details = shadowOf(shown).getNextStartedActivity();
        classTestResultDetailsActivity answers =
                Robolectric.buildActivity(classTestResultDetailsActivity.class, details).setup().get();
        waitFor(Screens::quiet);
        RecyclerView rows = answers.findViewById(R.id.mRecyclerView);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("正确答案: B", text(row(rows, 0), R.id.tv_right_answer));
        assertEquals("定位决定拉什么人、怎么留住人。", text(row(rows, 0), R.id.tv_right_answer_detail));
    }

    @Test
    public void aWrongAnswerUsesAChanceAndKeepsTheAnswersHidden() throws Exception {
        // Option 1 (A) on the first question is wrong, giving one error, and the button to the
        // answers is hidden.
        answer(0, 1);
        answer(1, 1);
        Intent result = submit();

        ClassTestResultActivity shown = Robolectric.buildActivity(ClassTestResultActivity.class, result).setup().get();
        assertEquals("抱歉您没有通过", text(shown, R.id.tv_title));
        assertEquals("1", text(shown, R.id.tv_error_count));
        assertEquals(View.GONE, shown.findViewById(R.id.tv_p).getVisibility());
        waitFor(Screens::quiet);
        assertEquals("随堂测试(2次机会)", text(player, R.id.tv_classtest));

        // asked for anyway, the right answers are refused while chances are left
        Intent details = new Intent(RuntimeEnvironment.getApplication(), classTestResultDetailsActivity.class)
                .putExtra("vod_id", "201");
        classTestResultDetailsActivity answers =
                Robolectric.buildActivity(classTestResultDetailsActivity.class, details).setup().get();
        waitFor(Screens::quiet);
        assertEquals("暂无答题记录", text(answers, R.id.txtNotData));
        assertEquals(View.VISIBLE, answers.findViewById(R.id.nodata).getVisibility());
    }

    @Test
    public void everyQuestionMustBeAnswered() throws Exception {
        // Only the first of two questions is answered, so submit shows the "有未答的题" toast. The
        // screen stays open and the server stores no answers.
        answer(0, 2);
        test.findViewById(R.id.btn_submit).performClick();
        waitFor(Screens::quiet);
        assertEquals("有未答的题", ShadowToast.getTextOfLatestToast());
        assertFalse(test.isFinishing());
        assertEquals(0, server.db.getAsJsonArray("live_class_answers").size());
    }

    @Test
    public void aPassedTestShowsItsResultFromThePlayer() throws Exception {
        answer(0, 2);
        answer(1, 1);
        // The result screen is set up but not kept; the test waits instead for the player's label
        // to show the pass.
        Robolectric.buildActivity(ClassTestResultActivity.class, submit()).setup();
        waitFor(() -> "已通过随堂测试".equals(text(player, R.id.tv_classtest)));

        // Tapped again after a pass, the entry starts the result screen directly, with answer_stat
        // "passed". That screen counts 2 of 2 right and shows the button to the answers.
        player.findViewById(R.id.ll_classTest).performClick();
        waitFor(() -> shadowOf(player).peekNextStartedActivity() != null);
        Intent result = shadowOf(player).getNextStartedActivity();
        assertEquals("passed", result.getStringExtra("answer_stat"));
        ClassTestResultActivity shown = Robolectric.buildActivity(ClassTestResultActivity.class, result).setup().get();
        assertEquals("恭喜您通过随堂测试", text(shown, R.id.tv_title));
        assertEquals("共2题，答对2题", text(shown, R.id.tv_content));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_p).getVisibility());
    }
}
