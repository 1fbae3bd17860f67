/*
 * Binds a membership feature row that holds two icon and text pairs, icon1 with notificationText1
 * and icon2 with notificationText2, all resolved once under the given root.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;

public class ItemMembershipFeatureBinding extends ViewDataBinding {
    public final ImageView icon1;
    public final TextView notificationText1;
    public final ImageView icon2;
    public final TextView notificationText2;

    public ItemMembershipFeatureBinding(View root) {
        super(root);
        icon1 = root.findViewById(R.id.icon1);
        notificationText1 = root.findViewById(R.id.notificationText1);
        icon2 = root.findViewById(R.id.icon2);
        notificationText2 = root.findViewById(R.id.notificationText2);
    }
}
