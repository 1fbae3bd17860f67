/*
 * Resolves the membership screen's views by id once, in the constructor, and exposes them as final
 * public fields, so callers never repeat findViewById.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.renreto.yuuskandroid.R;

public class ActivityMembershipBinding extends ViewDataBinding {
    public final AppBarBinding appBar;
    public final ImageView icon1;
    public final ImageView icon2;
    public final LinearLayout featuresContainer;
    public final TextView accountText;
    public final TextView expireText;
    public final LinearLayout termsContainer;
    public final TextView privacy;
    public final TextView terms;
    public final RecyclerView productsRecyclerview;

    public ActivityMembershipBinding(View root) {
        super(root);
        // findViewById returns null when an id is not found under root, and the matching field
        // then holds null.
        appBar = new AppBarBinding(root.findViewById(R.id.appBar));
        icon1 = root.findViewById(R.id.icon1);
        icon2 = root.findViewById(R.id.icon2);
        featuresContainer = root.findViewById(R.id.featuresContainer);
        accountText = root.findViewById(R.id.accountText);
        expireText = root.findViewById(R.id.expireText);
        termsContainer = root.findViewById(R.id.termsContainer);
        privacy = root.findViewById(R.id.privacy);
        terms = root.findViewById(R.id.terms);
        // The product list is a RecyclerView; its layout manager and adapter are not set here.
        productsRecyclerview = root.findViewById(R.id.productsRecyclerview);
    }
}
