/*
 * Removes the overlay tagged notificationsList from the current activity's content.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;

public class NotificationsListView {
    public static void hideNotifications(Context context) {
        Overlay.hide(context, "notificationsList");
    }
}
