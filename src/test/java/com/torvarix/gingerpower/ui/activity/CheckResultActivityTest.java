/*
 * Tests the two anti-fake result screens. CheckResultActivity loads a query by its id from the
 * server and is opened from the RecordActivity history list; CheckResultActivity2 shows a
 * QueryResultModel passed in its intent with no network call. The tests check the product name,
 * the prefixed result text and the colour of the result text.
 */
package com.torvarix.gingerpower.ui.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ShopTestBase;
import com.torvarix.gingerpower.model.QueryResultModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;

public class CheckResultActivityTest extends ShopTestBase {

    /**
     * Returns the colour the TextView is drawn with at the moment, so it can be compared with a
     * resource colour.
     */
    private static int colour(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getCurrentTextColor();
    }

    @Test
    public void aQueryFromTheHistoryShowsItsResultInRedWhenSuspect() throws Exception {
        login();
        RecordActivity records = Robolectric.buildActivity(RecordActivity.class).setup().get();
        ListView list = records.findViewById(R.id.mListView);
        // Waits until the adapter holds the fixture's two history records before tapping one.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // Tapping position 0 with a null view opens the first record, whose id is 902.
        list.performItemClick(null, 0, 0);
        Intent open = org.robolectric.Shadows.shadowOf(records).getNextStartedActivity();
        assertEquals(CheckResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("902", open.getStringExtra("id"));

        CheckResultActivity result = Robolectric.buildActivity(CheckResultActivity.class, open).setup().get();
        // The name is empty until the server response has been shown.
        waitFor(() -> !text(result, R.id.tv_name).isEmpty());
        assertEquals("姜心礼盒 标准装", text(result, R.id.tv_name));
        assertEquals("2024-02-28", text(result, R.id.tv_date));
        // The result line is the label "查询结果 :  ", with two spaces after the colon, followed by
        // the server's info text.
        assertEquals("查询结果 :  该码已被查询3次，谨防假冒", text(result, R.id.tv_result));
        // A result that warns of repeated queries is drawn in new_title_bg.
        assertEquals(result.getResources().getColor(R.color.new_title_bg), colour(result, R.id.tv_result));
    }

    @Test
    public void anUnknownQueryShowsTheEmptyStateWithRetry() throws Exception {
        login();
        CheckResultActivity result = Robolectric.buildActivity(CheckResultActivity.class,
                new Intent().putExtra("id", "999999")).setup().get();
        waitFor(() -> result.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, result.findViewById(R.id.tv_refresh_data).getVisibility());
    }

    @Test
    public void aScannedResultIsShownAsHandedOver() {
        // Built through Gson so the JSON field names map onto the model as the server's data
        // would.
        QueryResultModel scanned = new Gson().fromJson("{\"productname\":\"老姜茶 10袋装 原味\","
                + "\"delivery_time\":\"2024-02-20\",\"info\":\"正品，首次查询\",\"infocolor\":\"green\","
                + "\"productimg\":\"\"}", QueryResultModel.class);
        CheckResultActivity2 result = Robolectric.buildActivity(CheckResultActivity2.class,
                new Intent().putExtra("QueryResultModel", scanned)).setup().get();
        assertEquals("老姜茶 10袋装 原味", text(result, R.id.tv_name));
        assertEquals("查询结果 :  正品，首次查询", text(result, R.id.tv_result));
        // An infocolor of "green" shows in new_text_color01.
        assertEquals(result.getResources().getColor(R.color.new_text_color01), colour(result, R.id.tv_result));
    }
}
