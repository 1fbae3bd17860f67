/*
 * Base screen that other activities extend: it joins the app-wide EventBus, shows or hides overlay
 * popups as screens resume and stop, and turns menu titles and notification action strings into
 * screen launches. Static fields shared by every instance hold the resumed screen, five Firestore
 * snapshot listeners and the conversation lists they fill, so the listeners outlive any single
 * activity and are attached at most once. Session work (relogin, logout, account undelete, profile
 * reload, conversation preload) goes through WebHelper callbacks and persists results through
 * SettingsHelper. Static view binders and list-merge helpers that drop duplicates are offered to
 * subclasses and layouts.
 */
package com.renreto.yuuskandroid.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.ListenerRegistration;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.reflect.TypeToken;
import com.renreto.yuuskandroid.Constants;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.RenretoApplication;
import com.renreto.yuuskandroid.adapters.ConversationPhotoAdapter;
import com.renreto.yuuskandroid.broadcast.NetworkUtil;
import com.renreto.yuuskandroid.customControls.ChatMessagesPopupView;
import com.renreto.yuuskandroid.customControls.CustomCheckboxView;
import com.renreto.yuuskandroid.customControls.CustomCheckboxView2;
import com.renreto.yuuskandroid.customControls.FacebookShareView;
import com.renreto.yuuskandroid.customControls.MaintanceNotificationView;
import com.renreto.yuuskandroid.customControls.NoInternetNotificationView;
import com.renreto.yuuskandroid.customControls.NotificationsListView;
import com.renreto.yuuskandroid.customControls.NotificationsPopupView;
import com.renreto.yuuskandroid.customControls.RateUsView;
import com.renreto.yuuskandroid.customControls.RegistrationStatePopupView;
import com.renreto.yuuskandroid.customControls.ShortNotificationsListView;
import com.renreto.yuuskandroid.customControls.SuspendedNotificationView;
import com.renreto.yuuskandroid.customControls.TransparentMessageView;
import com.renreto.yuuskandroid.customControls.WrapContentLinearLayoutManager;
import com.renreto.yuuskandroid.database.FirebaseAndFirestoreHandler;
import com.renreto.yuuskandroid.database.SignInHandler;
import com.renreto.yuuskandroid.databinding.CustomProgressLayoutBinding;
import com.renreto.yuuskandroid.databinding.ItemImageBinding;
import com.renreto.yuuskandroid.events.AccountStatusUpdatedEvent;
import com.renreto.yuuskandroid.events.ActionEvent;
import com.renreto.yuuskandroid.events.CheckSubscriptionEvent;
import com.renreto.yuuskandroid.events.CloseAllExceptSplashEvent;
import com.renreto.yuuskandroid.events.InternetArrivedEvent;
import com.renreto.yuuskandroid.events.InternetGoneEvent;
import com.renreto.yuuskandroid.events.JustLoggedInEvent;
import com.renreto.yuuskandroid.events.NotificationMessageEvent;
import com.renreto.yuuskandroid.events.ResetupMenuEvent;
import com.renreto.yuuskandroid.events.RootNavigateEvent;
import com.renreto.yuuskandroid.events.UnderMaintanceCheckEvent;
import com.renreto.yuuskandroid.helpers.ImageDownloadHelper;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.SoundHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;
import com.renreto.yuuskandroid.models.ApiResponseModel;
import com.renreto.yuuskandroid.models.ChatInfoModel;
import com.renreto.yuuskandroid.models.ChatMessageModel;
import com.renreto.yuuskandroid.models.ConversationModel;
import com.renreto.yuuskandroid.models.ConversationTypeModel;
import com.renreto.yuuskandroid.models.ConversationsListModel;
import com.renreto.yuuskandroid.models.CountersModel;
import com.renreto.yuuskandroid.models.CurrentActionModel;
import com.renreto.yuuskandroid.models.InfoModel;
import com.renreto.yuuskandroid.models.PhotoRequestModel;
import com.renreto.yuuskandroid.models.TokenRegModel;
import com.renreto.yuuskandroid.models.UserModel;
import com.renreto.yuuskandroid.models.firebase.FirConversationModel;
import com.renreto.yuuskandroid.navigationDrawer.NavigationExpandableAdapter;
import com.renreto.yuuskandroid.navigationDrawer.NavigationItem;
import com.renreto.yuuskandroid.utils.FacebookUtils;
import com.renreto.yuuskandroid.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import me.leolin.shortcutbadger.ShortcutBadger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Subclasses inherit the EventBus subscriptions, so every live instance gets each posted event;
 * the handlers branch on the concrete type of mContext so that only the right screens react.
 */
public class BaseActivity extends FragmentActivity implements NavigationExpandableAdapter.ClickListener {
    /**
     * Set to this in onCreate; the instanceof checks in this class use it to tell which subclass
     * is running.
     */
    public Context mContext;
    public SoundHelper soundHelper;
    public CustomProgressLayoutBinding binding;
    /**
     * Static and shared by all instances: set by whichever screen last ran onResume, and cleared
     * in onDestroy only when it still points at the screen being destroyed.
     */
    public static BaseActivity currentTopActivity;
    public static MediaPlayer player ;
    /**
     * These three initializers run when the activity is constructed, before onCreate, so the
     * application's sign-in handler must already exist by then; the Firestore instance is reached
     * through the sign-in handler and then the Firebase handler.
     */
    SignInHandler mSignInHandler = RenretoApplication.getmSigninHandler();
    public FirebaseAndFirestoreHandler mFirebaseAndFirestoreHandler = mSignInHandler.getFirebaseHandler();
    FirebaseFirestore mFirestore = mFirebaseAndFirestoreHandler.getmFireStoreHandler();

    /**
     * Receives the raw snapshot from each of the five conversation listeners, one callback per
     * folder.
     */
    public static interface ConversationsDelegate {
        public void conversationsReceivedUpdated(QuerySnapshot snapshot);
        public void conversationsSentUpdated(QuerySnapshot snapshot);
        public void conversationsFavoritesUpdated(QuerySnapshot snapshot);
        public void conversationsTrashUpdated(QuerySnapshot snapshot);
        public void conversationsIgnoredUpdated(QuerySnapshot snapshot);
    }
    /**
     * A single static slot, so only the last object assigned here gets snapshot callbacks;
     * listeners skip the call while it is null.
     */
    public static ConversationsDelegate conversationsDelegate;

    /**
     * Latest documents for each folder; each snapshot replaces the whole list rather than merging
     * into it.
     */
    public static ConversationsListModel conversationsReceived = new ConversationsListModel();
    public static ConversationsListModel conversationsSent = new ConversationsListModel();
    public static ConversationsListModel conversationsFavorites = new ConversationsListModel();
    public static ConversationsListModel conversationsTrash = new ConversationsListModel();
    public static ConversationsListModel conversationsIgnored = new ConversationsListModel();

    /**
     * A null registration means no listener is attached for that folder; setConversationsObservers
     * attaches only where the field is null, which keeps one listener per folder across screen
     * changes.
     */
    public static ListenerRegistration conversationsReceivedRegistration;
    public static ListenerRegistration conversationsSentRegistration;
    public static ListenerRegistration conversationsFavoritesRegistration;
    public static ListenerRegistration conversationsTrashRegistration;
    public static ListenerRegistration conversationsIgnoredRegistration;

    /**
     * Query limit that onResume passes to setConversationsObservers for each of the five
     * listeners.
     */
    public static int amountConversationsToGet = 500;

    public WebHelper getWebHelper() {
        return mWebHelper;
    }

    public FirebaseAndFirestoreHandler getFirebaseHandler() {
        return mFirebaseAndFirestoreHandler;
    }

    public FirebaseFirestore getFireStoreHandler() {
        return mFirestore;
    }

    /**
     * Created in both onCreate overloads, so getWebHelper returns null before onCreate has run.
     */
    WebHelper mWebHelper;

    public SignInHandler getmSignInHandler() {
        return mSignInHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Context, sound helper and web helper are set up before super.onCreate, so they are
        // already available while the superclass creation runs.
        mContext = this;
        soundHelper = new SoundHelper(mContext);
        mWebHelper = new WebHelper(this);
        super.onCreate(savedInstanceState);
        // The catch swallows the exception EventBus throws when the same instance is registered a
        // second time.
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    /**
     * Requests page 1 of each of the five conversation types with an empty search; page 1 makes
     * baseApiPreloadConversations clear that type's WebHelper list before merging the result.
     */
    public void preloadAllConversations() {
        baseApiPreloadConversations("", ConversationTypeModel.received, 1, null);
        baseApiPreloadConversations("", ConversationTypeModel.sent, 1, null);
        baseApiPreloadConversations("", ConversationTypeModel.favorites, 1, null);
        baseApiPreloadConversations("", ConversationTypeModel.trash, 1, null);
        baseApiPreloadConversations("", ConversationTypeModel.ignored, 1, null);
    }

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        mContext = this;
        mWebHelper = new WebHelper(this);
        super.onCreate(savedInstanceState, persistentState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When a new screen resumes before the old one is destroyed, currentTopActivity already
        // points at the new screen, so only a matching pointer is cleared.
        if (currentTopActivity == this) currentTopActivity = null;
        try {
            // Unregistering stops the bus from holding this finished activity and delivering
            // events to it.
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Overlays attached to this screen are hidden when it leaves the foreground; the
        // short-notification list is hidden before super.onStop and the other popups after it.
        ShortNotificationsListView.hideNotificationsGlobal(mContext);

        super.onStop();
        NotificationsPopupView.hideNotificationsPopupStop(mContext);
        ChatMessagesPopupView.hideChatNotificationsPopupStop(mContext);
        RegistrationStatePopupView.hideRegistrationPopup(mContext);
        NoInternetNotificationView.hideNoInternetPopup(mContext);
    }

    /**
     * Each registered screen other than MainActivity finishes on RootNavigateEvent, which leaves
     * the main screen in front.
     */
    public void goToMainPage() {
        EventBus.getDefault().post(new RootNavigateEvent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(CloseAllExceptSplashEvent event) {
        // Every registered screen except the splash screen finishes, so one post closes the whole
        // back stack except the splash.
        if (!(mContext instanceof SplashActivity)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(UnderMaintanceCheckEvent event) {
        if (!(mContext instanceof MainActivity) && WebHelper.maintanceState) {
            finish();
        }
        if ((mContext instanceof MainActivity)) {
            if (WebHelper.maintanceState) {
                MaintanceNotificationView.handleMaintancePopup(mContext);
            } else {
                MaintanceNotificationView.hideMaintancePopup(mContext);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(InternetArrivedEvent event) {
        // Nothing is shown while no screen is marked as resumed; otherwise each registered screen
        // hides the popup on its own context.
        if (currentTopActivity == null) return;

        NoInternetNotificationView.hideNoInternetPopup(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(InternetGoneEvent event) {
        // Each registered screen, not just the one in front, shows the no-internet popup on its
        // own context.
        if (currentTopActivity == null) return;

        NoInternetNotificationView.handleNoInternetPopup(mContext);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(RootNavigateEvent event) {
        // Every registered non-main screen finishes, which is how goToMainPage returns to
        // MainActivity.
        if (!(mContext instanceof MainActivity)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(CheckSubscriptionEvent event) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(AccountStatusUpdatedEvent event) {
        processRegistrationFlow();
        baseResetupMenu();

        if (SettingsHelper.amISuspended()) {
            goToMainPage();
        }
        processSuspendedFlow();

        // On the email or phone activation screen an account status update is taken as activation:
        // the stored profile is marked active = 1, saved, the menu is rebuilt, the photos screen
        // opens and this screen closes.
        if (mContext instanceof ActivateAccountWithEmailActivity || mContext instanceof ActivateAccountWithPhoneActivity) {
            SettingsHelper.settings.tokenReg.userProfile.active = 1;
            SettingsHelper.saveSettings();
            EventBus.getDefault().post(new ResetupMenuEvent());
            Utils.startActivity(mContext, MyPhotosActivity.class);
            finish();
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(final ActionEvent event) {
        // Only MainActivity runs the action, so an action posted once opens one screen and not one
        // per live activity.
        if (!(mContext instanceof MainActivity)) return;

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                performAction(event.action);
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(final NotificationMessageEvent event) {
        // Every other screen finishes and only MainActivity shows the message, so a notification
        // message also brings the user back to the main screen.
        if (!(mContext instanceof MainActivity)) {
            finish();
            return;
        }

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                TransparentMessageView.displayTransparentMessage(mContext, event.getMessage());
            }
        });
    }

    /**
     * Returns true below Android M or when every listed permission is granted; otherwise requests
     * only the missing ones under requestCode and returns false, and the answer later comes
     * through onRequestPermissionsResult. Example: camera granted, storage not, so only storage is
     * requested and false is returned.
     */
    protected boolean checkForPermissions(int requestCode, String... permissions) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissionsNeeded = new ArrayList<String>();
            for (String s : permissions) {
                if (ActivityCompat.checkSelfPermission(this, s) != PackageManager.PERMISSION_GRANTED) {
                    permissionsNeeded.add(s);
                }
            }

            if (permissionsNeeded.size() != 0) {
                ActivityCompat.requestPermissions(this, permissionsNeeded.toArray(new String[permissionsNeeded.size()]), requestCode);
                return false;
            }
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Marks this screen as resumed before the popups and listener setup below, which read
        // currentTopActivity.
        currentTopActivity = this;
        NotificationsPopupView.handleNotificationPopup(mContext);
        ChatMessagesPopupView.handleChatNotificationPopup(mContext);

        // Incremented and persisted on every resume of any screen that extends this class.
        SettingsHelper.settings.numberOfViewedProfiles = SettingsHelper.settings.numberOfViewedProfiles + 1;
        SettingsHelper.saveSettings();

        // Registration and suspension popups are re-evaluated on every resume, so account state
        // changes show up as soon as the user returns to a screen.
        processRegistrationFlow();
        processSuspendedFlow();

        baseResetupMenu();
        AppEventsLogger.activateApp(getApplication());

        // A connectivity status of 0 is treated as no network and shows the no-internet popup.
        if (NetworkUtil.getConnectivityStatus() == 0) {
            NoInternetNotificationView.handleNoInternetPopup(mContext);
        }

        ShortNotificationsListView.displayShortNotification(mContext, null);

        // The Firestore listeners are attached on a background thread through AsyncTask's serial
        // executor; setConversationsObservers only proceeds here when the resumed screen is
        // MainActivity.
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                setConversationsObservers(amountConversationsToGet);
            }
        });
    }

    /**
     * Asks the server for chat info about userid and runs success or error on the UI thread. Women
     * always pass the first test; men must be verified and have a level above 0, fewer than 1 read
     * conversation, or a conversation the other side has seen. Passing still needs fewer than 3
     * written conversations. Example: verified man, level 1, 2 writes, success; 3 writes, error.
     * When model.success is false neither runnable runs.
     */
    public void isAllowedToEnter(int userid, Runnable success, Runnable error) {
        getWebHelper().apiChatInfo( "" + userid, new WebHelper.ProcessResponse<ChatInfoModel>() {
            @Override
            public void onSuccess(ApiResponseModel<ChatInfoModel> model) {
                if (model.success) {
                    if (!SettingsHelper.amIMan()
                    ||
                            ((SettingsHelper.myLevel() > 0 || SettingsHelper.settings.countersModel.conversationsRead < 1 || model.data.isSeen) && SettingsHelper.amIVerified())) {
                        if (SettingsHelper.settings.countersModel.conversationsWrite < 3) {
                            if (success != null) {
                                runOnUiThread(success);
                            }
                        } else {
                            if (error != null) {
                                runOnUiThread(error);
                            }
                        }
                    } else {
                        // A userid of 2 skips the level and verification test but still needs
                        // fewer than 3 written conversations.
                        if (userid == 2) {
                            if (SettingsHelper.settings.countersModel.conversationsWrite < 3) {
                                if (success != null) {
                                    runOnUiThread(success);
                                }
                            } else {
                                if (error != null) {
                                    runOnUiThread(error);
                                }
                            }
                        } else {
                            if (error != null) {
                                runOnUiThread(error);
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(ApiResponseModel<ChatInfoModel> model) {
                if (error != null) {
                    runOnUiThread(error);
                }
            }
        }, new TypeToken<ApiResponseModel<ChatInfoModel>>() {
        }.getType());

    }

    /**
     * Linear scan that returns the first position whose idKey equals the key, or -1 when none
     * matches; elements must have a non-null idKey because equals is called on it. Example: keys
     * a, b, c and key c gives 2.
     */
    public int findIndex(List<FirConversationModel> list, String idKey) {
        int index = 0;
        for (FirConversationModel model : list) {
            if (model.idKey.equals(idKey)) {
                return index;
            }
            ++index;
        }
        return -1;
    }

    public void setConversationsObservers(int limit) {
        setConversationsObservers(limit, false);
    }

    /**
     * With reset, all five listeners are removed and their fields nulled, so the blocks below
     * attach them again with the new limit. Without reset, listeners already attached stay and the
     * limit is ignored for them: a call with 500 followed by one with 1000 keeps 500.
     */
    public void setConversationsObservers(int limit, boolean reset) {

        if (reset) {
            if (conversationsReceivedRegistration != null) {
                conversationsReceivedRegistration.remove();
            }
            if (conversationsSentRegistration != null) {
                conversationsSentRegistration.remove();
            }
            if (conversationsTrashRegistration != null) {
                conversationsTrashRegistration.remove();
            }
            if (conversationsFavoritesRegistration != null) {
                conversationsFavoritesRegistration.remove();
            }
            if (conversationsIgnoredRegistration != null) {
                conversationsIgnoredRegistration.remove();
            }

            conversationsReceivedRegistration = null;
            conversationsSentRegistration = null;
            conversationsTrashRegistration = null;
            conversationsFavoritesRegistration = null;
            conversationsIgnoredRegistration = null;
        }

        // Observers are only attached from the main screen, unless a reset was requested
        if (currentTopActivity instanceof MainActivity) {

        } else {
            if (!reset) return;
        }

        // Each listener is attached only when its field is null and the user is logged in, and
        // reads the conversations subcollection under conversationsUsers/{myId}. Received keeps
        // conversations that are not permanently deleted, not deleted, not ignored and have
        // messages from the other side, with unseen ones first (false sorts before true), VIP
        // targets next, then newest utime.
        if (conversationsReceivedRegistration == null && SettingsHelper.settings.loggedIn) {
            conversationsReceivedRegistration = mFirestore.collection("conversationsUsers").document("" +
                    SettingsHelper.myId()).collection("conversations")
                    .whereEqualTo("isDeletedPermanently", false)
                    .whereEqualTo("isDeleted", false)
                    .whereEqualTo("isIgnored", false)
                    .whereEqualTo("hasForeignMessages", true)
                    .orderBy("wasSeen")
                    .orderBy("isTargetVip", Query.Direction.DESCENDING)
                    .orderBy("utime", Query.Direction.DESCENDING)
                    .limit(limit)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            // Firestore reports query errors such as a missing composite index
                            // here and then passes a null snapshot, so the error is logged and the
                            // callback returns.
                            if (e != null) {
                                Log.e("INDEX", e.getLocalizedMessage());
                            }
                            if (snapshot == null) return;
                            // The whole list is replaced with the snapshot's documents before the
                            // delegate is told.
                            conversationsReceived.conversations = snapshot.getDocuments();
                            if (conversationsDelegate != null) {
                                conversationsDelegate.conversationsReceivedUpdated(snapshot);
                            }
                        }
                    });
        }

        // Sent mirrors the received query but requires wasEverReplied instead of
        // hasForeignMessages, with the same ordering and limit.
        if (conversationsSentRegistration == null && SettingsHelper.settings.loggedIn) {
            conversationsSentRegistration = mFirestore.collection("conversationsUsers").document("" +
                    SettingsHelper.myId()).collection("conversations")
                    .whereEqualTo("isDeletedPermanently", false)
                    .whereEqualTo("isDeleted", false)
                    .whereEqualTo("isIgnored", false)
                    .whereEqualTo("wasEverReplied", true)
                    .orderBy("wasSeen")
                    .orderBy("isTargetVip", Query.Direction.DESCENDING)
                    .orderBy("utime", Query.Direction.DESCENDING)
                    .limit(limit)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                Log.e("INDEX", e.getLocalizedMessage());
                            }
                            if (snapshot == null) return;
                            conversationsSent.conversations = snapshot.getDocuments();
                            if (conversationsDelegate != null) {
                                conversationsDelegate.conversationsSentUpdated(snapshot);
                            }
                        }
                    });
        }

        // Favorites filters only on permanent deletion and the favorite flag, so a favorite that
        // is also deleted or ignored still appears here.
        if (conversationsFavoritesRegistration == null && SettingsHelper.settings.loggedIn) {

            conversationsFavoritesRegistration = mFirestore.collection("conversationsUsers").document("" +
                    SettingsHelper.myId()).collection("conversations")
                    .whereEqualTo("isDeletedPermanently", false)
                    .whereEqualTo("isFavorite", true)
                    .orderBy("wasSeen")
                    .orderBy("isTargetVip", Query.Direction.DESCENDING)
                    .orderBy("utime", Query.Direction.DESCENDING)
                    .limit(limit)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                Log.e("INDEX", e.getLocalizedMessage());
                            }
                            if (snapshot == null) return;
                            conversationsFavorites.conversations = snapshot.getDocuments();
                            if (conversationsDelegate != null) {
                                conversationsDelegate.conversationsFavoritesUpdated(snapshot);
                            }
                        }
                    });
        }

        // Trash holds conversations marked deleted but not permanently deleted, with the same
        // ordering.
        if (conversationsTrashRegistration == null && SettingsHelper.settings.loggedIn) {

            conversationsTrashRegistration = mFirestore.collection("conversationsUsers").document("" +
                    SettingsHelper.myId()).collection("conversations")
                    .whereEqualTo("isDeletedPermanently", false)
                    .whereEqualTo("isDeleted", true)
                    .orderBy("wasSeen")
                    .orderBy("isTargetVip", Query.Direction.DESCENDING)
                    .orderBy("utime", Query.Direction.DESCENDING)
                    .limit(limit)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                Log.e("INDEX", e.getLocalizedMessage());
                            }
                            if (snapshot == null) return;
                            conversationsTrash.conversations = snapshot.getDocuments();
                            if (conversationsDelegate != null) {
                                conversationsDelegate.conversationsTrashUpdated(snapshot);
                            }
                        }
                    });
        }

        // Ignored holds conversations marked ignored but not permanently deleted, with the same
        // ordering.
        if (conversationsIgnoredRegistration == null && SettingsHelper.settings.loggedIn) {

            conversationsIgnoredRegistration = mFirestore.collection("conversationsUsers").document("" +
                    SettingsHelper.myId()).collection("conversations")
                    .whereEqualTo("isDeletedPermanently", false)
                    .whereEqualTo("isIgnored", true)
                    .orderBy("wasSeen")
                    .orderBy("isTargetVip", Query.Direction.DESCENDING)
                    .orderBy("utime", Query.Direction.DESCENDING)
                    .limit(limit)
                    .addSnapshotListener(new EventListener<QuerySnapshot>() {
                        @Override
                        public void onEvent(@Nullable QuerySnapshot snapshot, @Nullable FirebaseFirestoreException e) {
                            if (e != null) {
                                Log.e("INDEX", e.getLocalizedMessage());
                            }
                            if (snapshot == null) return;
                            conversationsIgnored.conversations = snapshot.getDocuments();
                            if (conversationsDelegate != null) {
                                conversationsDelegate.conversationsIgnoredUpdated(snapshot);
                            }
                        }
                    });
        }
    }

    /**
     * Acts only for a logged-in user with at least 5 profile visits. Until the app has been shared
     * the display flag is set and saved, and the share popup stays on currentTopActivity; once
     * shared it is hidden. Example: 4 visits, nothing happens; 5 visits and not shared, the popup
     * shows. Exceptions from the popup calls are swallowed.
     */
    public void processFacebookShareFlow() {
        if (!SettingsHelper.settings.loggedIn) return;
        if (SettingsHelper.settings.profileVisitCounter < 5) return;

        if (!SettingsHelper.settings.wasSharedWithFacebook) {
            SettingsHelper.settings.displaySharedWithFacebookUntilAction = true;
            SettingsHelper.saveSettings();
        }

        if (SettingsHelper.settings.displaySharedWithFacebookUntilAction && !SettingsHelper.settings.wasSharedWithFacebook) {
            try {
                FacebookShareView.handleFacebookShareView(currentTopActivity);
            } catch (Exception e) {
            }
        } else {
            try {
                FacebookShareView.hideFacebookSharePopup(currentTopActivity);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Shows the rate-us view on the currently resumed screen for a logged-in user; any exception
     * from the view is swallowed.
     */
    public void processRateUs() {
        if (!SettingsHelper.settings.loggedIn) return;

        try {
            RateUsView.handleRateUsView(currentTopActivity);
        } catch (Exception e) {
        }
    }

    /**
     * Registration, profile, photo, chat, activation, membership, tutorial and splash screens
     * never show the registration popup, nor does the universal view when its title is
     * "Membership"; elsewhere the popup is hidden for verified users and shown for unverified
     * ones.
     */
    public void processRegistrationFlow() {

        if ((mContext instanceof EditProfileActivity) || (mContext instanceof TutorialActivity) || (mContext instanceof SplashActivity) || (mContext instanceof EditProfileActivity)
                || (mContext instanceof MyPhotosActivity) || (mContext instanceof ChatActivity) || (mContext instanceof ActivateAccountWithPhoneActivity) || (mContext instanceof ActivateAccountWithEmailActivity)
                || (mContext instanceof MembershipActivity)

        ) {
            return;
        }
        if (mContext instanceof UniversalViewActivity && ((UniversalViewActivity) mContext).title.equals("Membership")) {
            return;
        }
        if (SettingsHelper.amIVerified()) {
            RegistrationStatePopupView.hideRegistrationPopup(mContext);
        } else {
            RegistrationStatePopupView.handleRegistrationPopup(mContext);

        }

    }

    /**
     * Chat, splash, contact, help, bug-report and universal-view screens are left alone so a
     * suspended user can still reach them; elsewhere suspension sends the user to the main screen
     * and shows the suspension popup, and a lifted suspension hides it.
     */
    public void processSuspendedFlow() {

        if ((mContext instanceof ChatActivity) || (mContext instanceof SplashActivity) || (mContext instanceof ContactUsActivity) || (mContext instanceof HelpActivity)
                || (mContext instanceof ReportBugActivity) || (mContext instanceof UniversalViewActivity)
        ) {
            return;
        }
        if (SettingsHelper.amISuspended()) {
            goToMainPage();
            SuspendedNotificationView.handleSuspendPopup(mContext);
        } else {
            SuspendedNotificationView.hideSuspendPopup(mContext);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                onPermissionsDenied(requestCode);
                return;
            }
        }
        onPermissionsGranted(requestCode);
    }

    /**
     * Empty hooks that subclasses override to react to the outcome of checkForPermissions.
     */
    protected void onPermissionsDenied(int requestCode) {
    }

    protected void onPermissionsGranted(int requestCode) {
    }

    /**
     * Clears the container on every call so a reused layout drops its old image, then inflates
     * item_image attached to it and loads the url into its image; a null or empty url leaves the
     * container empty.
     */
    public static void bindImage(RelativeLayout view, String url) {
        view.removeAllViews();

        if (url != null && url.length() > 0) {
            ItemImageBinding itemImageBinding = DataBindingUtil.inflate(LayoutInflater.from(view.getContext()), R.layout.item_image, view, true);
            itemImageBinding.executePendingBindings();
            ImageDownloadHelper.downloadImage(itemImageBinding.image, url);
        }
    }

    /**
     * A null or empty url leaves whatever image the view already shows.
     */
    public static void bindImage(ImageView view, String url) {
        if (url != null && url.length() > 0) {
            ImageDownloadHelper.downloadImage(view, url);
        }
    }

    /**
     * Shows the last message's images as a horizontal strip whose width is 15 dp per image, so 3
     * images give 45 dp converted to pixels. With no images the view is not touched; lastMessage
     * must be non-null.
     */
    public static void bindRecycler(RecyclerView view, FirConversationModel conv) {
        if (conv.lastMessage.images != null && conv.lastMessage.images.size() != 0) {

            ConversationPhotoAdapter adapter = new ConversationPhotoAdapter(conv.lastMessage.images, null);
            view.setLayoutManager(new WrapContentLinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            view.setAdapter(adapter);

            view.getLayoutParams().width = conv.lastMessage.images.size() * Utils.dpToPx(15);
        }
    }




    /**
     * Unseen conversations get primary_light; seen ones get yellow when the other user's level is
     * above 1 and white_text otherwise. Example: seen with level 1 gives white_text.
     */
    public static void layoutBackBind(RelativeLayout layout, FirConversationModel model) {

        if (model.wasSeen) {
            if (model.targetUserModel.level > 1) {
                layout.setBackgroundColor(layout.getContext().getResources().getColor(R.color.yellow));
            } else {
                layout.setBackgroundColor(layout.getContext().getResources().getColor(R.color.white_text));
            }
        } else {
            layout.setBackgroundColor(layout.getContext().getResources().getColor(R.color.primary_light));
        }

    }

    /**
     * "light" selects the light typeface and any other value the regular one; type must be
     * non-null because equals is called on it. The overloads below apply the same rule to other
     * view types.
     */
    public static void setFont(TextView textView, String type) {
        if (type.equals("light")) {
            textView.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT);
        } else {
            textView.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST);
        }
    }

    public static void setFont(Button textView, String type) {
        if (type.equals("light")) {
            textView.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT);
        } else {
            textView.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST);
        }
    }

    public static void setFont(RadioButton textView, String type) {
        if (type.equals("light")) {
            textView.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT);
        } else {
            textView.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST);
        }
    }

    public static void setFont(Switch view, String type) {
        if (type.equals("light")) {
            view.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT);
        } else {
            view.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST);
        }
    }

    /**
     * Besides the typeface, the checkbox title is forced to 14 sp and the white_text color.
     */
    public static void setFont(CustomCheckboxView view, String type) {
        if (type.equals("light")) {
            view.binding.itemTitle.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT);
        } else {
            view.binding.itemTitle.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST);
        }

        view.binding.itemTitle.setTextSize(14);
        view.binding.itemTitle.setTextColor(RenretoApplication.getInstance().getResources().getColor(R.color.white_text));
    }

    /**
     * Skips silently when the checkbox's binding or title has not been set yet.
     */
    public static void setCheckboxText(CustomCheckboxView view, String text) {
        if (view.binding != null && view.binding.itemTitle != null) {
            view.binding.itemTitle.setText(text);
        }
    }

    /**
     * Same typeface, size and color rule as the CustomCheckboxView overload, applied to the second
     * checkbox type.
     */
    public static void setFont(CustomCheckboxView2 view, String type) {
        if (type.equals("light")) {
            view.binding.itemTitle.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT);
        } else {
            view.binding.itemTitle.setTypeface(Constants.TYPE_FACE_FONT_IDEALIST);
        }

        view.binding.itemTitle.setTextSize(14);
        view.binding.itemTitle.setTextColor(RenretoApplication.getInstance().getResources().getColor(R.color.white_text));
    }

    /**
     * Same guard as the other setCheckboxText overload.
     */
    public static void setCheckboxText(CustomCheckboxView2 view, String text) {
        if (view.binding != null && view.binding.itemTitle != null) {
            view.binding.itemTitle.setText(text);
        }
    }

    @Override
    public void navigationClicked(NavigationItem item) {
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).binding.searchView.setupSearchModel();
        }
        if (SettingsHelper.settings.loggedIn && item.getTitle().equals(SettingsHelper.settings.tokenReg.userProfile.name)) {
            showMyProfile();
            return;
        }
        performNavigationAction(item.getTitle());
    }

    /**
     * Fetches the info texts again when the model or any listed text is missing, or when aboutUs
     * is shorter than 10 characters; afterRunnable runs after a successful fetch, or at once when
     * the cache is complete. On a failed fetch afterRunnable never runs.
     */
    public void checkInfoModelForEmpty(Runnable afterRunnable) {
        if (WebHelper.info == null || WebHelper.info.helpUs == null || WebHelper.info.terms == null ||
                WebHelper.info.travelTips == null || WebHelper.info.helpUsLoggedInGirl == null || WebHelper.info.helpUsLoggedIn == null || WebHelper.info.contactUs == null ||
                WebHelper.info.aboutUs == null || WebHelper.info.aboutUs.length() < 10) {
            mWebHelper.apiGetInfoTexts(new WebHelper.ProcessResponse<InfoModel>() {
                @Override
                public void onSuccess(ApiResponseModel<InfoModel> model) {
                    WebHelper.info = model.data;
                    SettingsHelper.saveSettings();
                    if (afterRunnable != null) {
                        afterRunnable.run();
                    }
                }

                @Override
                public void onError(ApiResponseModel<InfoModel> model) {

                }
            }, new TypeToken<ApiResponseModel<InfoModel>>() {
            }.getType());
        } else {
            if (afterRunnable != null) {
                afterRunnable.run();
            }
        }
    }

    /**
     * Maps a menu title or action string to a screen. Most cases start an activity and return;
     * unknown titles return without doing anything, and only the two cases that break fall through
     * to the main-screen reload at the end.
     */
    public void performNavigationAction(String actionQ) {
        switch (actionQ) {
            case "My profile":
                if (!(mContext instanceof MyProfileActivity)) {
                    Utils.startActivity(mContext, MyProfileActivity.class);
                }
                return;
            case "Overview":
                Utils.startActivity(mContext, TutorialActivity.class);
                return;
            case "Browse Members":
                break;
            case "Renreto FAQ":
                Utils.startActivity(mContext, HelpActivity.class);
                return;
            case "VIP Room":
                Utils.startActivity(mContext, VipActivity.class);
                return;
            case "Edit notifications":
                Utils.startActivity(mContext, NotificationSettingsActivity.class);
                return;
            case "Change password":
                Utils.startActivity(mContext, ChangePasswordActivity.class);
                return;
            case "Phone number":
                Utils.startActivity(mContext, ChangePhoneNumberActivity.class);
                return;
            case "Change email":
                Utils.startActivity(mContext, ChangeEmailActivity.class);
                return;
            case "Favorites":
                // UserListActivity reads this static flag to pick favorites or visitors, so it
                // must be set before the screen starts.
                UserListActivity.isBrowseFavorites = true;
                Utils.startActivity(mContext, UserListActivity.class);
                return;
            case "Profile Visitors":
            case "Profile visitors":
            case "visitors":
                UserListActivity.isBrowseFavorites = false;
                Utils.startActivity(mContext, UserListActivity.class);
                return;
            case "Edit your profile":
            case "Edit profile":
                UserListActivity.isBrowseFavorites = false;
                Utils.startActivity(mContext, EditProfileActivity.class);
                return;
            case "My Pictures":
                UserListActivity.isBrowseFavorites = false;
                Utils.startActivity(mContext, MyPhotosActivity.class);
                return;
            case "Activate account":
                Utils.startActivity(mContext, ActivateAccountWithEmailActivity.class);
                return;
            case "Conversations":
                Utils.startActivity(mContext, ConversationsActivity.class);
                return;
            case "Photo requests":
                Utils.startActivity(mContext, PhotoRequestsActivity.class);
                return;
            case "Complete registration":
                // Step 2 opens the photos screen, step 3 opens photos with the profile editor
                // launched together with it, and in any other state nothing opens.
                if (SettingsHelper.isStep2()) {
                    Utils.startActivity(mContext, MyPhotosActivity.class);
                } else if (SettingsHelper.isStep3()) {
                    Utils.startActivities(mContext, MyPhotosActivity.class, EditProfileActivity.class);
                }
                return;
            case "Login":
                if (!(mContext instanceof LoginActivity)) {
                    // LoginActivity reads currentAction to choose login or sign-up; nothing is
                    // started when the login screen is already the current one.
                    LoginActivity.currentAction = CurrentActionModel.login;
                    Utils.startActivity(mContext, LoginActivity.class);
                }
                return;
            case "Sign up":
                if (!(mContext instanceof LoginActivity)) {
                    LoginActivity.currentAction = CurrentActionModel.signup;
                    Utils.startActivity(mContext, LoginActivity.class);
                }
                return;
            case "Logout":
                // Logout clears the logged-in flag and saves it before clearValues, which depends
                // on that flag to reset the main screen to its logged-out state.
                SettingsHelper.settings.loggedIn = false;
                SettingsHelper.saveSettings();
                clearValues();
                EventBus.getDefault().post(new ResetupMenuEvent());
                return;
            case "Undelete account":
                performUndeleteAccount();
                return;
            case "Chat with Admin Dana":
                Utils.startActivity(mContext, ConversationsActivity.class);
                return;
            case "Membership":

                // User ids below this threshold always get the web membership page. Above it,
                // currentPayment 1 opens the native screen, 2 the web page, and 3 splits by id
                // parity: even ids get the native screen, odd ids the web page. Any other value
                // opens nothing. The web page address is built from the server host resource with
                // the user id and token as query parameters.
                if (SettingsHelper.myId() < 1156789) {
                    Intent intent = new Intent(mContext, UniversalViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("pageTitle", "Membership");
                    bundle.putString("webUrl", "https://m." + RenretoApplication.getInstance().getString(R.string.serverSideUrl) + "/mail/e.php?id=" + SettingsHelper.settings.tokenReg.userId + "&u=" + SettingsHelper.settings.tokenReg.token + "&d=membership");
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else
                switch (SettingsHelper.settings.currentPayment) {
                    case 1:
                        Utils.startActivity(mContext, MembershipActivity.class);
                        break;
                    case 2:
                        Intent intent = new Intent(mContext, UniversalViewActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("pageTitle", "Membership");
                        bundle.putString("webUrl", "https://m." + RenretoApplication.getInstance().getString(R.string.serverSideUrl) + "/mail/e.php?id=" + SettingsHelper.settings.tokenReg.userId + "&u=" + SettingsHelper.settings.tokenReg.token + "&d=membership");
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                        break;
                    case 3:
                        if (SettingsHelper.myId() % 2 == 0) {
                            Utils.startActivity(mContext, MembershipActivity.class);
                        } else {
                            Intent intent2 = new Intent(mContext, UniversalViewActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("pageTitle", "Membership");
                            bundle2.putString("webUrl", "https://m." + RenretoApplication.getInstance().getString(R.string.serverSideUrl) + "/mail/e.php?id=" + SettingsHelper.settings.tokenReg.userId + "&u=" + SettingsHelper.settings.tokenReg.token + "&d=membership");
                            intent2.putExtras(bundle2);
                            mContext.startActivity(intent2);
                        }
                        break;

                }
                break;
            case "Share with Facebook":
                FacebookUtils.shareWithFacebookAction(mContext);
                return;
            case "About us":
                // The text pages go through checkInfoModelForEmpty so the info texts are fetched
                // before the universal view opens.
                checkInfoModelForEmpty(new Runnable() {
                    @Override
                    public void run() {
                        startUniversalActivity("About us", WebHelper.info.aboutUs);
                    }
                });

                return;
            case "Terms and conditions":
                checkInfoModelForEmpty(new Runnable() {
                    @Override
                    public void run() {
                        startUniversalActivity("Terms and conditions", WebHelper.info.terms);
                    }
                });
                return;
            case "Privacy policy":
                checkInfoModelForEmpty(new Runnable() {
                    @Override
                    public void run() {
                        startUniversalActivity("Privacy policy", WebHelper.info.privacy);
                    }
                });
                return;
            case "Support / Contact us":
                Utils.startActivity(mContext, ContactUsActivity.class);
                return;
            case "Travel tips":
                checkInfoModelForEmpty(new Runnable() {
                    @Override
                    public void run() {
                        startUniversalActivity("Travel tips", WebHelper.info.travelTips);
                    }
                });
                return;
            default:
                return;

        }

        // Only "Browse Members" and "Membership" reach this point
        if (mContext instanceof MainActivity) {
            ((MainActivity) mContext).pageForBoth = 0;
            ((MainActivity) mContext).pageForGirl = 0;
            ((MainActivity) mContext).pageForMen = 0;
            ((MainActivity) mContext).binding.searchView.setupSearchModel();
            ((MainActivity) mContext).binding.searchView.setValuesFromModel();
            ((MainActivity) mContext).loadingData();
        }
    }

    /**
     * Whether the undelete call succeeds or fails, the session is refreshed by a relogin and the
     * Firebase session is signed out and back in.
     */
    public void performUndeleteAccount() {

        mWebHelper.apiUndeleteAccount(new WebHelper.ProcessResponse<Object>() {
            @Override
            public void onSuccess(ApiResponseModel<Object> model) {
                baseApiRelogin(new Runnable() {
                    @Override
                    public void run() {
                        mSignInHandler.signOutFirebase();
                        mSignInHandler.signInFirebase();
                    }
                });
            }

            @Override
            public void onError(ApiResponseModel<Object> model) {
                baseApiRelogin(new Runnable() {
                    @Override
                    public void run() {
                        mSignInHandler.signOutFirebase();
                        mSignInHandler.signInFirebase();
                    }
                });
            }
        }, new TypeToken<ApiResponseModel<Object>>() {
        }.getType());

    }


    /**
     * Handles action strings from notifications on the UI thread. "conversation_<id>" is ignored
     * when that user's chat is already open, and the text after the first underscore must be an
     * integer. Example: "conversation_42" while chatting with user 42 does nothing. The next
     * guards stop a screen from being reopened over itself.
     */
    public void performAction(final String actionQ) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (actionQ.contains("conversation_")) {
                    String[] parts = actionQ.split("_");
                    if (SettingsHelper.settings.currentChatUserId == Integer.parseInt(parts[1])) {
                        return;
                    }
                }

                if (actionQ.contains("Activate account") && currentTopActivity instanceof ActivateAccountWithPhoneActivity) {
                    return;
                }

                if (actionQ.contains("My Pictures") && currentTopActivity instanceof MyPhotosActivity) {
                    return;
                }

                if (actionQ.contains("Edit Profile") && currentTopActivity instanceof EditProfileActivity) {
                    return;
                }

                // Known action keys map to screens; in the default branch conversation actions
                // open the conversations list and any other non-empty string is treated as a menu
                // title.
                switch (actionQ) {
                    case "browse": {
                        if (mContext instanceof MainActivity) {
                            ((MainActivity)mContext).notificationsShowed = false;
                            NotificationsListView.hideNotifications(mContext);
                        }
                        goToMainPage();
                        break;
                    }
                    case "edit-my-profile":
                        Utils.startActivity(mContext, EditProfileActivity.class);
                        break;
                    case "edit-my-pictures":
                        Utils.startActivity(mContext, MyPhotosActivity.class);
                        break;
                    case "conversations":
                        Utils.startActivity(mContext, ConversationsActivity.class);
                        break;
                    case "photo-requests-list":
                        Utils.startActivity(mContext, PhotoRequestsActivity.class);
                        break;
                    case "photo-requests-accepts":
                        Utils.startActivity(mContext, PhotoRequestsActivity.class);
                        break;
                    case "membership": {
                        performNavigationAction("Membership");
                        break;
                    }
                    default:
                        if (actionQ.contains("conversation_")) {
                            Utils.startActivity(mContext, ConversationsActivity.class);
                        } else if (actionQ.length() > 0) {
                            performNavigationAction(actionQ);
                        }
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The Facebook callback manager gets the result first, so Facebook login and share results
        // are handled before the framework's normal processing.
        if (FacebookUtils.callbackManager != null) {
            FacebookUtils.callbackManager.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onActivityReenter(int resultCode, Intent data) {
        // Results from a re-entering activity are passed on under the fixed share callback code.
        if (FacebookUtils.callbackManager != null) {
            FacebookUtils.callbackManager.onActivityResult(FacebookUtils.FACEBOOK_SHARE_CALLBACK, resultCode, data);
        }
        super.onActivityReenter(resultCode, data);
    }


    /**
     * The profile reaches UserDetailActivity through a static field, and the user id is also
     * passed as an extra.
     */
    public void showMyProfile() {
        UserDetailActivity.userModel = SettingsHelper.settings.tokenReg.userProfile;
        Intent intent = new Intent(mContext, UserDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("userId", SettingsHelper.settings.tokenReg.userProfile.userId);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Ends the session: removes the listeners, clears the WebHelper caches and resets the main
     * screen's switch and indicators. It then logs out of Facebook, signs out of Firebase, resets
     * the counters, returns to the main screen, announces JustLoggedInEvent, opens the login
     * screen and sets the launcher badge to 0.
     */
    public void clearValues() {

        try {
            conversationsReceivedRegistration.remove();
            conversationsReceivedRegistration = null;
            conversationsSentRegistration.remove();
            conversationsSentRegistration = null;
            conversationsTrashRegistration.remove();
            conversationsTrashRegistration = null;
            conversationsFavoritesRegistration.remove();
            conversationsFavoritesRegistration = null;
            conversationsIgnoredRegistration.remove();
            conversationsIgnoredRegistration = null;
        } catch (Exception ee) {

        }
        WebHelper.userPhotoPendingAllows.clear();
        WebHelper.userPhotoAllows.clear();
        WebHelper.userPhotoRequests.clear();

        WebHelper.conversationsReceived.clear();
        WebHelper.conversationsSent.clear();
        WebHelper.conversationsFavorites.clear();
        WebHelper.conversationsTrash.clear();
        WebHelper.conversationsIgnored.clear();


        WebHelper.userNotifications.clear();
        WebHelper.userNewMessages.clear();


        // After Logout the flag is false, so the main screen shows girls and a visible sex switch;
        // a call while still logged in hides the switch and rebuilds the main screen.
        if (mContext instanceof MainActivity) {

            if (SettingsHelper.settings.loggedIn) {
                ((MainActivity) mContext).binding.appBar.sexSwitch.setVisibility(View.GONE);
                ((MainActivity) mContext).resetupBase();
            } else {
                ((MainActivity) mContext).showGirls = true;
                ((MainActivity) mContext).binding.appBar.sexSwitch.setVisibility(View.VISIBLE);
            }

            ((MainActivity) mContext).resetupConversationIndicator();
            ((MainActivity) mContext).resetupNotificationsIndicator();
        }


        LoginManager.getInstance().logOut();
        mSignInHandler.signOutFirebase();
        SettingsHelper.settings.countersModel = new CountersModel();
        SettingsHelper.saveSettings();
        goToMainPage();
        RegistrationStatePopupView.hideRegistrationPopup(mContext);
        LoginActivity.currentAction=CurrentActionModel.login;

        EventBus.getDefault().post(new JustLoggedInEvent());


        Utils.startActivity(mContext, LoginActivity.class);

        ShortcutBadger.applyCount(RenretoApplication.getInstance().getApplicationContext(), 0);
    }


    public void startUniversalActivity(String title, String text) {
        Intent intent = new Intent(mContext, UniversalViewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("pageTitle", title);
        bundle.putString("simpleText", text);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Appends each item whose userId is not in the list as it was at the start of the call; the id
     * list is not updated while adding, so repeats inside items are all kept. Example: list ids 1,
     * 2 and items 2, 3, 3 give 1, 2, 3, 3.
     */
    public void addWithNoDuplicates(List<UserModel> list, List<UserModel> items) {

        if (items == null) return;
        List<Integer> ids = new ArrayList<>();

        for (UserModel model : list) {
            ids.add(model.userId);
        }

        for (UserModel model : items) {
            if (!ids.contains(model.userId)) {
                list.add(model);
            }
        }

    }

    /**
     * Same rule as addWithNoDuplicates, keyed on idconv, with new items appended at the end.
     */
    public void addConversationWithNoDuplicates(List<ConversationModel> list, List<ConversationModel> items) {

        if (items == null) return;
        List<Integer> ids = new ArrayList<>();

        for (ConversationModel model : list) {
            ids.add(model.idconv);
        }

        for (ConversationModel model : items) {
            if (!ids.contains(model.idconv)) {
                list.add(model);
            }
        }

    }

    /**
     * New messages, matched by id through equals, are put at the front in their original order.
     * Example: list 5, 6 and items 3, 4, 5 give 3, 4, 5, 6.
     */
    public void addChatMessagesWithNoDuplicates(List<ChatMessageModel> list, List<ChatMessageModel> items) {

        if (items == null) return;
        List<Object> ids = new ArrayList<>();

        for (ChatMessageModel model : list) {
            ids.add(model.id);
        }

        List<ChatMessageModel> tempList = new ArrayList<>();
        for (ChatMessageModel model : items) {
            if (!ids.contains(model.id)) {
                tempList.add(model);
            }
        }

        list.addAll(0, tempList);

    }

    /**
     * Same id filter as the front version, but new messages are appended at the end.
     */
    public void addChatMessagesWithNoDuplicatesBottom(List<ChatMessageModel> list, List<ChatMessageModel> items) {

        if (items == null) return;
        List<Object> ids = new ArrayList<>();

        for (ChatMessageModel model : list) {
            ids.add(model.id);
        }

        List<ChatMessageModel> tempList = new ArrayList<>();
        for (ChatMessageModel model : items) {
            if (!ids.contains(model.id)) {
                tempList.add(model);
            }
        }

        list.addAll(tempList);
    }

    /**
     * Photo requests whose id is not already present are appended in their original order.
     */
    public void addPhotoRequestsWithNoDuplicates(List<PhotoRequestModel> list, List<PhotoRequestModel> items) {

        if (items == null) return;
        List<Integer> ids = new ArrayList<>();

        for (PhotoRequestModel model : list) {
            ids.add(model.id);
        }

        List<PhotoRequestModel> tempList = new ArrayList<>();
        for (PhotoRequestModel model : items) {
            if (!ids.contains(model.id)) {
                tempList.add(model);
            }
        }

        list.addAll(tempList);
    }


    /**
     * Asks every subscriber to rebuild the navigation menu by posting a ResetupMenuEvent.
     */
    public void baseResetupMenu() {
        EventBus.getDefault().post(new ResetupMenuEvent());
    }

    /**
     * Only for a logged-in user: stored email credentials are used first, otherwise the stored
     * Facebook token. Success saves the new token and runs the callback on the UI thread; failure
     * hides the progress view and logs out. With neither credential stored, nothing happens and
     * the callback never runs.
     */
    public void baseApiRelogin(final Runnable afterReloginRunnable) {

        if (SettingsHelper.settings.loggedIn) {
            if (SettingsHelper.settings.loginEmail.length() > 0) {
                mWebHelper.apiLogin(SettingsHelper.settings.loginEmail, SettingsHelper.settings.loginPassword, new WebHelper.ProcessResponse<TokenRegModel>() {
                    @Override
                    public void onSuccess(ApiResponseModel<TokenRegModel> model) {
                        SettingsHelper.settings.tokenReg = model.data;
                        SettingsHelper.saveSettings();
                        if (afterReloginRunnable != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    afterReloginRunnable.run();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiResponseModel<TokenRegModel> model) {
                        Utils.hideLoadingProgress(mContext);
                        performNavigationAction("Logout");
                    }
                }, new TypeToken<ApiResponseModel<TokenRegModel>>() {
                }.getType());
            } else if (SettingsHelper.settings.facebookToken.length() > 0) {
                // The Facebook registration call gets zeros for its four numeric arguments, and on
                // success the stored wasSharedWithUserFacebook flag is reset to false.
                mWebHelper.apiRegisterWithFacebook(SettingsHelper.settings.facebookToken, 0, 0, 0, 0, new WebHelper.ProcessResponse<TokenRegModel>() {
                    @Override
                    public void onSuccess(ApiResponseModel<TokenRegModel> model) {
                        SettingsHelper.settings.tokenReg = model.data;
                        SettingsHelper.settings.wasSharedWithUserFacebook = false;
                        SettingsHelper.saveSettings();
                        if (afterReloginRunnable != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    afterReloginRunnable.run();
                                }
                            });
                        }
                    }

                    @Override
                    public void onError(ApiResponseModel<TokenRegModel> model) {
                        Utils.hideLoadingProgress(mContext);
                        performNavigationAction("Logout");
                    }
                }, new TypeToken<ApiResponseModel<TokenRegModel>>() {
                }.getType());
            }
        }
    }

    /**
     * Replaces the stored profile with the server copy and runs the callback on the UI thread; on
     * error only the progress view is hidden and the callback does not run.
     */
    public void baseApiReloadUser(final Runnable afterReloadRunnable) {
        mWebHelper.apiGetUserInfo(SettingsHelper.settings.tokenReg.userId, new WebHelper.ProcessResponse<UserModel>() {
            @Override
            public void onSuccess(ApiResponseModel<UserModel> model) {
                SettingsHelper.settings.tokenReg.userProfile = model.data;
                SettingsHelper.saveSettings();
                if (afterReloadRunnable != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            afterReloadRunnable.run();
                        }
                    });
                }
            }

            @Override
            public void onError(ApiResponseModel<UserModel> model) {
                Utils.hideLoadingProgress(mContext);
            }
        }, new TypeToken<ApiResponseModel<UserModel>>() {
        }.getType());
    }

    /**
     * Fetches one page of one conversation type into the matching WebHelper list: type values 0 to
     * 4 select received, sent, favorites, trash and ignored. Page 1 clears the list first, and
     * later pages append only new idconv values. Example: page 2 of sent adds only unseen
     * conversations. Images are extracted before merging, and the callback runs on the UI thread.
     */
    public void baseApiPreloadConversations(String searchValue, final ConversationTypeModel type, final int page, final Runnable afterReloadRunnable) {
        mWebHelper.apiGetConversations(searchValue, type, page, new WebHelper.ProcessResponse<List<ConversationModel>>() {
            @Override
            public void onSuccess(ApiResponseModel<List<ConversationModel>> model) {
                Utils.conversationImagesExtractor(model.data);
                switch (type.toInt()) {
                    case 0: {
                        if (page == 1) WebHelper.conversationsReceived.clear();
                        addConversationWithNoDuplicates(WebHelper.conversationsReceived, model.data);
                        break;
                    }
                    case 1: {
                        if (page == 1) WebHelper.conversationsSent.clear();
                        addConversationWithNoDuplicates(WebHelper.conversationsSent, model.data);
                        break;
                    }
                    case 2: {
                        if (page == 1) WebHelper.conversationsFavorites.clear();
                        addConversationWithNoDuplicates(WebHelper.conversationsFavorites, model.data);
                        break;
                    }
                    case 3: {
                        if (page == 1) WebHelper.conversationsTrash.clear();
                        addConversationWithNoDuplicates(WebHelper.conversationsTrash, model.data);
                        break;
                    }
                    case 4: {
                        if (page == 1) WebHelper.conversationsIgnored.clear();
                        addConversationWithNoDuplicates(WebHelper.conversationsIgnored, model.data);
                        break;
                    }
                }
                if (afterReloadRunnable != null) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            afterReloadRunnable.run();
                        }
                    });
                }
                Utils.hideLoadingProgress(mContext);
            }

            @Override
            public void onError(ApiResponseModel<List<ConversationModel>> model) {
                Utils.hideLoadingProgress(mContext);
            }
        }, new TypeToken<ApiResponseModel<List<ConversationModel>>>() {
        }.getType());
    }

}
