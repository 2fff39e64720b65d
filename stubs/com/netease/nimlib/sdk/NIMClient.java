/*
 * All state sits in static fields of this process and is gone when the process ends, where the SDK
 * keeps its data in a local database.
 */
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.lucene.LuceneService;
import com.netease.nimlib.sdk.misc.DirCacheFileType;
import com.netease.nimlib.sdk.misc.MiscService;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM SDK (com.netease.nimlib.sdk.NIMClient). There is no IM server here:
 * this is a plain in-memory IM for one process. Login takes any non-empty account and token, the
 * recent-contact list is empty until something adds to it, and answers reach callbacks on the main
 * thread, as the SDK delivers them.
 */
public class NIMClient {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static String account;
    private static boolean notificationOn = true;
    private static StatusBarNotificationConfig statusBarConfig;
    private static final List<RecentContact> recentContacts = new ArrayList<>();
    private static final List<Observer<List<RecentContact>>> recentObservers = new ArrayList<>();

    private static final AuthService AUTH = new AuthService() {
        @Override
        public AbortableFuture<LoginInfo> login(final LoginInfo info) {
            final Future<LoginInfo> future = new Future<>();
            if (info != null && !isEmpty(info.getAccount()) && !isEmpty(info.getToken())) {
                future.succeed(info, new Runnable() {
                    @Override
                    public void run() {
                        account = info.getAccount();
                    }
                });
            } else {
                // Code 302 is the only login failure here, and only empty or missing credentials
                // cause it.
                future.fail(302);
            }
            return future;
        }

        @Override
        public void logout() {
            // Logout only forgets the account: recent contacts and observers stay and show again
            // after the next login.
            account = null;
        }
    };

    private static final MsgService MSG = new MsgService() {
        @Override
        public void clearMsgDatabase(boolean clearRecent) {
            if (clearRecent) {
                synchronized (recentContacts) {
                    recentContacts.clear();
                }
                notifyRecentContacts(new ArrayList<RecentContact>());
            }
        }

        @Override
        public InvocationFuture<List<RecentContact>> queryRecentContacts() {
            Future<List<RecentContact>> future = new Future<>();
            if (account == null) {
                future.fail(415);
            } else {
                future.succeed(copyRecentContacts(), null);
            }
            return future;
        }

        @Override
        public int getTotalUnreadCount() {
            int count = 0;
            synchronized (recentContacts) {
                for (RecentContact contact : recentContacts) {
                    count += contact.getUnreadCount();
                }
            }
            return count;
        }

        @Override
        public void addRecentContact(RecentContact contact) {
            synchronized (recentContacts) {
                for (int i = recentContacts.size() - 1; i >= 0; i--) {
                    RecentContact old = recentContacts.get(i);
                    if (old.getContactId().equals(contact.getContactId()) && old.getSessionType() == contact.getSessionType()) {
                        recentContacts.remove(i);
                    }
                }
                recentContacts.add(0, contact);
            }
            List<RecentContact> changed = new ArrayList<>();
            changed.add(contact);
            notifyRecentContacts(changed);
        }
    };

    private static final MsgServiceObserve MSG_OBSERVE = new MsgServiceObserve() {
        @Override
        public void observeRecentContact(Observer<List<RecentContact>> observer, boolean register) {
            synchronized (recentObservers) {
                recentObservers.remove(observer);
                if (register) {
                    recentObservers.add(observer);
                }
            }
        }
    };

    private static final MiscService MISC = new MiscService() {
        @Override
        public InvocationFuture<Void> clearDirCache(List<DirCacheFileType> fileTypes, long startTime, long endTime) {
            // The stand-in keeps no audio, image, video or other files, so there is nothing to remove.
            Future<Void> future = new Future<>();
            future.succeed(null, null);
            return future;
        }
    };

    private static final LuceneService LUCENE = new LuceneService() {
        @Override
        public void clearCache() {
            // No full-text index is kept.
        }
    };

    private NIMClient() {
    }

    /** The in-memory implementation of an IM service interface. */
    @SuppressWarnings("unchecked")
    public static <T> T getService(Class<T> service) {
        if (service == AuthService.class) {
            return (T) AUTH;
        } else if (service == MsgService.class) {
            return (T) MSG;
        } else if (service == MsgServiceObserve.class) {
            return (T) MSG_OBSERVE;
        } else if (service == MiscService.class) {
            return (T) MISC;
        } else if (service == LuceneService.class) {
            return (T) LUCENE;
        }
        // Only these five interfaces are served; any other SDK service interface throws here.
        throw new IllegalArgumentException("no such IM service: " + service);
    }

    /** Whether new messages are announced in the status bar. */
    public static void toggleNotification(boolean on) {
        // This flag and the config below are only stored and read back; no status-bar notification
        // is ever shown.
        notificationOn = on;
    }

    public static boolean isNotificationOn() {
        return notificationOn;
    }

    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        statusBarConfig = config;
    }

    public static StatusBarNotificationConfig getStatusBarNotificationConfig() {
        return statusBarConfig;
    }

    /** The account logged in, or null. */
    public static String getCurrentAccount() {
        return account;
    }

    private static List<RecentContact> copyRecentContacts() {
        synchronized (recentContacts) {
            return new ArrayList<>(recentContacts);
        }
    }

    private static void notifyRecentContacts(final List<RecentContact> changed) {
        final List<Observer<List<RecentContact>>> observers;
        synchronized (recentObservers) {
            observers = new ArrayList<>(recentObservers);
        }
        if (observers.isEmpty()) {
            return;
        }
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                for (Observer<List<RecentContact>> observer : observers) {
                    observer.onEvent(changed);
                }
            }
        });
    }

    private static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * An answer known at once, handed to the callback on the main thread (posted, so never inside
     * the call that made the request).
     */
    static final class Future<T> implements AbortableFuture<T> {

        private boolean done;
        private boolean aborted;
        private boolean success;
        private T result;
        private int code;
        private Runnable onSuccess;
        private RequestCallback<T> callback;

        void succeed(T value, Runnable onSuccess) {
            this.done = true;
            this.success = true;
            this.result = value;
            this.onSuccess = onSuccess;
            deliver();
        }

        void fail(int code) {
            this.done = true;
            this.success = false;
            this.code = code;
            deliver();
        }

        @Override
        public synchronized void setCallback(RequestCallback<T> callback) {
            this.callback = callback;
            deliver();
        }

        @Override
        public synchronized boolean abort() {
            aborted = true;
            return true;
        }

        private void deliver() {
            if (!done) {
                return;
            }
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    RequestCallback<T> cb;
                    synchronized (Future.this) {
                        if (aborted) {
                            return;
                        }
                        if (success && onSuccess != null) {
                            onSuccess.run();
                            onSuccess = null;
                        }
                        cb = callback;
                        callback = null;
                    }
                    if (cb == null) {
                        return;
                    }
                    if (success) {
                        cb.onSuccess(result);
                    } else {
                        cb.onFailed(code);
                    }
                }
            });
        }
    }
}
