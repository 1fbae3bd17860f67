/*
 * Robolectric tests of account flows driven through MainActivity against the local ApiServer:
 * launching, logging in and out, relogin, info pages, the chat entry gate, conversation
 * preloading, and the membership screen with billing. Each test starts activities with start,
 * follows the next requested screen with open or nextName, and polls asynchronous results with
 * waitFor, all from AppTest. Several tests edit server.data or the static settings partway
 * through, then check that the app's next request or check reflects the change.
 */
package com.renreto.yuuskandroid.activities;

import static com.renreto.yuuskandroid.helpers.SettingsHelper.settings;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.*;
import android.app.Dialog;
import android.graphics.*;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.*;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.JsonObject;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.IconicsDrawable;
import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.RenretoApplication;
import com.renreto.yuuskandroid.databinding.*;
import com.renreto.yuuskandroid.helpers.*;
import com.renreto.yuuskandroid.models.*;
import com.renreto.yuuskandroid.navigationDrawer.NavigationItem;
import com.renreto.yuuskandroid.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Collections;

public class AccountTest extends AppTest {
    /** Also the app's start (see README): the server on the port of the setting apiUrl, the first screen drawn to target/. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void launcherStartsWithTheMenu() throws Exception {
        // Restarts the server on the port of the apiUrl string resource and clears the address
        // that startServer set, unlike the other tests, which keep the port chosen at startup.
        server.stop();
        WebHelper.apiUrl = null;
        server.start(Uri.parse(RuntimeEnvironment.getApplication().getString(R.string.apiUrl)).getPort());
        // The launcher intent resolved for the package starts MainActivity the way a home-screen
        // launch would.
        MainActivity main = start(MainActivity.class, RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.renreto.yuuskandroid"));
        assertTrue(main.getApplication() instanceof RenretoApplication);
        assertEquals("Login", main.menuItems.get(0).getTitle());
        // Drawing waits for the member list so the screenshot shows loaded content.
        waitFor(() -> !main.members.isEmpty());
        View view = main.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The PNG path is relative to the working directory, and FileOutputStream throws if
        // target/ does not exist there.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/main-screen.png"));
    }

    @Test
    public void logInFromTheMenuRefusesAWrongPassword() throws Exception {
        MainActivity main = start(MainActivity.class);
        // While logged out, menu item 0 is the login entry, so its click requests LoginActivity,
        // which open then starts.
        main.navigationClicked(main.menuItems.get(0));
        LoginActivity login = (LoginActivity) open();
        login.emailField.setText("tom@example.com");
        login.passwordField.setText("wrong");
        login.loginButton.performClick();
        // The wrong password yields a message; the right one then finishes the login screen and
        // retitles the first menu entry with the user's name.
        waitFor(() -> login.messageText.length() > 0);
        assertEquals("Wrong e-mail or password.", login.messageText.getText().toString());
        login.passwordField.setText("tom123");
        login.loginButton.performClick();
        waitFor(login::isFinishing);
        assertEquals("Tom", main.menuItems.get(0).getTitle());
    }

    @Test
    public void refusedReloginLogsOut() throws Exception {
        MainActivity main = start(MainActivity.class);
        logIn(main, "tom");
        // Changing the stored password makes the relogin fail, which must clear loggedIn and
        // request LoginActivity.
        settings.loginPassword = "old";
        main.baseApiRelogin(null);
        waitFor(() -> !settings.loggedIn);
        assertEquals("LoginActivity", nextName());
    }

    @Test
    public void reloadUserAndUndeleteFromTheMenu() throws Exception {
        MainActivity main = start(MainActivity.class);
        // The login uses only a Facebook token; after relogin and a menu rebuild, the second entry
        // offers undelete. Clicking it must register the Firebase token and clear the deleted flag
        // of users entry 5 on the server; an edit to that entry's about field then shows after
        // baseApiReloadUser.
        settings.loggedIn = true;
        settings.facebookToken = "facebook-token-mark";
        main.baseApiRelogin(main::baseResetupMenu);
        waitFor(() -> main.menuItems.get(1).getTitle().equals("Undelete account"));
        main.navigationClicked(main.menuItems.get(1));
        waitFor(() -> settings.tokenReg.token.equals(FirebaseAuth.getInstance().getToken()));
        JsonObject mark = server.data.getAsJsonArray("users").get(5).getAsJsonObject();
        assertFalse(mark.get("deleted").getAsBoolean());
        mark.addProperty("about", "Chef");
        main.baseApiReloadUser(null);
        waitFor(() -> settings.tokenReg.userProfile.about.equals("Chef"));
    }

    @Test
    public void infoPagesShowTheTextsFetchedOnce() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Pairs of menu title and the key of its text in the server's info object.
        String[] pages = {"About us", "aboutUs", "Terms and conditions", "terms", "Privacy policy", "privacy", "Travel tips", "travelTips"};
        for (int i = 0; i < pages.length; i += 2) {
            JsonObject info = server.data.getAsJsonObject("info");
            // Only the first page expects the edited text. info is null from startServer until the
            // first click loads it, and later edits must not show, so each later page expects the
            // value read just before the edit: "About us" shows "Changed text", while "Terms and
            // conditions" keeps its original text.
            String text = i == 0 ? "Changed text" : info.get(pages[i + 1]).getAsString();
            info.addProperty(pages[i + 1], "Changed text");
            main.navigationClicked(new NavigationItem(pages[i]));
            UniversalViewActivity page = (UniversalViewActivity) open();
            assertEquals(pages[i], page.title);
            assertEquals(text, ((TextView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        }
    }

    /**
     * Runs isAllowedToEnter and returns which callback fired; the one-element array lets the
     * lambdas write the answer, and null means neither has run yet, so waitFor polls until one
     * does.
     */
    Boolean allowed(BaseActivity activity, int userId) throws Exception {
        Boolean[] result = {null};
        activity.isAllowedToEnter(userId, () -> result[0] = true, () -> result[0] = false);
        waitFor(() -> result[0] != null);
        return result[0];
    }

    @Test
    public void chatGateRules() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Expected outcomes: logged out is refused; "anna" enters until conversationsWrite is 3;
        // "tom" with fresh counters enters 1156792, but after conversationsRead is 1 he enters
        // 1156790 and 2 while 1156792 is refused, until his level is 1, and active 0 refuses
        // again.
        assertFalse(allowed(main, 1156791));
        logIn(main, "anna");
        assertTrue(allowed(main, 1156791));
        settings.countersModel.conversationsWrite = 3;
        assertFalse(allowed(main, 1156791));
        logIn(main, "tom");
        settings.countersModel = new CountersModel();
        assertTrue(allowed(main, 1156792));
        settings.countersModel.conversationsRead = 1;
        assertTrue(allowed(main, 1156790));
        assertFalse(allowed(main, 1156792));
        assertTrue(allowed(main, 2));
        settings.tokenReg.userProfile.level = 1;
        assertTrue(allowed(main, 1156792));
        settings.tokenReg.userProfile.active = 0;
        assertFalse(allowed(main, 1156792));
    }

    @Test
    public void preloadFillsEachFolderAndFirstPagesReplace() throws Exception {
        MainActivity main = start(MainActivity.class);
        logIn(main, "tom");
        main.preloadAllConversations();
        // Received counts ten times the others, so as long as the other folders together hold
        // fewer than ten, a total of 24 means two received and four elsewhere.
        waitFor(() -> WebHelper.conversationsReceived.size() * 10 + WebHelper.conversationsSent.size() + WebHelper.conversationsFavorites.size()
                + WebHelper.conversationsTrash.size() + WebHelper.conversationsIgnored.size() == 24);
        assertEquals("[http://localhost:1/beach.jpg]", WebHelper.conversationsReceived.get(0).images.toString());
        // A first-page load of the received folder replaces the preloaded list, so its size drops
        // to the single entry returned.
        main.baseApiPreloadConversations("eva", ConversationTypeModel.received, 1, null);
        waitFor(() -> WebHelper.conversationsReceived.size() == 1);
    }

    MembershipActivity membership(String name, boolean googleAccount) throws Exception {
        // Tests that expect the product list pass true; disconnectShowsTheBillingProblem passes
        // false and expects the billing problem dialog.
        if (googleAccount) {
            shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("me@example.com", "com.google"));
        }
        MainActivity main = start(MainActivity.class);
        logIn(main, name);
        // Opens Membership through the menu handler, then starts the screen it requests.
        main.navigationClicked(new NavigationItem("Membership"));
        return (MembershipActivity) open();
    }

    @Test
    public void memberSeesStatusFeaturesAndPrivacy() throws Exception {
        MembershipActivity membership = membership("eva", false);
        // For a VIP member the status and expiry are shown and the products are hidden; the
        // expected expiry is built with formatHumanDate, so locale and time zone match on both
        // sides.
        assertEquals("Your account is: VIP", membership.binding.accountText.getText().toString());
        assertEquals("Will expire on: " + Utils.formatHumanDate(1893456000000L), membership.binding.expireText.getText().toString());
        assertEquals(View.GONE, membership.binding.productsRecyclerview.getVisibility());
        assertEquals(5, membership.binding.featuresContainer.getChildCount());
        // Five feature rows: the first column shows a green check only in row 0 and red crosses
        // below it, while the second column is checked in every row.
        for (int i = 0; i < 5; i++) {
            ItemMembershipFeatureBinding row = new ItemMembershipFeatureBinding(membership.binding.featuresContainer.getChildAt(i));
            IconicsDrawable first = (IconicsDrawable) row.icon1.getDrawable();
            assertEquals(i == 0 ? FontAwesome.Icon.faw_check : FontAwesome.Icon.faw_times, first.getIcon());
            assertEquals(membership.getResources().getColor(i == 0 ? R.color.green_on : R.color.errors_color), first.getColor());
            assertEquals(FontAwesome.Icon.faw_check, ((IconicsDrawable) row.icon2.getDrawable()).getIcon());
        }
        // The privacy link opens the info page titled "Privacy policy".
        membership.binding.privacy.performClick();
        assertEquals("Privacy policy", ((UniversalViewActivity) open()).title);
    }

    @Test
    public void productsListedAndATapIsNotPaid() throws Exception {
        MembershipActivity membership = membership("tom", true);
        // Waits for the first product row to be laid out; eight products are listed, and row 0
        // reads the one-month premium with its price.
        waitFor(() -> membership.binding.productsRecyclerview.getChildCount() > 0);
        assertEquals(8, membership.binding.productsRecyclerview.getAdapter().getItemCount());
        TextView row = (TextView) membership.binding.productsRecyclerview.getChildAt(0);
        assertEquals("Premium, 1 month  $29.00", row.getText().toString());
        // peek runs the looper after the tap; neither the local settings nor users entry 2 on the
        // server may show premium afterwards.
        row.performClick();
        peek();
        assertFalse(SettingsHelper.amIPremium() || server.data.getAsJsonArray("users").get(2).getAsJsonObject().has("premium"));
    }

    @Test
    public void disconnectShowsTheBillingProblem() throws Exception {
        MembershipActivity membership = membership("tom", false);
        // Clicking the second child of the dialog's layout must finish the membership screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Billing problem!", shadowOf(dialog).getTitle());
        ((ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1).performClick();
        assertTrue(membership.isFinishing());
    }

    @Test
    public void completedPurchaseIsAcknowledgedLoggedAndSent() throws Exception {
        MembershipActivity membership = membership("tom", true);
        waitFor(() -> membership.binding.productsRecyclerview.getAdapter() != null);
        // Reflection reaches the private billingHelper and the listener held by its BillingClient,
        // so a purchase can be delivered straight to the app's callback.
        Field field = MembershipActivity.class.getDeclaredField("billingHelper");
        field.setAccessible(true);
        BillingHelper helper = (BillingHelper) field.get(membership);
        field = BillingClient.class.getDeclaredField("listener");
        field.setAccessible(true);
        PurchasesUpdatedListener listener = (PurchasesUpdatedListener) field.get(helper.billingClient);
        Purchase purchase = new Purchase("{productId: subscriptionvip2, purchaseToken: t, purchaseState: 1}", "");
        // The replacement client returns the same purchase from queryPurchases, so any later
        // purchase query agrees with the update being delivered.
        helper.billingClient = new BillingClient(membership, listener) {
            @Override
            public Purchase.PurchasesResult queryPurchases(String skuType) {
                return new Purchase.PurchasesResult(new BillingResult(0, ""), Collections.singletonList(purchase));
            }
        };
        // The purchase must end with the account shown as VIP, an analytics event logged with
        // price 99.0, and a PURCHASE log entry.
        listener.onPurchasesUpdated(new BillingResult(0, ""), Collections.singletonList(purchase));
        waitFor(() -> membership.binding.accountText.getVisibility() == View.VISIBLE);
        assertEquals("Your account is: VIP", membership.binding.accountText.getText().toString());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").get(0).msg.contains("price=99.0"));
        assertFalse(ShadowLog.getLogsForTag("PURCHASE").isEmpty());
    }

    @Test
    public void membershipRouting() throws Exception {
        MainActivity main = start(MainActivity.class);
        // Triples of login name, currentPayment and expected screen; each login is followed by the
        // Membership action and a check of the short name of the requested activity.
        String[] cases = {"anna", "1", "Membership", "anna", "2", "UniversalView", "anna", "3", "Membership", "tom", "3", "UniversalView", "peter", "1", "UniversalView"};
        for (int i = 0; i < cases.length; i += 3) {
            logIn(main, cases[i]);
            settings.currentPayment = Integer.parseInt(cases[i + 1]);
            main.performNavigationAction("Membership");
            assertEquals(cases[i + 2] + "Activity", nextName());
        }
        // Run again with the last case still in place, the requested intent's webUrl extra must
        // start with the expected page address and user id.
        main.performNavigationAction("Membership");
        assertTrue(next().getStringExtra("webUrl").startsWith("https://m.example.org/mail/e.php?id=1000150&u="));
    }
}
