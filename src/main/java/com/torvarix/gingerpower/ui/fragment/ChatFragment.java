/*
 * An IM observer is registered in onCreate and removed in onDestroy. Each recent-contact change
 * calls LoadData, which queries the contacts asynchronously. Its callback refills the adapter,
 * picks the empty-state text and refreshes the unread mark. The mark can arrive before or after
 * the views exist: setView updates it at once, and LoadData updates it even when the adapter is
 * not built yet. The static openSession and getDisplayName serve the row click and
 * RecentContactAdapter.
 */
package com.torvarix.gingerpower.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.team.model.Team;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The chat tab: the IM's recent conversations, newest first; a tap opens the conversation. The tab
 * bar's new-message mark handed over with {@link #setView(ImageView)} is shown while any
 * conversation has unread messages. The list follows the IM's changes while the fragment lives.
 */
public class ChatFragment extends BaseFragment {

    /**
     * Null until setView is called; updateUnreadMark does nothing while it is null.
     */
    private ImageView iv_new_chat;
    private RecyclerView mRecyclerView;
    private TextView tv_empty;
    private RecentContactAdapter mAdapter;

    /**
     * Each change event starts a full query rather than merging only the changed entries.
     */
    private final Observer<List<RecentContact>> recentContactObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            LoadData();
        }
    };

    /**
     * The tab bar's new-message mark.
     */
    public void setView(ImageView view) {
        iv_new_chat = view;
        // Refreshes at once, so the mark is right even when it is handed over after a load has
        // finished.
        updateUnreadMark();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs before initView builds the adapter. An event that comes earlier only reaches
        // the null-adapter branch of LoadData.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, true);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_chat);
        tv_empty = getViewById(R.id.tv_empty);
        mRecyclerView = getViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new RecentContactAdapter(R.layout.item_recent_contact, new ArrayList<RecentContact>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // openSession returns without doing anything when the entry or the activity is
                // null.
                openSession(getActivity(), mAdapter.getItem(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        // The first query, made once the list views exist.
        LoadData();
    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void processLogic(Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Reads the recent conversations again. Without an IM login the list stays empty and says so.
     */
    public void LoadData() {
        // Before initView there is no list to fill, so only the unread mark is refreshed.
        if (mAdapter == null) {
            updateUnreadMark();
            return;
        }
        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // The query answers later. If the fragment has been detached by then, its views
                // are left alone.
                if (!isAdded() || mAdapter == null) {
                    return;
                }
                // Any failure code or null result is treated as not logged in: the list is cleared
                // and the login hint is set. A success with no entries sets "暂无消息" instead.
                if (code == CODE_SUCCESS && result != null) {
                    mAdapter.setNewData(new ArrayList<>(result));
                    tv_empty.setText("暂无消息");
                } else {
                    mAdapter.setNewData(new ArrayList<RecentContact>());
                    tv_empty.setText("聊天未登录，请重新登录后查看");
                }
                // Either text is shown only when the adapter ends up with no rows.
                tv_empty.setVisibility(mAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
                updateUnreadMark();
            }
        });
    }

    private void updateUnreadMark() {
        if (iv_new_chat == null) {
            return;
        }
        // The total across all conversations, returned directly by the IM service. Any count above
        // zero shows the mark.
        int unread = NIMClient.getService(MsgService.class).getTotalUnreadCount();
        iv_new_chat.setVisibility(unread > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // The same observer instance is passed with false to unregister it, so no events reach
        // LoadData after the fragment is destroyed.
        NIMClient.getService(MsgServiceObserve.class).observeRecentContact(recentContactObserver, false);
        super.onDestroy();
    }

    /**
     * Opens the conversation of a list entry.
     */
    public static void openSession(Context context, RecentContact contact) {
        if (context == null || contact == null) {
            return;
        }
        // Team sessions open as a group chat, and every other session type opens as one-to-one.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            NimUIKit.startTeamSession(context, contact.getContactId());
        } else {
            NimUIKit.startP2PSession(context, contact.getContactId());
        }
    }

    /**
     * The name a conversation is listed under: a group's name when the IM knows it, else the id.
     */
    public static String getDisplayName(RecentContact contact) {
        // Only team names are looked up. Other conversations, and teams the provider does not know
        // or that have no name, show the contact id.
        if (contact.getSessionType() == SessionTypeEnum.Team) {
            Team team = NimUIKit.getTeamProvider().getTeamById(contact.getContactId());
            if (team != null && team.getName() != null) {
                return team.getName();
            }
        }
        return contact.getContactId();
    }

    /**
     * One row per conversation: name, last message, its time and the unread count (hidden at 0,
     * "99+" above 99).
     */
    public static class RecentContactAdapter extends BaseQuickAdapter<RecentContact, BaseViewHolder> {

        public RecentContactAdapter(int layoutResId, @Nullable List<RecentContact> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, RecentContact item) {
            helper.setText(R.id.tv_name, getDisplayName(item));
            helper.setText(R.id.tv_content, item.getContent() == null ? "" : item.getContent());
            // A time of 0 or below gives a blank. A new formatter is built for each row, using the
            // device's default time zone.
            helper.setText(R.id.tv_time, item.getTime() > 0
                    ? new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(item.getTime())) : "");
            int unread = item.getUnreadCount();
            // For example, an unread count of 150 shows "99+" and 7 shows "7". At 0 the text is
            // "0", but setGone hides the view.
            helper.setText(R.id.tv_unread, unread > 99 ? "99+" : String.valueOf(unread));
            helper.setGone(R.id.tv_unread, unread > 0);
        }
    }
}
