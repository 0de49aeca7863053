package com.brarovik.cleanmanage.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Fields are public and not final, so any code can reassign an endpoint at runtime. All endpoints
 * share one host: setBaseUrl, called at class load with the system property cleanmanage.api
 * when it is set (e.g. http://127.0.0.1:8080/), moves them all to another. Form and auth paths
 * are spelled "regiter", and requests must use these exact strings.
 */
public class ApiUrls {

    /**
     * Invite, notice and feedback endpoints.
     */
    public static String inviteListUrl = "https://api.example/invite/lists"; // 获取邀请列表
    public static String noticeListUrl = "https://api.example/notice/lists"; // 获取公告通知列表
    public static String noticeReadUrl = "https://api.example/notice/read"; //公告阅读
    public static String feedbackAddUrl = "https://api.example/feedback/add";//意见反馈
    public static String feedbackListUrl = "https://api.example/feedback/lists";//获取反馈列表

    /**
     * These are pages for display, not API calls.
     */
    public static String userAgreementUrl = "https://api.example/userAgreement.html";//用户协议地址
    public static String privacyUrl = "https://api.example/privacy.html";//隐私协议
    public static String moneyGuideUrl = "https://api.example/moneyGuide.html";//资金指南页面

    /**
     * Registration, login and password reset run before a token exists.
     */
    public static String regSmsUrl = "https://api.example/regiter/regSms";//手机号注册-新增短信验证码
    public static String regUrl = "https://api.example/regiter/reg";//手机号注册
    public static String wxRegUrl = "https://api.example/regiter/wxReg";//微信注册
    public static String loginUrl = "https://api.example/login/login";//登录手机号
    public static String forgetSmsUrl = "https://api.example/forget/sms";//忘记密码--短信验证码
    public static String forgetResetUrl = "https://api.example/forget/reset";//重置密码
    public static String accountAddUrl = "https://api.example/account/add";//新增用户自定义分类
    public static String accountEditUrl = "https://api.example/account/edit";//修改用户自定义分类
    public static String accountRemoveUrl = "https://api.example/account/remove";//删除用户自定义分类
    public static String accountListUrl = "https://api.example/account/lists";//获取用户自定义分类
    public static String dataSaveUrl = "https://api.example/data/save";//保存云端用户数据
    public static String dataGetUrl = "https://api.example/data/get";//获取云端用户数据
    public static String bindPhoneSmsUrl = "https://api.example/user/bindPhoneSms";//绑定手机号-短信验证码
    public static String bindPhoneSaveUrl = "https://api.example/user/bindPhoneSave";//绑定手机号-保存手机号信息
    public static String userEditUrl = "https://api.example/user/edit";//修改用户头像昵称
    public static String userAccountInfoUrl = "https://api.example/user/userAccountInfo";//获取用户余额信息
    public static String userAccountListUrl = "https://api.example/user/userAccountLists";//获取用户金额变化记录
    public static String versionInfoUrl = "https://api.example/version/info";//获取最新app信息
    public static String systemListUrl = "https://api.example/system/lists";        // 公共参数接口
    public static String withdrawApplyUrl = "https://api.example/withdraw/apply";//金额提现
    public static String withdrawListUrl = "https://api.example/withdraw/lists";//获取金额提现列表
    public static String activityApplyUrl = "https://api.example/activity/apply";//任务-参与任务
    public static String activityListLogUrl = "https://api.example/activity/listLog";//获取任务记录信息
    public static String loginActivityListUrl = "https://api.example/login/listsActivity";//登录获取任务列表数据
    public static String inviteApplyUrl = "https://api.example/invite/apply";//申请提现邀请
    public static String inviteBindUrl = "https://api.example/invite/bind";//绑定邀请码
    public static String ossUrl = "https://api.example/oss/";//头像上传(对象存储)

    private static String baseUrl = "https://api.example/";

    static {
        String url = System.getProperty("cleanmanage.api");
        if (url != null && !url.isEmpty()) {
            setBaseUrl(url);
        }
    }

    /**
     * Rewrites the host part of every address above, e.g. to http://127.0.0.1:8080/.
     */
    public static void setBaseUrl(String url) {
        if (!url.endsWith("/")) {
            url += "/";
        }
        try {
            for (Field field : ApiUrls.class.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || field.getType() != String.class) {
                    continue;
                }
                String value = (String) field.get(null);
                if (value != null && value.startsWith(baseUrl)) {
                    field.set(null, url + value.substring(baseUrl.length()));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        baseUrl = url;
    }
}
