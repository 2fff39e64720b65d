/*
 * Hosts FragmentPicture for position 0 and kind "all" on its own. It waits until the list holds
 * the fake server's four cards, then checks the title shown in the first row.
 */
package com.torvarix.gingerpower.ui.activity.mine;

import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.Screens;
import com.torvarix.gingerpower.ui.activity.mine.fragment.FragmentPicture;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FragmentPictureTest extends MineTestBase {

    @Test
    public void theCardsOfTheKindAreListed() throws Exception {
        login();
        FragmentActivity host = Screens.host(FragmentPicture.newInstance(0, "all"));
        RecyclerView list = host.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("新春礼包卡", Screens.text(Screens.row(list, 0), R.id.tv_title));
    }
}
