package com.brarovik.cleanmanage.wechat.model;

import java.util.ArrayList;
import java.util.List;

public class ParentCategory extends CleanCategory {


    private List<FileGroup> groups;

    public ParentCategory(String name, long size, int type, String path, String extra) {
        super(name, size, type, path, extra);
        groups = new ArrayList<>();
    }

    /**
     * Returns the first group with this name, or null. A null name throws NullPointerException.
     */
    public FileGroup findGroup(String name) {
        for (FileGroup group : groups) {
            if (name.equals(group.getName())) {
                return group;
            }
        }
        return null;
    }

    public void addGroup(FileGroup group) {
        groups.add(group);
    }

    public List<FileGroup> getGroups() {
        return groups;
    }

    /**
     * Empty when there are no groups or when every group is empty.
     */
    @Override
    public boolean isEmpty() {
        if (groups.isEmpty()) {
            return true;
        }
        for (FileGroup group : groups) {
            if (!group.isEmpty()) {
                return false;
            }
        }
        return true;
    }
}
