/*
 * Shows a withdrawal amount passed in by start(), asks for an account holder name and an account,
 * and posts a withdrawal application with them. start() puts the amount in the "Withdraw" extra,
 * initView reads it into amount, and submitWithdraw sends that same string unchanged. The screen
 * closes only when UserSessionHelper.handleApiStatus accepts the returned status; otherwise it
 * stays open with the entered values.
 */
package com.brarovik.cleanmanage.activity.task;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.brarovik.cleanmanage.R;
import com.brarovik.cleanmanage.base.BaseActivity;
import com.brarovik.cleanmanage.common.ApiUrls;
import com.brarovik.cleanmanage.common.UserSessionHelper;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.brarovik.cleanmanage.utils.ToastUtils;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.Map;

public class Activity_withdrawalConfirm extends BaseActivity {


    private EditText etAlipayName;
    private EditText etAlipayAccount;
    private String amount;


    /**
     * The amount travels as text; this screen displays and sends it exactly as given and does no
     * numeric check on it.
     */
    public static void start(Context context, String amount) {
        Intent intent = new Intent(context, Activity_withdrawalConfirm.class);
        intent.putExtra("Withdraw", amount);
        context.startActivity(intent);
    }



    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        TextView tv_back = findViewById(R.id.tv_back);
        tv_back.setText(getString(R.string.enter_withdrawal_account));
        tv_back.setOnClickListener(this);
        amount = getIntent().getStringExtra("Withdraw");
        TextView tv_withdrawal_amount = findViewById(R.id.tv_withdrawal_amount);
        // The amount string is shown with the R.string.yuan text appended directly after it.
        tv_withdrawal_amount.setText(this.amount+getString(R.string.yuan));
        etAlipayName = findViewById(R.id.et_alipay_name);
        etAlipayAccount = findViewById(R.id.et_alipay_account);
        findViewById(R.id.btn_withdrawal_confirm).setOnClickListener(this);

        TextView textView = findViewById(R.id.tv_tips_text);
        // The tips text is read from the preference key "key_sp_share_incomeStatement", not
        // fetched by a request.
        textView.setText(PreferenceUtils.getString("key_sp_share_incomeStatement"));
    }

    @Override
    public void onBaseClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_withdrawal_confirm) {
            // Both inputs are trimmed, so input made only of spaces counts as empty. The name is
            // checked first, so when both fields are empty only the name prompt is shown.
            String alipayName = etAlipayName.getText().toString().trim();
            String alipayAccount = etAlipayAccount.getText().toString().trim();
            if (TextUtils.isEmpty(alipayName)) {
                ToastUtils.makeToast(getString(R.string.enter_alipay_name));
                return;
            }
            if (TextUtils.isEmpty(alipayAccount)) {
                ToastUtils.makeToast(getString(R.string.enter_alipay_account));
                return;
            }

            // The account is passed first and the name second, matching submitWithdraw's parameter
            // order.
            submitWithdraw(alipayAccount,alipayName);
        } else if (id == R.id.tv_back) {
            finish();
        }



    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_withdrawal_confirm;
    }

    /**
     * 提交提现
     */
    private void submitWithdraw(String alipayAccount,String alipayName) {
        // Both callbacks close this loading indicator before doing anything else.
        showLoding();
        Map<String, String> params = new HashMap<>();
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        params.put("amount", amount);
        // accountType is always sent as the fixed value "2".
        params.put("accountType", "2");
        params.put("account", alipayAccount);
        params.put("fullName", alipayName);
        HttpRequest2.create()
                .setUrl(ApiUrls.withdrawApplyUrl)
                .setHeaders(UserSessionHelper.authHeaders())
                .setParams(params)
                .execute(new HttpRequest2.Callback() {
                    @Override
                    public void onFailure(String error) {
                        // The loading indicator is closed, the error shown, and the screen stays
                        // open with the typed values, so the button can be pressed again.
                        closeLoding();
                        ToastUtils.makeToast(error);
                    }



                    @Override
                    public void onSuccess(String result) {
                        closeLoding();
                        // The raw response is logged under the "httpRequest" tag before it is
                        // parsed.
                        Logger.t("httpRequest").d(result);
                        HttpRequest resp = HttpRequest.resolve(result);
                        // Only a status that handleApiStatus accepts counts as success: the
                        // success message is shown and the screen closes. Any other status shows
                        // the server's APIDEC text and keeps the screen open.
                        if (UserSessionHelper.handleApiStatus(Activity_withdrawalConfirm.this, resp.getAPISTATUS())) {
                            ToastUtils.makeToast(getString(R.string.withdraw_success));
                            finish();
                        } else {
                            ToastUtils.makeToast(resp.getAPIDEC());
                        }
                    }
                });
    }
}
