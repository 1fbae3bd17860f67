/*
 * Main screen: it binds the activity_main layout, shows a paged member list and a drawer menu
 * whose entries depend on login state, and keeps badge counts for unseen conversations and
 * notifications. handleDisplayMessage rebuilds the menu and badges; it runs once from onCreate and
 * again whenever a ResetupMenuEvent is delivered on the main thread. loadingData fetches the next
 * page for the current filter, and resetupBase zeroes the page counters so the next fetch starts
 * over at page 1.
 */
package com.renreto.yuuskandroid.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.gson.reflect.TypeToken;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.databinding.ActivityMainBinding;
import com.renreto.yuuskandroid.events.ResetupMenuEvent;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.helpers.WebHelper;
import com.renreto.yuuskandroid.models.ApiResponseModel;
import com.renreto.yuuskandroid.models.UserModel;
import com.renreto.yuuskandroid.navigationDrawer.NavigationExpandableAdapter;
import com.renreto.yuuskandroid.navigationDrawer.NavigationItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends BaseActivity {
    public ActivityMainBinding binding;
    /**
     * Last page requested for name search, women and men. loadingData pre-increments the one it
     * uses, so 0 means nothing has been loaded yet and the next request asks for page 1.
     */
    public int pageForBoth;
    public int pageForGirl;
    public int pageForMen;
    /**
     * Filter used only when logged out; the app-bar switch starts in this state.
     */
    public boolean showGirls = true;
    public boolean notificationsShowed;
    /**
     * Members gathered across pages; the list adapter receives only their names.
     */
    public List<UserModel> members = new ArrayList<>();
    public List<NavigationItem> menuItems = new ArrayList<>();
    ArrayAdapter<String> membersAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main);
        binding.appBar.sexSwitch.setChecked(showGirls);
        membersAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        binding.membersList.setAdapter(membersAdapter);

        // Runs the same setup an incoming event would, so the menu and badges are right on first
        // display, then requests the first page.
        handleDisplayMessage(new ResetupMenuEvent());
        loadingData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        processRateUs();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleDisplayMessage(ResetupMenuEvent event) {
        // The sex switch is shown only to logged-out users; when logged in, loadingData takes the
        // filter from the user's own sex instead.
        binding.appBar.sexSwitch.setVisibility(SettingsHelper.settings.loggedIn ? View.GONE : View.VISIBLE);
        setupMenu();
        resetupConversationIndicator();
        resetupNotificationsIndicator();
    }

    public void setupMenu() {
        // A fresh list each time, so entries from the previous login state are not carried over
        // before a new adapter is attached.
        menuItems = new ArrayList<>();
        if (SettingsHelper.settings.loggedIn) {
            // Relies on tokenReg and its userProfile being set whenever loggedIn is true, as
            // LoginActivity.loggedIn does.
            menuItems.add(new NavigationItem(SettingsHelper.settings.tokenReg.userProfile.name));
            if (!SettingsHelper.amIVerified()) {
                menuItems.add(new NavigationItem("Activate account"));
            }
            if (SettingsHelper.isStep2() || SettingsHelper.isStep3()) {
                menuItems.add(new NavigationItem("Complete registration"));
            }
            if (SettingsHelper.settings.tokenReg.userProfile.deleted) {
                menuItems.add(new NavigationItem("Undelete account"));
            }
            addMenuItems("Browse Members", "Conversations", "Favorites", "Profile visitors", "Photo requests", "Membership", "VIP Room");
            // One entry whose title is followed by seven sub-entry titles.
            menuItems.add(new NavigationItem("Settings", "My profile", "Edit profile", "My Pictures", "Edit notifications", "Change password", "Phone number", "Change email"));
            addMenuItems("Share with Facebook", "Chat with Admin Dana");
        } else {
            addMenuItems("Login", "Sign up", "Browse Members");
        }
        // These entries appear in both states, followed by Logout only when logged in.
        addMenuItems("Overview", "Renreto FAQ", "About us", "Terms and conditions", "Privacy policy", "Travel tips", "Support / Contact us");
        if (SettingsHelper.settings.loggedIn) {
            addMenuItems("Logout");
        }
        new NavigationExpandableAdapter(menuItems, this).attach(binding.menuList);
    }

    void addMenuItems(String... titles) {
        for (String title : titles) {
            menuItems.add(new NavigationItem(title));
        }
    }

    public void loadingData() {
        final int sex;
        final int page;
        // A non-empty search queries both sexes (0) with its own counter. Otherwise a logged-in
        // man gets sex 2 and any other logged-in user gets sex 1, while a logged-out user follows
        // the switch. Example: logged out, showGirls true, pageForGirl 0 gives a request for sex
        // 2, page 1. searchText changes only when the search view's setupSearchModel is called.
        if (binding.searchView.searchText.length() > 0) {
            sex = 0;
            page = ++pageForBoth;
        } else if (SettingsHelper.settings.loggedIn ? SettingsHelper.amIMan() : showGirls) {
            sex = 2;
            page = ++pageForGirl;
        } else {
            sex = 1;
            page = ++pageForMen;
        }
        mWebHelper.apiGetMembers(binding.searchView.searchText, sex, page, new WebHelper.ProcessResponse<List<UserModel>>() {
            @Override
            public void onSuccess(ApiResponseModel<List<UserModel>> response) {
                // Page 1 marks a fresh start, so earlier results are dropped; later pages are
                // merged into what is already there.
                if (page == 1) {
                    members.clear();
                }
                addWithNoDuplicates(members, response.data);
                // The adapter is refilled from the whole merged list, not only from the new page.
                membersAdapter.clear();
                for (UserModel member : members) {
                    membersAdapter.add(member.name);
                }
            }

            // Errors are ignored, and the counter stays incremented, so the next call asks for the
            // following page.
            @Override
            public void onError(ApiResponseModel<List<UserModel>> response) {
            }
        }, new TypeToken<ApiResponseModel<List<UserModel>>>() {
        }.getType());
    }

    /**
     * Zeroes all three counters, so the reload asks for page 1 and replaces the list when it
     * succeeds.
     */
    public void resetupBase() {
        pageForBoth = 0;
        pageForGirl = 0;
        pageForMen = 0;
        loadingData();
    }

    public void resetupConversationIndicator() {
        int unseen = 0;
        // Counts received conversations whose wasSeen field is exactly false; a missing or null
        // field is not counted.
        for (DocumentSnapshot conversation : conversationsReceived.conversations) {
            if (Boolean.FALSE.equals(conversation.get("wasSeen"))) {
                unseen++;
            }
        }
        showCount(binding.appBar.conversationsIndicator, unseen);
    }

    public void resetupNotificationsIndicator() {
        // The badge shows the size of WebHelper's notification list at the moment of this call.
        showCount(binding.appBar.notificationsIndicator, WebHelper.userNotifications.size());
    }

    /**
     * A count of zero hides the badge rather than showing 0.
     */
    private void showCount(TextView indicator, int count) {
        indicator.setText(String.valueOf(count));
        indicator.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
    }
}
