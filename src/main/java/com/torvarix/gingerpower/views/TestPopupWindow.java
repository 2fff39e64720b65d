/*
 * A popup menu with six entries. The constructor sizes the window to its content, inflates the
 * menu layout and routes every entry's click to this object's onClick, which picks the action by
 * view id. Most entries start an activity through the context given to the constructor and then
 * dismiss the popup; one opens the UIKit contact selector and one only shows a toast.
 */
package com.torvarix.gingerpower.views;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.contact.selector.activity.SelectContactActivity;
import com.netease.nim.uikit.business.team.helper.TeamHelper;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.utils.ToastUtils;
import com.torvarix.gingerpower.wylt.contact.activity.AddFriendActivity;
import com.torvarix.gingerpower.wylt.main.activity.GlobalSearchActivity;
import com.torvarix.gingerpower.wylt.main.activity.SettingsActivity;

public class TestPopupWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Kept from the constructor and used to launch every activity and the contact selector.
     */
    private Context mContext;

    private final static int REQUEST_CODE_NORMAL = 1;
    private final static int REQUEST_CODE_ADVANCED = 2;
    public TestPopupWindow(Context context) {
        super(context);
        this.mContext = context;
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being outside-touchable and focusable, with a background drawable set, lets a tap
        // outside or the back key close the popup; the transparent drawable keeps the layout's own
        // look.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflated with no parent, so the root's XML layout params are not applied; the
        // WRAP_CONTENT sizes set above govern the window.
        View view = LayoutInflater.from(context).inflate(R.layout.popupwindow, null, false);
        view.findViewById(R.id.ll_popupwindow01).setOnClickListener(this);
        view.findViewById(R.id.ll_popupwindow02).setOnClickListener(this);
        view.findViewById(R.id.ll_popupwindow03).setOnClickListener(this);
        view.findViewById(R.id.ll_popupwindow04).setOnClickListener(this);
        view.findViewById(R.id.ll_popupwindow05).setOnClickListener(this);
        view.findViewById(R.id.ll_popupwindow06).setOnClickListener(this);
        setContentView(view);
    }


    @Override
    public void onClick(View view) {
        // Only the six entry ids wired in the constructor are handled; any other view id does
        // nothing.
        switch (view.getId()){
            case R.id.ll_popupwindow01:
                mContext.startActivity(new Intent(mContext, AddFriendActivity.class));
                dismiss();
                break;
            case R.id.ll_popupwindow02:
                // Builds the selector option through TeamHelper and launches the selector with
                // request code 0x01; this entry leaves the popup showing.
                ContactSelectActivity.Option  option = TeamHelper.getCreateContactSelectOption(null, 50);
                NimUIKit.startContactSelector(mContext,option, 0x01);
                break;
            case R.id.ll_popupwindow03:
                mContext.startActivity(new Intent(mContext,SelectContactActivity.class));
                dismiss();
                break;
            case R.id.ll_popupwindow04:
                mContext.startActivity(new Intent(mContext, GlobalSearchActivity.class));
                dismiss();
                break;
            case R.id.ll_popupwindow05:
                mContext.startActivity(new Intent(mContext, SettingsActivity.class));
                break;
            case R.id.ll_popupwindow06:
                // Only a toast message: this entry starts nothing and leaves the popup open.
                ToastUtils.show("发起聊天 DEMO中没有这个东西 不知道什么鬼");
                break;
        }


    }
}
