/*
 * Shows or hides a bottom overlay tagged facebookShare that invites the user to share on Facebook.
 * Share hands the activity to FacebookUtils; Close clears the displaySharedWithFacebookUntilAction
 * setting and saves it.
 */
package com.renreto.yuuskandroid.customControls;

import android.app.Activity;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.helpers.SettingsHelper;
import com.renreto.yuuskandroid.models.ButtonModel;
import com.renreto.yuuskandroid.utils.FacebookUtils;

public class FacebookShareView {
    public static void handleFacebookShareView(final Activity activity) {
        Overlay.show(activity, "facebookShare", "Share us with your friends on Facebook.",
                new ButtonModel("Share", R.drawable.rounded_background_button, new Runnable() {
                    @Override
                    public void run() {
                        FacebookUtils.shareWithFacebookAction(activity);
                    }
                }),
                new ButtonModel("Close", R.drawable.rounded_background_button, new Runnable() {
                    @Override
                    public void run() {
                        // Only Close clears the flag; Share leaves it set.
                        SettingsHelper.settings.displaySharedWithFacebookUntilAction = false;
                        SettingsHelper.saveSettings();
                    }
                }));
    }

    public static void hideFacebookSharePopup(Activity activity) {
        Overlay.hide(activity, "facebookShare");
    }
}
