/*
 * Collects short notification strings in a shared static list and shows all of them, joined one
 * per line, in one keyed overlay.
 */
package com.renreto.yuuskandroid.customControls;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class ShortNotificationsListView {
    /**
     * Grows with each non-null item, and nothing in this class removes entries.
     */
    public static List<String> pending = new ArrayList<>();

    public static void displayShortNotification(Context context, String item) {
        // A null item re-shows the current list without adding to it; if the list is empty,
        // nothing is shown.
        if (item != null) {
            pending.add(item);
        }
        if (!pending.isEmpty()) {
            Overlay.show(context, "shortNotifications", TextUtils.join("\n", pending));
        }
    }

    public static void hideNotificationsGlobal(Context context) {
        Overlay.hide(context, "shortNotifications");
    }
}
