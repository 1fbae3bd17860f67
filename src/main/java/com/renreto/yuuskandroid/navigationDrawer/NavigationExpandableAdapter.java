/*
 * Adapts a two-level list of NavigationItem objects to an ExpandableListView and reports taps to
 * one ClickListener. attach installs the adapter as the list's adapter and as both click
 * listeners. A tap on a child, or on a group with no children, is reported and consumed. A tap on
 * a group that has children is left to the list, so it expands or collapses. Rows are plain
 * TextViews created fresh on each call, with children indented further than groups.
 */
package com.renreto.yuuskandroid.navigationDrawer;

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

    private final List<NavigationItem> items;
    private final ClickListener listener;

    public NavigationExpandableAdapter(List<NavigationItem> items, ClickListener listener) {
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
        // Every item's children list must be non-null; an empty list marks a leaf that navigates
        // directly.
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

    /**
     * Ids are plain positions, and child ids repeat across groups; hasStableIds returns false to
     * match.
     */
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
        // convertView is not reused, so every call creates a new TextView.
        return row(parent, getGroup(groupPosition), 96);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return row(parent, getChild(groupPosition, childPosition), 160);
    }

    private TextView row(ViewGroup parent, NavigationItem item, int indent) {
        TextView view = new TextView(parent.getContext());
        view.setText(item.getTitle());
        // Padding is in pixels: the left side gets the indent (96 for groups, 160 for children),
        // and the other three sides get 24.
        view.setPadding(indent, 24, 24, 24);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
