/*
 * Checks the shop settings screen when it is opened with the image, name and invitation-code
 * extras that the store tab passes. One test follows the name out to NickNameActivity for a result
 * and back into the label. The other checks that tapping the code row copies the code to the
 * system clipboard and shows a toast. Both tests log in first and build the screen through open().
 */
package com.torvarix.gingerpower.ui.activity.store;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.ui.activity.mine.NickNameActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static com.torvarix.gingerpower.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The shop's name and invitation code as the store tab hands them over. */
public class StoreEditActivityTest extends StoreTestBase {

    /**
     * Builds the activity from an intent carrying the three extras and sets it up fully through
     * Robolectric. The tests read the name and code back from its views, so these values are the
     * expected ones.
     */
    private StoreEditActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StoreEditActivity.class);
        intent.putExtra("img_url", "https://img.ginger.example/shop/1001.png");
        intent.putExtra("nickname", "小姜的店");
        intent.putExtra("yaoqingma", "JX1001");
        return Robolectric.buildActivity(StoreEditActivity.class, intent).setup().get();
    }

    @Test
    public void theNameIsEditedOnItsOwnPageAndComesBack() throws Exception {
        login();
        StoreEditActivity activity = open();
        assertEquals("小姜的店", text(activity, R.id.tv_nickname));
        activity.findViewById(R.id.rl_nickname).performClick();
        // The name row starts NickNameActivity for a result instead of editing in place, so the
        // started intent is read from the shadow, with type 1 and the current name as extras.
        ShadowActivity.IntentForResult edit = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(NickNameActivity.class.getName(), edit.intent.getComponent().getClassName());
        assertEquals(1, edit.intent.getIntExtra("type", 0));
        assertEquals("小姜的店", edit.intent.getStringExtra("name"));

        // Feeds back a result under request code 101 with a new name. The label then showing that
        // name proves the activity handles this code and reads the name extra.
        shadowOf(activity).receiveResult(edit.intent, 101, new Intent().putExtra("name", "小姜姜的店"));
        assertEquals("小姜姜的店", text(activity, R.id.tv_nickname));
    }

    @Test
    public void theInvitationCodeIsCopied() throws Exception {
        login();
        StoreEditActivity activity = open();
        assertEquals("JX1001", text(activity, R.id.tv_yaoqingma));
        activity.findViewById(R.id.rl_yaoqingma).performClick();
        // The clipboard's first item holds the code, and the toast confirms the copy.
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("JX1001", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已复制文字到剪贴板", ShadowToast.getTextOfLatestToast());
    }
}
