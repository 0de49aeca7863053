/*
 * Base for fragments: onCreateView keeps the inflater and container, calls parseArguments,
 * initData and initView in that order, and returns whatever rootView holds afterwards, which
 * inflateView sets. It also hides the soft keyboard on each view creation and sends clicks through
 * a CommonUtils check before onViewClick.
 */
package com.brarovik.cleanmanage.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.brarovik.cleanmanage.utils.CommonUtils;

public abstract class BaseFragment extends Fragment implements
        View.OnClickListener {
    private LayoutInflater layoutInflater;
    private ViewGroup container;
    public View rootView;
    protected FragmentActivity activity;
    private InputMethodManager inputMethodManager;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The hosting context must be an instance of FragmentActivity, or attaching throws ClassCastException.
        activity = (FragmentActivity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.layoutInflater = inflater;
        this.container = container;
        // Any exception from the three hooks is printed and swallowed, so a failure leaves
        // rootView as it was, possibly null.
        try {
            parseArguments(getArguments());
            initData(savedInstanceState);
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        hideKeyboard();
        return rootView;
    }

    /**
     * 解析获取的参数，若無参数可以無视
     *
     * @param args 传进来的参数
     */
    protected abstract void parseArguments(Bundle args);

    /**
     * 初始化界面
     */
    protected abstract void initView();

    /**
     * 初始化加载数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public void onClick(View v) {
        // A click is dropped whenever notDoubleClick returns true; only otherwise does onViewClick
        // run.
        if (CommonUtils.notDoubleClick())
            return;
        onViewClick(v);
    }

    /**
     * 这里实现多个点击事件的详细方法
     *
     * @param v 被点击的控件
     */
    public abstract void onViewClick(View v);

    /**
     * Works only after onCreateView has stored the inflater, and does not attach the view to the
     * container itself.
     */
    protected void inflateView(int layoutId) {
        rootView = layoutInflater.inflate(layoutId, container, false);
    }

    /**
     * 关闭输入法
     */
    public void hideKeyboard() {
        try {
            // getCurrentFocus returns null when no view has focus; the resulting exception is
            // swallowed and the keyboard is left as it is.
            inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {

        }

    }

}
