/*
 * A titled menu node with a list of child nodes, each child built from a plain title string.
 */
package com.renreto.yuuskandroid.navigationDrawer;

import java.util.ArrayList;
import java.util.List;

public class NavigationItem {
    private final String title;
    public List<NavigationItem> children = new ArrayList<>();

    /**
     * Each child becomes a leaf, because the one-argument call passes no varargs and leaves its
     * children list empty.
     */
    public NavigationItem(String title, String... children) {
        this.title = title;
        for (String child : children) {
            this.children.add(new NavigationItem(child));
        }
    }

    public String getTitle() {
        return title;
    }
}
