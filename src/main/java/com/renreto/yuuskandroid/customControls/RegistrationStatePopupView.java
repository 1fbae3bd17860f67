/*
 * Shows and hides the overlay saying registration is incomplete. Both methods use the same
 * "registration" key, so hide targets the overlay that show created.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.activities.BaseActivity;
import com.renreto.yuuskandroid.models.ButtonModel;

public class RegistrationStatePopupView {
    public static void handleRegistrationPopup(final Context context) {
        // The button's action casts the Context to BaseActivity only when tapped, so callers must
        // pass a BaseActivity; any other Context throws ClassCastException at tap time.
        Overlay.show(context, "registration", "Your registration is not complete.", new ButtonModel("Complete registration", R.drawable.rounded_background_button, new Runnable() {
            @Override
            public void run() {
                ((BaseActivity) context).performNavigationAction("Complete registration");
            }
        }));
    }

    public static void hideRegistrationPopup(Context context) {
        Overlay.hide(context, "registration");
    }
}
