/*
 * Withdrawal screen. It shows the stored cash balance, shows a hint when that balance is below the
 * stored minimum, and lists fixed amounts in a three-column grid read from a JSON array kept in
 * preferences. Tapping an amount opens the confirmation screen if the balance covers it, and
 * otherwise shows an insufficient-balance dialog. The right title button shows the stored rule
 * text in a dialog, and the task button opens MainActivity with 2. refreshBalance sets the balance
 * each tap is checked against, and it runs before the grid is filled.
 */
package com.brarovik.cleanmanage.activity.task;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.activity.MainActivity;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.dialog.ViewDialog;
import com.brarovik.cleanmanage.utils.CommonUtils;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 注释：提现
 */

public class Activity_withdraw extends BaseActivity {

    private TextView cashAmountView;
    private View balanceHintView;
    private RecyclerView recyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> adapter;
    /**
     * Last parsed cash balance that each tapped amount is compared against; it stays 0 when no
     * balance string is stored.
     */
    private double cashBalance;

    public static void start(Context context) {
        Intent starter = new Intent(context, Activity_withdraw.class);
        context.startActivity(starter);
    }

    @Override
    protected void initView() {
        TextView tvBack = findViewById(R.id.tv_back);
        TextView tvTitleRight = findViewById(R.id.tv_title_right);
        tvBack.setText(getString(R.string.withdraw));
        tvBack.setOnClickListener(this);
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setOnClickListener(this);
        cashAmountView = findViewById(R.id.tv_cash_amount);
        balanceHintView = findViewById(R.id.view_current_balance);
        findViewById(R.id.btn_go_task_make).setOnClickListener(this);
        recyclerView = findViewById(R.id.rv_list);
        setupGrid();
    }

    @Override
    protected void initData() {
        // 提现金额配置
        loadAmountConfig();


    }

    /**
     * Refreshes the balance, then parses the stored config as a JSON list and casts each element
     * to String. For example, ["10","50","100"] adds three cells. An empty config leaves the grid
     * with no items.
     */
    private void loadAmountConfig() {
        refreshBalance();
        List<String> amounts = new ArrayList<>();
        String configJson = PreferenceUtils.getString("key_sp_withdrawalAmountConfig");
        if (!TextUtils.isEmpty(configJson)) {
            Gson gson = new Gson();
            for (Object next : gson.fromJson(configJson, List.class)) {
                amounts.add((String) next);
            }
            adapter.addData(amounts);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    /**
     * cashBalance is reset to 0 before parsing, so a missing stored balance counts as zero, and
     * the minimum also defaults to 0. A balance of 3.5 with a minimum of 10 shows the hint, a
     * balance of 12 hides it, and with both missing 0 < 0 is false, so the hint is hidden. When
     * logged out, only the amount text is set to 0 and the hint keeps its current visibility.
     */
    public void refreshBalance() {
        if (PreferenceUtils.getBoolean("key_sp_islogin")) {
            cashBalance = 0;
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_cashBalance"))) {
                cashBalance = Double.valueOf(PreferenceUtils.getString("key_sp_cashBalance"));
                UserSessionHelper.setTextIfNotEmpty(cashAmountView, UserSessionHelper.formatNumber(cashBalance));
            }
            double minWithdrawalAmount = 0;
            if (!TextUtils.isEmpty(PreferenceUtils.getString("key_sp_minWithdrawalAmount"))) {
                minWithdrawalAmount = Double.valueOf(PreferenceUtils.getString("key_sp_minWithdrawalAmount"));
            }
            if (cashBalance < minWithdrawalAmount) {
                balanceHintView.setVisibility(View.VISIBLE);
            } else {
                balanceHintView.setVisibility(View.GONE);
            }
        } else {
            cashAmountView.setText("0");
        }
    }

    @Override
    public void onBaseClick(View v) {
        switch (v.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.btn_go_task_make:
                MainActivity.start(instance, 2);
                break;
            case R.id.tv_title_right:
                showRuleDialog();
                break;
        }

    }

    private void setupGrid() {
        adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.view_withdrawal_amount_grid) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindAmount(helper, item);
            }

            protected void bindAmount(BaseViewHolder helper, String item) {
                // Cell text is the amount string followed by the yuan suffix resource.
                helper.setText(R.id.tv_withdrawal_amount, item + getString(R.string.yuan));
            }
        };

        recyclerView.setLayoutManager(new GridLayoutManager(instance, 3));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // When notDoubleClick returns true, the tap is dropped before any balance check.
                if (CommonUtils.notDoubleClick())
                    return;

                String amount = (String) adapter.getData().get(position);
                // The cell string is parsed and compared inclusively: "10" with a balance of 10.0
                // opens confirmation, while "50" with 12.5 shows the dialog.
                if (Double.valueOf(amount) <= cashBalance) {
                    Activity_withdrawalConfirm.start(instance, amount);
                } else {
                    showInsufficientDialog();
                }
            }
        });
    }

    /**
     * Informs the user that the balance is too low. Only the confirm text's listener dismisses the
     * dialog.
     */
    private void showInsufficientDialog(){
        View contentView = LayoutInflater.from(instance).inflate(R.layout.view_dialog_b, null);
        final ViewDialog dialog = new ViewDialog(contentView);
        TextView titleTextView = contentView.findViewById(R.id.titleTextView);
        TextView messageTextView = contentView.findViewById(R.id.messageTextView);
        TextView confirmTextView = contentView.findViewById(R.id.tv_confirm);
        titleTextView.setText(getString(R.string.prompt));
        messageTextView.setText(getString(R.string.insufficient_balance_try_again));
        confirmTextView.setText(getString(R.string.got_it));
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Marked not cancelable; the confirm listener above is what calls dismiss.
        dialog.setCancelable(false);
        dialog.show();
    }

    private void showRuleDialog() {
        View contentView = LayoutInflater.from(instance).inflate(R.layout.view_dialog_a, null);
        final ViewDialog dialog = new ViewDialog(contentView);
        TextView titleTextView = contentView.findViewById(R.id.titleTextView);
        TextView messageTextView = contentView.findViewById(R.id.messageTextView);
        TextView confirmTextView = contentView.findViewById(R.id.tv_confirm);
        titleTextView.setText(getString(R.string.rule_description));
        // The rule text comes straight from the stored preference, with no formatting applied.
        messageTextView.setText(PreferenceUtils.getString("key_sp_share_withdrawalDescription"));
        confirmTextView.setText(getString(R.string.got_it));
        contentView.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setCancelable(false);
        dialog.show();
    }

}
