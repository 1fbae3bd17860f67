/*
 * Shows the newest entry of WebHelper's notification list in a bottom overlay tagged
 * notificationsPopup, or removes that overlay; an empty list shows nothing.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

import com.renreto.yuuskandroid.helpers.WebHelper;

public class NotificationsPopupView {
    public static void handleNotificationPopup(Context context) {
        if (!WebHelper.userNotifications.isEmpty()) {
            Overlay.show(context, "notificationsPopup", WebHelper.userNotifications.get(WebHelper.userNotifications.size() - 1));
        }
    }

    public static void hideNotificationsPopupStop(Context context) {
        Overlay.hide(context, "notificationsPopup");
    }
}
