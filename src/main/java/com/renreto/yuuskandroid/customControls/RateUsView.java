/*
 * Shows a keyed "rateUs" overlay asking for a rating, with one button that opens the app's store
 * listing and a "Later" button that has no action.
 */
package com.renreto.yuuskandroid.customControls;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.models.ButtonModel;

public class RateUsView {
    public static void handleRateUsView(final Activity activity) {
        Overlay.show(activity, "rateUs", "Please rate us.",
                new ButtonModel("Rate us", R.drawable.rounded_background_button, new Runnable() {
                    @Override
                    public void run() {
                        // The listing URI is built from this app's own package name when the
                        // button is tapped, so it follows whatever application id the build uses.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
                    }
                }),
                new ButtonModel("Later", R.drawable.rounded_background_button, null));
    }
}
