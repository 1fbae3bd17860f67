/*
 * Binds the main screen's views by id under one root: a nested app bar binding, a custom search
 * view, and the menu and members lists.
 */
package com.renreto.yuuskandroid.databinding;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;

import androidx.databinding.ViewDataBinding;

import com.renreto.yuuskandroid.R;
import com.renreto.yuuskandroid.customControls.CustomSearchView;

public class ActivityMainBinding extends ViewDataBinding {
    public final AppBarBinding appBar;
    public final CustomSearchView searchView;
    public final ExpandableListView menuList;
    public final ListView membersList;

    public ActivityMainBinding(View root) {
        super(root);
        // The app bar sub-tree gets its own binding, built from the view with id appBar found
        // under this root.
        appBar = new AppBarBinding(root.findViewById(R.id.appBar));
        searchView = root.findViewById(R.id.searchView);
        menuList = root.findViewById(R.id.menuList);
        membersList = root.findViewById(R.id.membersList);
    }
}
