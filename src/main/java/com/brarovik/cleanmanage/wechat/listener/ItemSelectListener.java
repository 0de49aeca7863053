/*
 * Callbacks for selection changes with size and position, Integer-keyed button-state maps, and
 * item view clicks.
 */
package com.brarovik.cleanmanage.wechat.listener;

import android.view.View;

import java.util.Map;

public interface ItemSelectListener {

    void selectState(long size, boolean change, int position);

    void selectButton(Map<Integer, Boolean> buttonStateHashMap, int type);

    void onClick(View view, int position);
}
