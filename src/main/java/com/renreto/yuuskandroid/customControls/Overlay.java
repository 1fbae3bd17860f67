/*
 * Adds and removes tagged message panels at the bottom of an activity's content frame, for the
 * popup helpers in this package. The tag identifies each panel: show does nothing if a panel with
 * that tag is already there, and hide removes a panel by its tag.
 */
package com.renreto.yuuskandroid.customControls;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.helpers.MessagesHelper;
import com.renreto.yuuskandroid.models.ButtonModel;

class Overlay {

    static void show(final Context context, final String tag, String text, ButtonModel... buttons) {
        // The context must be an Activity; any other context makes this cast fail.
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        if (content.findViewWithTag(tag) != null) return;
        LinearLayout layout = MessagesHelper.messageView(context, text, buttons, new Runnable() {
            @Override
            public void run() {
                hide(context, tag);
            }
        });
        layout.setTag(tag);
        // Clickable, so taps on the panel do not pass through to the views beneath it.
        layout.setClickable(true);
        layout.setBackgroundColor(context.getResources().getColor(R.color.primary_light));
        content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    static void hide(Context context, String tag) {
        ViewGroup content = ((Activity) context).findViewById(android.R.id.content);
        content.removeView(content.findViewWithTag(tag));
    }
}
