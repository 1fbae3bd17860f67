/*
 * Robolectric tests of behaviour shared through BaseActivity: menu routing and logout, push action
 * events, Firestore conversation observers and indicators, popups shown on resume, connectivity,
 * maintenance and account events, permissions and the list-merge helpers. Tests seed conversations
 * into Firestore with conversation, then poll the static folder lists with waitFor. Expected
 * screens are read from the next started intent, so each test consumes the intents it triggers, in
 * order.
 */
package com.renreto.yuuskandroid.activities;

import static com.renreto.yuuskandroid.helpers.SettingsHelper.settings;
import static com.renreto.yuuskandroid.activities.BaseActivity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.*;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.*;
import com.renreto.yuuskandroid.Constants;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.customControls.CustomCheckboxView2;
import com.renreto.yuuskandroid.events.*;
import com.renreto.yuuskandroid.helpers.*;
import com.renreto.yuuskandroid.models.*;
import com.renreto.yuuskandroid.navigationDrawer.NavigationItem;
import com.renreto.yuuskandroid.utils.FacebookUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.*;

public class ScreensTest extends AppTest {
    @Test
    public void menuScreensAndLogout() throws Exception {
        MainActivity main = start(MainActivity.class);
        logIn(main, "lena");
        main.baseResetupMenu();
        // peek idles the looper so the rebuilt menu exists before its first row, titled with the
        // user's name, is clicked.
        peek();
        main.binding.menuList.performItemClick(null, 0, 0);
        assertEquals("Lena", open().getTitle());
        // Pairs of menu label and expected activity name without the Activity suffix; several
        // labels share a target, such as "Profile visitors" and "Favorites", which both open
        // UserListActivity, the latter also setting isBrowseFavorites.
        String[] routes = {"My profile", "MyProfile", "Overview", "Tutorial", "Renreto FAQ", "Help", "VIP Room", "Vip", "Edit notifications", "NotificationSettings",
                "Change password", "ChangePassword", "Phone number", "ChangePhoneNumber", "Change email", "ChangeEmail", "Edit profile", "EditProfile",
                "My Pictures", "MyPhotos", "Activate account", "ActivateAccountWithEmail", "Conversations", "Conversations", "Photo requests", "PhotoRequests",
                "Chat with Admin Dana", "Conversations", "Support / Contact us", "ContactUs", "Complete registration", "MyPhotos",
                "Profile visitors", "UserList", "Favorites", "UserList", "Sign up", "Login"};
        for (int i = 0; i < routes.length; i += 2) {
            main.performNavigationAction(routes[i]);
            assertEquals(routes[i + 1] + "Activity", open().getClass().getSimpleName());
        }
        assertTrue(UserListActivity.isBrowseFavorites);
        // An unknown label must start nothing, so the queue stays empty.
        main.performNavigationAction("Unknown");
        assertNull(peek());

        // Observers are registered first so that logout through the last menu entry has
        // registrations to clear.
        main.setConversationsObservers(500, true);
        main.navigationClicked(main.menuItems.get(main.menuItems.size() - 1));
        assertFalse(settings.loggedIn);
        assertNull(conversationsIgnoredRegistration);
        assertEquals(View.VISIBLE, main.binding.appBar.sexSwitch.getVisibility());
        assertEquals("LoginActivity", nextName());
    }

    @Test
    public void browseMembersAndPushActions() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Four members load at start; the search text "to" then narrows Browse Members to one.
        waitFor(() -> main.members.size() == 4);
        main.binding.searchView.searchField.setText("to");
        main.navigationClicked(new NavigationItem("Browse Members"));
        waitFor(() -> main.members.size() == 1 && main.members.get(0).name.equals("Tom"));
        // Pairs of push action and expected screen.
        String[] actions = {"edit-my-profile", "EditProfile", "edit-my-pictures", "MyPhotos", "conversations", "Conversations",
                "photo-requests-list", "PhotoRequests", "photo-requests-accepts", "PhotoRequests", "conversation_7", "Conversations", "Overview", "Tutorial"};
        for (int i = 0; i < actions.length; i += 2) {
            post(new ActionEvent(actions[i]));
            assertEquals(actions[i + 1] + "Activity", nextName());
        }
        // With chat user 7 already current, the same action starts nothing; the null peek below
        // would fail if it had, and it also shows that "My Pictures" posted while MyPhotos is open
        // starts nothing.
        settings.currentChatUserId = 7;
        post(new ActionEvent("conversation_7"));
        MyPhotosActivity photos = start(MyPhotosActivity.class);
        post(new ActionEvent("My Pictures"));
        assertNull(peek());
        // "browse" must finish the photos screen.
        post(new ActionEvent("browse"));
        assertTrue(photos.isFinishing());
    }

    static String ids(ConversationsListModel list) {
        String ids = "";
        for (DocumentSnapshot document : list.conversations) {
            ids += document.getId();
        }
        // The trailing space separates folders, so a and b give "ab ".
        return ids + " ";
    }

    @Test
    public void observersFollowTheStoreAndIndicatorsCount() throws Exception {
        MainActivity main = start(MainActivity.class);
        logIn(main, "eva");
        // Pairs of document id and the flag set to true for owner 1156792; only "a" is unseen, and
        // only "b" has a VIP target.
        String[] documents = {"a", "hasForeignMessages", "b", "hasForeignMessages", "c", "hasForeignMessages", "d", "wasEverReplied",
                "e", "isFavorite", "f", "isDeleted", "g", "isIgnored", "h", "isDeletedPermanently"};
        for (int i = 0; i < documents.length; i += 2) {
            conversation(1156792, documents[i], 1, i > 0, i == 2 ? 2 : 0, documents[i + 1]);
        }
        main.setConversationsObservers(2);
        waitFor(() -> conversationsIgnored.conversations.size() == 1);
        // Folders are joined in the order received, sent, favourites, trash, ignored: received
        // holds a and b but not c, and h appears in none.
        assertEquals("ab d e f g ", ids(conversationsReceived) + ids(conversationsSent)
                + ids(conversationsFavorites) + ids(conversationsTrash) + ids(conversationsIgnored));
        ListenerRegistration registration = conversationsReceivedRegistration;
        // A repeated call keeps the same registration instead of subscribing again.
        main.setConversationsObservers(2);
        assertSame(registration, conversationsReceivedRegistration);
        conversation(1156792, "i", 1, false, 0, "hasForeignMessages");
        // The new unseen "i" leads the received list, and b drops out.
        waitFor(() -> ids(conversationsReceived).equals("ia "));
        WebHelper.userNotifications.add("Anna likes you");
        main.baseResetupMenu();
        peek();
        // Two on the conversations indicator and one notification after the menu rebuild.
        assertEquals("2 1", main.binding.appBar.conversationsIndicator.getText() + " " + main.binding.appBar.notificationsIndicator.getText());

        VipActivity vip = start(VipActivity.class);
        // A forced call while logged out followed by a plain call once logged in leaves the sent
        // registration null; only forcing again while logged in registers it.
        settings.loggedIn = false;
        vip.setConversationsObservers(2, true);
        settings.loggedIn = true;
        vip.setConversationsObservers(2);
        assertNull(conversationsSentRegistration);
        vip.setConversationsObservers(2, true);
        assertNotNull(conversationsSentRegistration);
    }

    @Test
    public void conversationsScreenBindsRowsAndOpensChats() throws Exception {
        MainActivity main = start(MainActivity.class);
        logIn(main, "anna");
        // Owner 1156790 gets three conversations: x unseen, y seen with a VIP target, z seen with
        // an ordinary target.
        conversation(1156790, "x", 1156791, false, 0, "hasForeignMessages");
        conversation(1156790, "y", 1156792, true, 2, "hasForeignMessages");
        conversation(1156790, "z", 1156795, true, 0, "hasForeignMessages");
        main.setConversationsObservers(500);
        ConversationsActivity conversations = start(ConversationsActivity.class);
        assertSame(conversations, conversationsDelegate);
        RecyclerView list = (RecyclerView) ((ViewGroup) conversations.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getChildCount() == 3);
        assertEquals(2, conversations.findIndex(conversations.conversations, "z"));
        // Rows follow the order x, y, z: unseen uses primary_light, a VIP target yellow, and the
        // rest white_text; each row's image list holds the two links from lastMessage.
        int[] colours = {R.color.primary_light, R.color.yellow, R.color.white_text};
        for (int i = 0; i < 3; i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            assertEquals(conversations.getResources().getColor(colours[i]), ((ColorDrawable) row.getBackground()).getColor());
            row = (ViewGroup) row.getChildAt(0);
            assertEquals(1, ((ViewGroup) row.getChildAt(0)).getChildCount());
            assertEquals(2, ((RecyclerView) row.getChildAt(2)).getAdapter().getItemCount());
        }
        // Row 0 opens the chat with target 1156791; once conversationsWrite is 3, the same tap
        // leads to Membership, as in chatGateRules.
        list.getChildAt(0).performClick();
        open();
        assertEquals(1156791, settings.currentChatUserId);
        settings.countersModel.conversationsWrite = 3;
        list.getChildAt(0).performClick();
        assertEquals("MembershipActivity", nextName());
    }

    @Test
    public void resumeCountsAndShowsPendingPopupsStopHidesThem() {
        // Queued before the activity starts, so its resume shows both popups.
        WebHelper.userNotifications.add("Anna likes you");
        WebHelper.userNewMessages.add("Hi");
        ActivityController<VipActivity> controller = Robolectric.buildActivity(VipActivity.class).setup();
        VipActivity vip = controller.get();
        assertSame(vip, BaseActivity.currentTopActivity);
        assertTrue(overlay(vip, "notificationsPopup") != null && overlay(vip, "chatPopup") != null);
        // Destroying the activity removes the popups and clears currentTopActivity; the reloaded
        // settings show one viewed profile.
        controller.pause().stop().destroy();
        assertTrue(overlay(vip, "notificationsPopup") == null && overlay(vip, "chatPopup") == null);
        assertNull(BaseActivity.currentTopActivity);
        SettingsHelper.loadSettings();
        assertEquals(1, settings.numberOfViewedProfiles);
        // startServer clears userNotifications but not userNewMessages, so this test empties the
        // latter itself.
        WebHelper.userNewMessages.clear();
    }

    @Test
    public void registrationAndSuspendedPopups() throws Exception {
        MainActivity main = start(MainActivity.class);
        logIn(main, "lena");
        VipActivity vip = start(VipActivity.class);
        // For "lena" the registration popup shows on Vip but not on EditProfile, and its second
        // child leads to MyPhotos; for "olga" it does not show, but a suspended popup finishes Vip
        // while ContactUs stays free of it.
        assertNull(overlay(start(EditProfileActivity.class), "registration"));
        overlay(vip, "registration").getChildAt(1).performClick();
        assertEquals("MyPhotosActivity", nextName());
        logIn(main, "olga");
        assertNull(overlay(vip = start(VipActivity.class), "registration"));
        assertTrue(overlay(vip, "suspended") != null && vip.isFinishing());
        assertNull(overlay(start(ContactUsActivity.class), "suspended"));
    }

    @Test
    public void noInternetPopupFollowsTheConnection() {
        VipActivity vip = start(VipActivity.class);
        ConnectivityManager manager = vip.getSystemService(ConnectivityManager.class);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network plus the connectivity broadcast shows noInternet, also on a screen
        // started afterwards; restoring the saved network removes it.
        shadowOf(manager).setActiveNetworkInfo(null);
        vip.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        peek();
        assertNotNull(overlay(vip, "noInternet"));
        assertNotNull(overlay(start(HelpActivity.class), "noInternet"));
        shadowOf(manager).setActiveNetworkInfo(network);
        vip.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        peek();
        assertNull(overlay(vip, "noInternet"));
    }

    @Test
    public void eventsCloseScreensOrShowMessages() throws Exception {
        MainActivity main = start(MainActivity.class);
        VipActivity vip = start(VipActivity.class);
        // The message event must finish Vip and show the message overlay on main.
        post(new NotificationMessageEvent("Hello"));
        assertTrue(vip.isFinishing() && overlay(main, "transparentMessage") != null);
        // With maintenance set in server data, checkInfoModelForEmpty shows the "maintance"
        // overlay and finishes Vip; clearing the flag and logging in removes the overlay.
        server.data.addProperty("maintenance", true);
        vip = start(VipActivity.class);
        main.checkInfoModelForEmpty(null);
        waitFor(() -> overlay(main, "maintance") != null);
        assertTrue(vip.isFinishing());
        server.data.addProperty("maintenance", false);
        logIn(main, "lena");
        assertNull(overlay(main, "maintance"));

        ActivateAccountWithEmailActivity activate = start(ActivateAccountWithEmailActivity.class);
        // The status event finishes the activation screen, marks the account verified and opens
        // MyPhotos.
        post(new AccountStatusUpdatedEvent());
        assertTrue(activate.isFinishing() && SettingsHelper.amIVerified());
        assertEquals("MyPhotosActivity", nextName());
        // Closing all except splash finishes main too.
        post(new CloseAllExceptSplashEvent());
        assertTrue(main.isFinishing());
    }

    @Test
    public void facebookShareAfterFiveVisitsAndRateUs() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The rate-us popup appears only after login, on a newly started main screen.
        assertNull(overlay(main, "rateUs"));
        logIn(main, "tom");
        assertNotNull(overlay(start(MainActivity.class), "rateUs"));
        // With the counter at 4, the next profile visit shows the share popup; its second child
        // starts a chooser intent, and later visits no longer show the popup.
        settings.profileVisitCounter = 4;
        UserDetailActivity.userModel = settings.tokenReg.userProfile;
        overlay(start(UserDetailActivity.class), "facebookShare").getChildAt(1).performClick();
        assertEquals(Intent.ACTION_CHOOSER, next().getAction());
        assertNull(overlay(start(UserDetailActivity.class), "facebookShare"));
    }

    @Test
    public void permissionsAndActivityResults() {
        VipActivity vip = start(VipActivity.class);
        shadowOf(vip.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Only the missing permission is requested, and the check returns false while any
        // permission is missing.
        assertFalse(vip.checkForPermissions(7, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(vip).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(vip.checkForPermissions(7, Manifest.permission.CAMERA));
        int[] requestCode = {0};
        // The lambda records each request code passed to the callback manager.
        FacebookUtils.callbackManager = (code, result, data) -> (requestCode[0] = code) > 0;
        // Reentering forwards FACEBOOK_SHARE_CALLBACK, while a result forwards its own code, here
        // 5.
        vip.onActivityReenter(0, null);
        assertEquals(FacebookUtils.FACEBOOK_SHARE_CALLBACK, requestCode[0]);
        vip.onActivityResult(5, 0, null);
        assertEquals(5, requestCode[0]);
    }

    static ChatMessageModel message(int id) {
        ChatMessageModel message = new ChatMessageModel();
        message.id = id;
        return message;
    }

    @Test
    public void viewHelpersAndMergesWithoutDuplicates() {
        VipActivity vip = start(VipActivity.class);
        RelativeLayout box = new RelativeLayout(vip);
        // A URL adds an ImageView; an empty string leaves the box with no children.
        BaseActivity.bindImage(box, "http://localhost:1/a.jpg");
        assertTrue(box.getChildAt(0) instanceof ImageView);
        BaseActivity.bindImage(box, "");
        assertEquals(0, box.getChildCount());
        TextView text = new TextView(vip);
        // An empty style picks the regular face and "light" picks the light face; for the
        // checkbox, both the face and the text go to its itemTitle.
        BaseActivity.setFont(text, "");
        assertSame(Constants.TYPE_FACE_FONT_IDEALIST, text.getTypeface());
        CustomCheckboxView2 checkbox = new CustomCheckboxView2(vip, null);
        BaseActivity.setCheckboxText(checkbox, "Email me");
        BaseActivity.setFont(checkbox, "light");
        assertSame(Constants.TYPE_FACE_FONT_IDEALIST_LIGHT, checkbox.binding.itemTitle.getTypeface());
        assertEquals("Email me", checkbox.binding.itemTitle.getText().toString());

        List<ChatMessageModel> messages = new ArrayList<>(Arrays.asList(message(2)));
        // Starting from [2], adding 1 and 2 skips the duplicate 2, and adding 3 and 1 at the
        // bottom skips 1, giving ids 1, 2, 3; the "+" marks any extra entry.
        vip.addChatMessagesWithNoDuplicates(messages, Arrays.asList(message(1), message(2)));
        vip.addChatMessagesWithNoDuplicatesBottom(messages, Arrays.asList(message(3), message(1)));
        assertEquals("123", "" + messages.get(0).id + messages.get(1).id + messages.get(2).id + (messages.size() > 3 ? "+" : ""));
        List<UserModel> users = new ArrayList<>(Arrays.asList(new UserModel()));
        // Three default-constructed models count as one, so only the original remains.
        vip.addWithNoDuplicates(users, Arrays.asList(new UserModel(), new UserModel()));
        assertEquals(1, users.size());
    }
}
