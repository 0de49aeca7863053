/*
 * Convenience entry points that build and show the app's dialogs. Each packs its arguments into a
 * Bundle under fixed string keys, constructs the matching dialog class, attaches the listener,
 * shows it and returns it. The showOk and showOkCancel overloads only fill parallel arrays of
 * button labels and colours, then hand them to showAlert. Every method that takes a Context casts
 * it to Activity, so it must be one. Callers get null instead of a dialog when that activity is
 * finishing.
 */
package com.brarovik.cleanmanage.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.brarovik.cleanmanage.Interface.AngDialogInterface;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.dialog.BottomListDialog;
import com.brarovik.cleanmanage.dialog.InputAlertDialog;
import com.brarovik.cleanmanage.dialog.LayoutDialog;
import com.brarovik.cleanmanage.dialog.ListAlertDialog;
import com.brarovik.cleanmanage.dialog.MessageAlertDialog;

/**
 * The util class help to invoke dialog.
 */
public class DialogUtils {

    // ok and cancel
    public static Dialog showOkCancel(Activity activity, String title, String message, AngDialogInterface.OnAlertClickListener alertClickListener) {
        // Slot 0 is the cancel button with colour ang_999999, and slot 1 the confirm button with
        // colour color4e9aed. The label and colour arrays stay index-aligned, so each button keeps
        // its colour.
        String[] itemArray = new String[2];
        int[] colorArray = new int[2];
        itemArray[0] = activity.getString(R.string.ang_cancel);
        itemArray[1] = activity.getString(R.string.ang_determine);
        colorArray[0] = activity.getResources().getColor(R.color.ang_999999);
        colorArray[1] = activity.getResources().getColor(R.color.color4e9aed);
        return showAlert(activity, title, message, itemArray, colorArray, alertClickListener);
    }

    /**
     * Same layout as above with caller text: cancelText labels the cancel slot, confirmText the confirm slot.
     */
    public static Dialog showOkCancel(Activity activity, String title, String message,
                                      String cancelText, String confirmText, AngDialogInterface.OnAlertClickListener alertClickListener) {
        // Only the labels come from the caller. Colours and slot order match the first overload.
        String[] itemArray = new String[2];
        int[] colorArray = new int[2];
        itemArray[0] = cancelText;
        itemArray[1] = confirmText;
        colorArray[0] = activity.getResources().getColor(R.color.ang_999999);
        colorArray[1] = activity.getResources().getColor(R.color.color4e9aed);
        return showAlert(activity, title, message, itemArray, colorArray, alertClickListener);
    }

    public static Dialog showOk(Activity activity, String title, String message,
                                AngDialogInterface.OnAlertClickListener alertClickListener) {
        // One-element arrays produce a single confirm button in color4e9aed.
        String[] itemArray = new String[1];
        int[] colorArray = new int[1];
        itemArray[0] = activity.getString(R.string.ang_determine);
        colorArray[0] = activity.getResources().getColor(R.color.color4e9aed);
        return showAlert(activity, title, message, itemArray, colorArray, alertClickListener);
    }

    public static Dialog showOk(Activity activity, String title, String message,
                                String confirmText, AngDialogInterface.OnAlertClickListener alertClickListener) {
        // Same single button, but with a caller-supplied label.
        String[] itemArray = new String[1];
        int[] colorArray = new int[1];
        itemArray[0] = confirmText;
        colorArray[0] = activity.getResources().getColor(R.color.color4e9aed);
        return showAlert(activity, title, message, itemArray, colorArray, alertClickListener);
    }

    public static Dialog showAlert(Context context, String title, String message, String[] itemArray, int[] colorArray,
                                   AngDialogInterface.OnAlertClickListener alertClickListener) {
        // When the activity is finishing, no dialog is created and the method returns null, so
        // callers must allow for that. A Context that is not an Activity fails at this cast.
        if (((Activity) context).isFinishing())
            return null;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("message", message);
        args.putStringArray("string_array", itemArray);
        args.putIntArray("int_array", colorArray);
        MessageAlertDialog alert = new MessageAlertDialog(context, args);
        alert.setAlertClickListener(alertClickListener);
        // Taps outside the dialog do not dismiss it. The back key still follows the dialog's own
        // cancelable setting, which this method leaves untouched.
        alert.setCanceledOnTouchOutside(false);
        alert.show();
        return alert;
    }

    /**
     * List dialog built from a title and item labels only, with no message or colours. The
     * touch-outside setting is left at the dialog's default.
     */
    public static Dialog showAlertItem(Context context, String title, String[] itemArray, AngDialogInterface.OnItemAlertClickListener itemClickListener) {
        if (((Activity) context).isFinishing())
            return null;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("string_array", itemArray);
        ListAlertDialog alert = new ListAlertDialog(context, args);
        alert.setItemClickListener(itemClickListener);
        alert.show();
        return alert;
    }

    /**
     * Bottom list that reuses showAlert's string_array and int_array keys, so each item can have
     * its own colour.
     */
    public static Dialog showDownItem(Context context, String title, String[] itemArray, int[] colorArray, AngDialogInterface.OnItemAlertClickListener itemClickListener) {
        if (((Activity) context).isFinishing())
            return null;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putStringArray("string_array", itemArray);
        args.putIntArray("int_array", colorArray);
        BottomListDialog alert = new BottomListDialog(context, args);
        alert.setItemClickListener(itemClickListener);
        alert.show();
        return alert;
    }

    /**
     * Shows the given layout under "resource_id", with msg passed under the "title" key. The
     * dismiss flag controls closing on an outside tap, and the cancel flag controls closing with
     * the back key.
     */
    public static Dialog showLoading(Context context, String msg, int layoutId, boolean dismiss, boolean cancel) {
        if (((Activity) context).isFinishing())
            return null;
        Bundle args = new Bundle();
        args.putInt("resource_id", layoutId);
        args.putString("title", msg);
        LayoutDialog wait = new LayoutDialog(context, args);
        wait.setCanceledOnTouchOutside(dismiss);
        wait.setCancelable(cancel);
        wait.show();
        return wait;
    }

    /**
     * Input dialog that receives a title, initial content and a number under "title", "content"
     * and "number". The entered result goes to the input listener.
     */
    public static Dialog showDownInput(Context context, String title, String content, int number,
                                       AngDialogInterface.OnInputAlertClickListener inputClickListener) {
        if (((Activity) context).isFinishing())
            return null;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putInt("number", number);
        InputAlertDialog alert = new InputAlertDialog(context, args);
        alert.setInputClickListener(inputClickListener);
        alert.show();
        return alert;
    }

}
