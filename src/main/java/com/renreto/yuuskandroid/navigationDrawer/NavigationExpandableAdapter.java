package com.renreto.yuuskandroid.navigationDrawer;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.util.List;

public class NavigationExpandableAdapter extends BaseExpandableListAdapter implements ExpandableListView.OnGroupClickListener, ExpandableListView.OnChildClickListener {
    public interface ClickListener {
        void navigationClicked(NavigationItem item);
    }

    private final Context context;
    private final List<NavigationItem> items;
    private final ClickListener listener;

    public NavigationExpandableAdapter(Context context, List<NavigationItem> items, ClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public void attach(ExpandableListView view) {
        view.setAdapter(this);
        view.setOnGroupClickListener(this);
        view.setOnChildClickListener(this);
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (items.get(groupPosition).children.isEmpty()) {
            listener.navigationClicked(items.get(groupPosition));
            return true;
        }
        return false;
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        listener.navigationClicked(getChild(groupPosition, childPosition));
        return true;
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return items.get(groupPosition).children.size();
    }

    @Override
    public NavigationItem getGroup(int groupPosition) {
        return items.get(groupPosition);
    }

    @Override
    public NavigationItem getChild(int groupPosition, int childPosition) {
        return items.get(groupPosition).children.get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return row(getGroup(groupPosition), 48);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(getChild(groupPosition, childPosition), 96);
    }

    private TextView row(NavigationItem item, int indent) {
        TextView view = new TextView(context);
        view.setText(item.getTitle());
        view.setTextSize(16);
        view.setPadding(indent, 16, 16, 16);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
