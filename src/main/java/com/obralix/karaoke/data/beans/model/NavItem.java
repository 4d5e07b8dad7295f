/*
 * An immutable pair of resource ids for one tab, fixed in the constructor and read through
 * getters. The ids are not checked.
 */
package com.obralix.karaoke.data.beans.model;

/**
 * A tab entry: a string resource for its title and a drawable resource (usually a selector) for
 * its icon.
 */
public class NavItem {
    private final int titleRes;
    private final int iconRes;

    public NavItem(int titleRes, int iconRes) {
        this.titleRes = titleRes;
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public int getIconRes() {
        return iconRes;
    }
}
