/*
 * Loads the recent IM conversations once, asynchronously, into allContacts and filters that list
 * in memory on each text change. search runs both from the text watcher and when the query
 * returns, so text typed before the list arrives is still applied. Rows, display names and opening
 * a conversation all come from ChatFragment.
 */
package com.torvarix.gingerpower.wylt.main.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.torvarix.gingerpower.R;
import com.torvarix.gingerpower.app.BaseActivity;
import com.torvarix.gingerpower.ui.fragment.ChatFragment;
import com.torvarix.gingerpower.views.Titlebar;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Searches the IM conversations: as the user types, the recent conversations whose name, account
 * or last message contain the words are listed; a tap opens the conversation.
 */
public class GlobalSearchActivity extends BaseActivity {

    private EditText et_search;
    private TextView tv_empty;
    private ChatFragment.RecentContactAdapter mAdapter;
    /**
     * Stays empty until the query returns, so searches made earlier find nothing.
     */
    private List<RecentContact> allContacts = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        mTitleBar = findViewById(R.id.mTitleBar);
        mTitleBar.setDelegate(new Titlebar.TitlebarDelegate() {
            @Override
            public void onClickLeftCtv() {
                super.onClickLeftCtv();
                finish();
            }
        });
        tv_empty = findViewById(R.id.tv_empty);
        et_search = findViewById(R.id.et_search);
        mRecyclerView = findViewById(R.id.mRecyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChatFragment.RecentContactAdapter(R.layout.item_recent_contact, new ArrayList<RecentContact>());
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The item is taken from the adapter, which holds only the filtered results now on
                // screen.
                ChatFragment.openSession(GlobalSearchActivity.this, mAdapter.getItem(position));
            }
        });
        mRecyclerView.setAdapter(mAdapter);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });

        NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(new RequestCallbackWrapper<List<RecentContact>>() {
            @Override
            public void onResult(int code, List<RecentContact> result, Throwable exception) {
                // A result that arrives after the screen has started to close is dropped.
                if (isFinishing()) {
                    return;
                }
                // A failed query or a null list leaves an empty list, so search never meets null.
                allContacts = code == CODE_SUCCESS && result != null ? result : new ArrayList<RecentContact>();
                search(et_search.getText().toString());
            }
        });
    }

    /**
     * Lists the conversations matching the words, ignoring case; no words list nothing.
     */
    private void search(String words) {
        // The words and each field are lower-cased with the same locale, so case is ignored: "  Ab
        // " becomes "ab" and matches "TAB".
        String key = words.trim().toLowerCase(Locale.getDefault());
        List<RecentContact> found = new ArrayList<>();
        // Blank words skip the loop, and the list is cleared.
        if (key.length() > 0) {
            for (RecentContact contact : allContacts) {
                // A conversation matches when its display name, account id or last message
                // contains the words; it is added once even if several fields match.
                if (contains(ChatFragment.getDisplayName(contact), key)
                        || contains(contact.getContactId(), key)
                        || contains(contact.getContent(), key)) {
                    found.add(contact);
                }
            }
        }
        mAdapter.setNewData(found);
        // The empty-result text shows only when words were given and nothing matched, not for
        // blank words.
        tv_empty.setVisibility(key.length() > 0 && found.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static boolean contains(String text, String key) {
        // A missing field never matches.
        return text != null && text.toLowerCase(Locale.getDefault()).contains(key);
    }
}
