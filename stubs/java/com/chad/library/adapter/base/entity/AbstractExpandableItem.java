/* Stand-in for BRVAH's AbstractExpandableItem (com.chad.library), which no registry serves: a group
 * item holding sub items and whether they are shown. */
package com.chad.library.adapter.base.entity;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractExpandableItem<T> {
    private final List<T> subItems = new ArrayList<>();
    private boolean expanded;

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /**
     * Never null here; in BRVAH, null until a sub item is added.
     */
    public List<T> getSubItems() {
        return subItems;
    }

    public void addSubItem(T subItem) {
        subItems.add(subItem);
    }

    /** Nesting depth of the group, 0 for the top level. */
    public abstract int getLevel();
}
