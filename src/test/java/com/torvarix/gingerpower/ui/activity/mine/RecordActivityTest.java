/*
 * Checks that the query records list fills for a signed-in user and that tapping the first row
 * opens the check result for that record's id.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.content.Intent;
import android.widget.ListView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.CheckResultActivity;
import com.torvarix.gingerpower.ui.activity.RecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class RecordActivityTest extends MineTestBase {

    @Test
    public void queriesAreListedAndOpenTheirResult() throws Exception {
        login();
        RecordActivity activity = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.mListView);
        // The adapter is set only once the records arrive, so the wait covers both a non-null
        // adapter and the count of 2.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        shadowOf(list).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(CheckResultActivity.class.getName(), next.getComponent().getClassName());
        // the newest query first
        assertEquals("902", next.getStringExtra("id"));
    }
}
