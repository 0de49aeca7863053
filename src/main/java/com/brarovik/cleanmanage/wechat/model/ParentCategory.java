/*
 * Category whose items are split into named FileGroups, one for each day string from
 * DateUtils.long2DateSimple. addByDay sorts the incoming list newest first, then finds or creates
 * the group named for each item's day. Groups are therefore appended in the order their first item
 * appears in the sorted list. isEmpty is true when there are no groups or when every group has no
 * content.
 */
package com.brarovik.cleanmanage.wechat.model;

import com.brarovik.cleanmanage.utils.DateUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ParentCategory extends CleanCategory {


    private List<FileGroup> groups;

    public ParentCategory(String name, long size, int type, String path, String extra) {
        super(name, size, type, path, extra);
        groups = new ArrayList<>();
    }

    /**
     * Linear search for an exact name match that returns the first match. A null name throws
     * NullPointerException from equals.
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

    /**
     * Sorts the items newest first and puts them in one group per day.
     */
    public void addByDay(List<CleanItem> items) {
        // Sorts the caller's list in place. Long.compare with b before a orders larger times first
        // without the overflow that subtraction could cause.
        Collections.sort(items, (a, b) -> Long.compare(b.time, a.time));
        for (CleanItem item : items) {
            String day = DateUtils.long2DateSimple(item.time);
            FileGroup group = findGroup(day);
            if (group == null) {
                group = new FileGroup();
                group.setName(day);
                addGroup(group);
            }
            group.add(item);
        }
    }

    public List<FileGroup> getGroups() {
        return groups;
    }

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
