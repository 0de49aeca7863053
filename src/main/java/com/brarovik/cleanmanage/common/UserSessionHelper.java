/*
 * Keeps the signed-in session in PreferenceUtils keys and runs the app's daily task bookkeeping.
 * saveLogin writes the keys from a login response, and logout resets them, calls clearUserExtras,
 * restores two config files from assets and deletes the reminder and task files. fetchAccountInfo
 * sends the stored user id with the token header from authHeaders, then passes the reply through
 * parseHttpResponse, which uses handleApiStatus to accept status "2000" and to force a logout on
 * "50000". Daily tasks live in task_config.json as a JSON map keyed by task name:
 * checkTaskDoneToday and getTaskActivityId read it, and markTaskDone rewrites it and then sends an
 * explicit broadcast to AppReceiver. The remaining methods are small helpers for text, broadcasts,
 * number formatting and the clipboard.
 */
package com.brarovik.cleanmanage.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brarovik.cleanmanage.activity.login.Activity_Login;
import com.brarovik.cleanmanage.base.BaseApplication;
import com.brarovik.cleanmanage.http.HttpRequest2;
import com.brarovik.cleanmanage.model.EventTypeFileBean;
import com.brarovik.cleanmanage.model.TaskFileBean;
import com.brarovik.cleanmanage.model.http.AccountInfoBean;
import com.brarovik.cleanmanage.model.http.HttpRequest;
import com.brarovik.cleanmanage.model.http.LoginInfo;
import com.brarovik.cleanmanage.utils.JsonFileUtil;
import com.brarovik.cleanmanage.utils.PreferenceUtils;
import com.orhanobut.logger.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * UserSessionHelper：提供登录会话管理与通用工具方法。
 */
public class UserSessionHelper {
    /**
     * The pattern has day precision only, so isSameDay treats two timestamps as equal when they
     * fall on the same calendar date in the device's default time zone.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public static List<EventTypeFileBean.DataBean> eventTypeItems = new ArrayList<>();

    /**
     * 保存登录状态信息
     *
     * @param body 登录状态信息
     */
    public static void saveLogin(LoginInfo body) {
        // Every value is read through body.getAPIDATA(), so both body and that object must be
        // non-null. The login flag set here is the one handleApiStatus checks before it forces a
        // logout.
        PreferenceUtils.putBoolean("key_sp_islogin", true);
        PreferenceUtils.putString("key_sp_token", body.getAPIDATA().getToken());
        PreferenceUtils.putString("key_sp_mobile", body.getAPIDATA().getPhone());
        PreferenceUtils.putInt("key_sp_sex", body.getAPIDATA().getGender());
        PreferenceUtils.putString("key_sp_facepath", body.getAPIDATA().getAvatar());
        PreferenceUtils.putString("key_sp_nickname", body.getAPIDATA().getNickName());
        PreferenceUtils.putString("key_sp_wx_nickname", body.getAPIDATA().getWxNickName());
        PreferenceUtils.putLong("key_sp_userid", body.getAPIDATA().getUser_id());
    }

    /**
     * 注销，清空登录状态信息
     */
    public static void logout() {
        // Once the flag is false, handleApiStatus ignores status "50000", so a second failing
        // request does not start another logout.
        PreferenceUtils.putBoolean("key_sp_islogin", false);
        PreferenceUtils.putString("key_sp_token", null);
        PreferenceUtils.putString("key_sp_mobile", null);
        PreferenceUtils.putString("key_sp_facepath", null);
        PreferenceUtils.putString("key_sp_nickname", null);
        PreferenceUtils.putString("key_sp_wx_nickname", null);
        // The user id is reset to -1 rather than null. fetchAccountInfo would therefore send "-1"
        // as user_id if it ran after a logout.
        PreferenceUtils.putLong("key_sp_userid", -1L);

        // This clears the eight account values that fetchAccountInfo stores, together with the
        // invite, withdrawal and share settings.
        clearUserExtras();

        // 重新复制类型配置文件
        JsonFileUtil.copyAssetFileToFiles(BaseApplication.getAppContext(), "type_config.json");

        // The budget file is restored from the packaged asset in the same way as the type file.
        JsonFileUtil.copyAssetFileToFiles(BaseApplication.getAppContext(), "budget_config.json");

        // 删除提醒配置文件
        JsonFileUtil.deleteFiles(BaseApplication.getAppContext(), "reminder_config.json");

        // 删除任务配置文件
        JsonFileUtil.deleteFiles(BaseApplication.getAppContext(), "task_config.json");
    }

    /**
     * Resets account-derived preferences: the string values become null, the counters and the
     * invite user id become 0, and the pie-chart flag becomes false.
     */
    public static void clearUserExtras() {
        PreferenceUtils.putString("key_sp_cashBalance", null);
        PreferenceUtils.putString("key_sp_goldBalance", null);
        PreferenceUtils.putInt("key_sp_totalSigningCard", 0);
        PreferenceUtils.putInt("key_sp_totalRecordDay", 0);
        PreferenceUtils.putInt("key_sp_totalRecord", 0);

        PreferenceUtils.putLong("key_sp_invite_user_id", 0L);
        PreferenceUtils.putString("key_sp_yesterdayIncome", null);
        PreferenceUtils.putInt("key_sp_invite_user_hasbeen", 0);
        PreferenceUtils.putString("key_sp_goldExchangeRate", null);
        PreferenceUtils.putString("key_sp_minWithdrawalAmount", null);
        PreferenceUtils.putString("key_sp_withdrawalAmountConfig", null);
        PreferenceUtils.putString("key_sp_share_withdrawalDescription", null);
        PreferenceUtils.putString("key_sp_share_incomeStatement", null);
        PreferenceUtils.putString("key_sp_InviteCode", null);
        PreferenceUtils.putString("key_sp_share_invitations", null);

        PreferenceUtils.putBoolean("key_sp_isPieChart", false);
    }

    /**
     * 获取个人账户信息 (user/userAccountInfo) and stores it; onStored runs once all eight values are
     * written. MainActivity and AppReceiver both sync through it.
     */
    public static void fetchAccountInfo(Context context, Runnable onStored) {
        Map<String, String> params = new HashMap<>();
        // The id comes from the value saveLogin stored, so this request is only meaningful after a
        // login.
        params.put("user_id", String.valueOf(PreferenceUtils.getLong("key_sp_userid")));
        // The token header is needed here because a "50000" reply to this request logs the user
        // out through parseHttpResponse.
        HttpRequest2.create().setUrl(ApiUrls.userAccountInfoUrl).setHeaders(authHeaders())
                .setParams(params).execute(new HttpRequest2.Callback() {
            @Override
            public void onSuccess(String response) {
                // A null result leaves every stored value unchanged, and onStored does not run.
                AccountInfoBean accountInfo = parseHttpResponse(context, response, AccountInfoBean.class);
                // The result is null when the status is not "2000" or when Gson yields nothing.
                if (accountInfo != null) {
                    // Cash, gold and yesterday's income are stored through String.valueOf, so
                    // later readers get them as strings, not numbers.
                    PreferenceUtils.putString("key_sp_cashBalance", String.valueOf(accountInfo.getAPIDATA().getCashBalance()));
                    PreferenceUtils.putString("key_sp_goldBalance", String.valueOf(accountInfo.getAPIDATA().getGoldBalance()));
                    PreferenceUtils.putInt("key_sp_totalSigningCard", accountInfo.getAPIDATA().getTotalSigningCard());
                    PreferenceUtils.putInt("key_sp_totalRecordDay", accountInfo.getAPIDATA().getTotalRecordDay());
                    PreferenceUtils.putInt("key_sp_totalRecord", accountInfo.getAPIDATA().getTotalRecord());
                    PreferenceUtils.putLong("key_sp_invite_user_id", accountInfo.getAPIDATA().getInvite_user_id());
                    PreferenceUtils.putString("key_sp_yesterdayIncome", String.valueOf(accountInfo.getAPIDATA().getYesterdayIncome()));
                    PreferenceUtils.putInt("key_sp_invite_user_hasbeen", accountInfo.getAPIDATA().getInvite_user_hasbeen());
                    // onStored is called without a null check, so callers must always pass a
                    // Runnable.
                    onStored.run();
                }
            }

            @Override
            public void onFailure(String error) {
                // A failure is only logged. The stored values stay as they were, and onStored is
                // not called.
                Logger.d(error, new Object[0]);
            }
        });
    }

    /**
     * 用于需要校验登录的接口头信息设置
     *
     * @return HTTP Header (Map对象)
     */
    public static Map<String, String> authHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        // The header carries whatever token saveLogin last stored.
        String token = PreferenceUtils.getString("key_sp_token");
        headers.put("X-Api-Token", token);
        return headers;
    }

    /**
     * Returns true only for "2000". For "50000" while logged in, it calls logout and then
     * Activity_Login.start, and returns false. Any other status, or "50000" while logged out, just
     * returns false. apiStatus must be non-null because equals is called on it. Example: "50000"
     * with the login flag true clears the session, and the caller receives false.
     */
    public static boolean handleApiStatus(Context context, String apiStatus) {
        if (apiStatus.equals("2000")) {
            return true;
        } else if (apiStatus.equals("50000") && PreferenceUtils.getBoolean("key_sp_islogin")) {
            logout();
            Activity_Login.start(context);
        }
        return false;
    }

    /**
     * Logs the raw response, then returns the parsed object only on status "2000". Returns null
     * otherwise, so callers must null-check the result.
     */
    public static <T> T parseHttpResponse(Context context, String response, Class<T> classType) {
        Logger.t("httpRequest").d(response);
        // Only the status envelope is read first. The full typed parse happens only after
        // handleApiStatus accepts the status, so the response string is parsed twice.
        HttpRequest httpRequest = HttpRequest.resolve(response);
        if (UserSessionHelper.handleApiStatus(context, httpRequest.getAPISTATUS())) {
            Gson gson = new Gson();
            // Gson returns null for empty input, and the check below turns that case into a null
            // result as well.
            T apiRequest = gson.fromJson(response, classType);
            if (apiRequest != null) {
                // 请求成功
                return apiRequest;
            }
        }
        return null;
    }

    public static void setTextIfNotEmpty(TextView textView, String text) {
        // A null or empty text leaves the view's current text unchanged.
        if (!TextUtils.isEmpty(text)) {
            textView.setText(text);
        }
    }

    /**
     * 发送内部广播
     *
     * @param actionName BroadcastReceiver action
     */
    public static void sendAppBroadcast(String actionName) {
        Context appContext = BaseApplication.getAppContext();
        // The intent has only an action and no component, so any receiver registered for that
        // action can get it.
        Intent intent = new Intent(actionName);
        appContext.sendBroadcast(intent);
    }

    /**
     * 显式发送广播
     *
     * @param actionName BroadcastReceiver action
     */
    public static void sendReceiverBroadcast(String actionName) {
        Context appContext = BaseApplication.getAppContext();
        Intent intent = new Intent(actionName);
        // 显式指定要接收的组件
        ComponentName componentName = new ComponentName(appContext.getPackageName(),
            appContext.getPackageName() + ".start.AppReceiver");
        intent.setComponent(componentName);
        appContext.sendBroadcast(intent);
    }

    /**
     * 数字格式化，有小数则保留，无小数则去掉小数点
     *
     * @param value 数字
     * @return 字符串
     */
    public static String formatNumber(double value) {
        String number;
        // A whole value passes this test. For 3.0, Math.round gives 3, 3 - 3.0 == 0, and the
        // result is "3". For 3.25, 3 - 3.25 is not 0, so the result is "3.25".
        if (Math.round(value) - value == 0) {
            number = String.valueOf((long) value);
        } else {
            number = String.valueOf(value);
        }
        return number;
    }

    public static void copyToClipboard(String text) {
        // 获取系统剪贴板服务
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getAppContext()
            .getSystemService(Context.CLIPBOARD_SERVICE);

        // 创建 ClipData 对象
        ClipData clip = ClipData.newPlainText("bookkeeping_text", text);

        // 将 ClipData 对象设置到剪贴板
        clipboard.setPrimaryClip(clip);
    }

    /**
     * 将JSON字符串解析为以任务名为键的TaskFileBean映射
     */
    public static Map<String, TaskFileBean> parseTaskConfig(String jsonString) {
        Gson gson = new Gson();
        // The anonymous TypeToken keeps the generic map type so Gson can build TaskFileBean values
        // instead of generic maps. Gson returns null for an empty string and throws on malformed
        // JSON.
        TypeToken<Map<String, TaskFileBean>> typeToken = new TypeToken<Map<String, TaskFileBean>>() {};
        return gson.fromJson(jsonString, typeToken.getType());
    }

    /**
     * 判断时间戳是否为当天
     *
     * @param timestamp 时间戳
     * @return 时间戳是否为当天
     */
    public static boolean isSameDay(long timestamp) {
        // 获取当前时间戳
        long currentTimeMillis = System.currentTimeMillis();
        // 将时间戳转换为日期字符串
        String currentDateStr = dateFormat.format(new Date(currentTimeMillis));
        // Example: at 23:59 and at 00:01 on the next day the strings differ, so the result is
        // false even though the times are two minutes apart.
        String timestampDateStr = dateFormat.format(new Date(timestamp));
        // 比较日期字符串是否相同
        return timestampDateStr.equals(currentDateStr);
    }

    /**
     * 检查任务是否已经在当天完成
     *
     * @param uniqueName 任务名字
     */
    public static boolean checkTaskDoneToday(String uniqueName) {
        Context context = BaseApplication.getAppContext();
        String jsonString = JsonFileUtil.loadToFiles(context, "task_config.json");
        // A missing or empty task file means no task counts as done.
        if (!TextUtils.isEmpty(jsonString)) {
            // 解析JSON数据为TaskFileBean对象
            Map<String, TaskFileBean> taskFileBeanMap = parseTaskConfig(jsonString);
            return isTaskDone(taskFileBeanMap, uniqueName);
        }
        return false;
    }

    public static boolean isTaskDone(Map<String, TaskFileBean> taskFileBeanMap, String uniqueName) {
        // 检查任务是否已经在当天完成
        if (taskFileBeanMap != null) {
            TaskFileBean taskFileBean = taskFileBeanMap.get(uniqueName);
            // A task finished on an earlier day still has isCarryOut true but fails the date
            // check. Completion therefore lapses each day without the file being changed.
            if (taskFileBean != null && isSameDay(taskFileBean.getAddTime()) && taskFileBean.isCarryOut()) {
                return true;
            }
        }
        return false;
    }
    /**
     * 完成任务
     *
     * @param uniqueName 任务名字
     */
    public static void markTaskDone(String uniqueName) {
        Context context = BaseApplication.getAppContext();
        String jsonString = JsonFileUtil.loadToFiles(context, "task_config.json");
        // Only existing entries are updated. A missing file or an unknown task name does nothing
        // and sends no broadcast.
        if (!TextUtils.isEmpty(jsonString)) {
            // 解析JSON数据为TaskFileBean对象
            Map<String, TaskFileBean> taskFileBeanMap = parseTaskConfig(jsonString);
            if (taskFileBeanMap != null) {
                TaskFileBean taskFileBean = taskFileBeanMap.get(uniqueName);
                if (taskFileBean != null) {
                    taskFileBean.setCarryOut(true);
                    // Stamping the current time is what lets isTaskDone accept the task for the
                    // rest of today.
                    taskFileBean.setAddTime(System.currentTimeMillis());
                    // The whole map is serialized again and replaces the file, so other tasks'
                    // entries are written back as they were parsed.
                    String newFileContent = new Gson().toJson(taskFileBeanMap);
                    JsonFileUtil.saveToFiles(context, "task_config.json", newFileContent);
                    // The broadcast goes out only after the file is saved, so AppReceiver reads
                    // the new state.
                    UserSessionHelper.sendReceiverBroadcast("android.bookkeeping.action.save_task_config");
                }
            }
        }
    }

    /**
     * 获得任务ID
     *
     * @param uniqueName 任务名字
     */
    public static long getTaskActivityId(String uniqueName) {
        Context context = BaseApplication.getAppContext();
        String jsonString = JsonFileUtil.loadToFiles(context, "task_config.json");
        if (!TextUtils.isEmpty(jsonString)) {
            // 解析JSON数据为TaskFileBean对象
            Map<String, TaskFileBean> taskFileBeanMap = parseTaskConfig(jsonString);
            if (taskFileBeanMap != null) {
                TaskFileBean taskFileBean = taskFileBeanMap.get(uniqueName);
                if (taskFileBean != null) {
                    return taskFileBean.getActivity_id();
                }
            }
        }
        // -1 is returned when the file is empty, cannot be parsed into a map, or has no entry
        // under that name.
        return -1;
    }
}
