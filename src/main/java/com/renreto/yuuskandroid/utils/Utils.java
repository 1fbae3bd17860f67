/*
 * Static helpers used across activities: starting screens, filling an app bar, formatting dates,
 * converting dp, toggling a loading overlay, and pulling image links out of conversation messages.
 * The show and hide pair share BaseActivity.binding, so the overlay is inflated once per activity
 * and after that only made visible or gone.
 */
package com.renreto.yuuskandroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.activities.BaseActivity;
import com.renreto.yuuskandroid.models.ConversationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class Utils {

    public static void startActivity(Context context, Class<?> activity) {
        context.startActivity(new Intent(context, activity));
    }

    /**
     * Android stacks the intents in order, so the last class given ends up on top and Back returns
     * through the earlier ones.
     */
    public static void startActivities(Context context, Class<?>... activities) {
        Intent[] intents = new Intent[activities.length];
        for (int i = 0; i < activities.length; i++) {
            intents[i] = new Intent(context, activities[i]);
        }
        context.startActivities(intents);
    }

    /**
     * onBack must not be null; it only runs when the back view is clicked, so a null value fails
     * at the click and not here.
     */
    public static void setBarTitle(Context context, View appBar, String title, final Runnable onBack) {
        ((TextView) appBar.findViewById(R.id.title)).setText(title);
        View back = appBar.findViewById(R.id.back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack.run();
            }
        });
    }

    public static String formatHumanDate(long milliseconds) {
        // Locale.US keeps month names in English whatever the device language; the default time
        // zone applies, so the same instant can print as a different day in another zone.
        return new SimpleDateFormat("d MMMM yyyy", Locale.US).format(new Date(milliseconds));
    }

    public static void showLoadingProgress(Context context) {
        // The context must be a BaseActivity or the cast throws; the overlay is inflated into the
        // content view on the first call only and reused after that.
        BaseActivity activity = (BaseActivity) context;
        if (activity.binding == null) {
            activity.binding = DataBindingUtil.inflate(LayoutInflater.from(activity), R.layout.custom_progress_layout,
                    (ViewGroup) activity.findViewById(android.R.id.content), true);
        }
        activity.binding.getRoot().setVisibility(View.VISIBLE);
    }

    public static void hideLoadingProgress(Context context) {
        final BaseActivity activity = (BaseActivity) context;
        // Posting to the UI thread lets background callbacks call this; if show was never called
        // the binding is null and nothing happens.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (activity.binding != null) {
                    activity.binding.getRoot().setVisibility(View.GONE);
                }
            }
        });
    }

    public static int dpToPx(int dp) {
        // Uses the system display density, not the activity's; for example 16 dp at density 2.0
        // rounds to 32 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static void conversationImagesExtractor(List<ConversationModel> conversations) {
        if (conversations == null) return;
        for (ConversationModel conversation : conversations) {
            // images is reset before the null check, so a conversation with no message ends with
            // an empty list rather than a stale or null one.
            conversation.images = new ArrayList<>();
            if (conversation.message == null) continue;
            for (String word : conversation.message.split("\\s+")) {
                if (word.matches("http\\S+\\.(jpg|png)")) {
                    conversation.images.add(word);
                }
            }
        }
    }
}
