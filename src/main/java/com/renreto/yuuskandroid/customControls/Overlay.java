package com.renreto.yuuskandroid.customControls;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.helpers.MessagesHelper;
import com.renreto.yuuskandroid.models.ButtonModel;

class Overlay {

    static void show(final Context context, final String tag, final String text, final ButtonModel... buttons) {
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content.findViewWithTag(tag) != null) return;
                LinearLayout layout = MessagesHelper.messageView(activity, text, buttons, new Runnable() {
                    @Override
                    public void run() {
                        hide(activity, tag);
                    }
                });
                layout.setTag(tag);
                layout.setClickable(true);
                layout.setBackgroundColor(activity.getResources().getColor(R.color.primary_light));
                content.addView(layout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
            }
        });
    }

    static void hide(final Context context, final String tag) {
        final Activity activity = (Activity) context;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup content = activity.findViewById(android.R.id.content);
                View view = content.findViewWithTag(tag);
                if (view != null) {
                    content.removeView(view);
                }
            }
        });
    }
}
