/*
 * Shows toasts with a custom layout, putting the message in its tv_toast text view and offsetting
 * the toast 80 dp from the chosen gravity edge. The short overloads default to a short duration at
 * the bottom, and all of them take their context from AngHelper.
 */
package com.brarovik.cleanmanage.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.brarovik.cleanmanage.R;

@SuppressLint("ShowToast")
public class ToastUtils {


    public static Context getContext() {
        return AngHelper.getContext();
    }

    public static void makeToast(String text) {
        makeToast(text, true, Gravity.BOTTOM);
    }

    public static void makeToast(@StringRes int stringId) {
        Resources resources = getContext().getResources();
        makeToast(resources.getString(stringId), true, Gravity.BOTTOM);
    }

    public static void makeToast(String text, boolean isShort, int gravity) {
        Context context = getContext();
        View toastView = View.inflate(context, R.layout.ang_view_toast_text, null);
        TextView tv = toastView.findViewById(R.id.tv_toast);
        tv.setText(text);
        // Here isShort == true means LENGTH_SHORT and false means LENGTH_LONG.
        Toast toast = Toast.makeText(context, text, isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        // setView replaces the default toast view, so the text shown is the one set on tv, not the
        // one given to makeText.
        toast.setView(toastView);
        toast.setDuration(isShort ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
        int offset = dp2px(context, 80);
        toast.setGravity(gravity, 0, offset);
        toast.show();
    }

    private static int dp2px(Context context, float dp) {
        // Scales dp by the display density and truncates; at density 2.0, 80 dp becomes 160 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }
}
