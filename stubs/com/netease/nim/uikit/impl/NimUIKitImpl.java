package com.netease.nim.uikit.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.netease.nim.uikit.api.model.SimpleCallback;
import com.netease.nim.uikit.api.model.team.TeamProvider;
import com.netease.nim.uikit.business.contact.selector.activity.ContactSelectActivity;
import com.netease.nim.uikit.business.session.activity.SessionActivity;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.team.model.Team;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase IM UI kit's implementation (com.netease.nim.uikit.impl.NimUIKitImpl):
 * logs in through the in-memory IM, keeps the teams the back end registers (ImRoutes) in memory, and
 * opens plain stand-in screens for conversations and contact selection (no IM server here). Loading
 * it makes no Handler, so the server stand-in also runs on its own, without Android.
 */
public class NimUIKitImpl {

    private static final TeamProvider TEAM_PROVIDER = new TeamProvider() {

        private final Map<String, Team> teams = new HashMap<>();

        @Override
        public void fetchTeamById(final String teamId, final SimpleCallback<Team> callback) {
            final Team team = getTeamById(teamId);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (callback == null) {
                        return;
                    }
                    if (team != null) {
                        callback.onResult(true, team, 200);
                    } else {
                        callback.onResult(false, null, 404);
                    }
                }
            });
        }

        @Override
        public synchronized Team getTeamById(String teamId) {
            return teamId == null ? null : teams.get(teamId);
        }

        @Override
        public synchronized void addTeam(Team team) {
            teams.put(team.getId(), team);
        }
    };

    public static AbortableFuture<LoginInfo> login(LoginInfo loginInfo, RequestCallback<LoginInfo> callback) {
        AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(loginInfo);
        future.setCallback(callback);
        return future;
    }

    public static String getAccount() {
        return NIMClient.getCurrentAccount();
    }

    public static TeamProvider getTeamProvider() {
        return TEAM_PROVIDER;
    }

    /** Opens the stand-in conversation screen with one account. */
    public static void startP2PSession(Context context, String account) {
        start(context, SessionActivity.newIntent(context, account, SessionTypeEnum.P2P));
    }

    /** Opens the stand-in conversation screen of a team. */
    public static void startTeamSession(Context context, String tid) {
        start(context, SessionActivity.newIntent(context, tid, SessionTypeEnum.Team));
    }

    /** Opens the stand-in contact selector; an Activity gets its answer in onActivityResult. */
    public static void startContactSelector(Context context, ContactSelectActivity.Option option, int requestCode) {
        Intent intent = new Intent(context, ContactSelectActivity.class);
        intent.putExtra(ContactSelectActivity.EXTRA_DATA, option);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
