/*
 * Binds the app bar's views under the given root. ActivityMainBinding and
 * ActivityMembershipBinding both embed it by passing in the view whose id is appBar.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;

public class AppBarBinding extends ViewDataBinding {
    public final Button back;
    public final TextView title;
    public final Switch sexSwitch;
    public final TextView conversationsIndicator;
    public final TextView notificationsIndicator;

    public AppBarBinding(View root) {
        // A null root fails with a NullPointerException on the first lookup below.
        super(root);
        back = root.findViewById(R.id.back);
        title = root.findViewById(R.id.title);
        sexSwitch = root.findViewById(R.id.sexSwitch);
        conversationsIndicator = root.findViewById(R.id.conversationsIndicator);
        notificationsIndicator = root.findViewById(R.id.notificationsIndicator);
    }
}
