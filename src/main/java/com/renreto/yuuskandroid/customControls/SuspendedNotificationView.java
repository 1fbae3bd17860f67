/*
 * Shows and hides a fixed account-suspended overlay under one shared "suspended" key, with no
 * buttons passed.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

public class SuspendedNotificationView {
    public static void handleSuspendPopup(Context context) {
        Overlay.show(context, "suspended", "Your account is suspended.");
    }

    public static void hideSuspendPopup(Context context) {
        Overlay.hide(context, "suspended");
    }
}
