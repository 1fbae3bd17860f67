package com.renreto.yuuskandroid.navigationDrawer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NavigationItem {
    private final String title;
    public List<NavigationItem> children = new ArrayList<>();

    public NavigationItem(String title, NavigationItem... children) {
        this.title = title;
        this.children.addAll(Arrays.asList(children));
    }

    public String getTitle() {
        return title;
    }
}
