/* Stand-in for the Umeng share SDK's SHARE_MEDIA (com.umeng.socialize), a sign-in and share service
 * not rebuilt here: the platforms the app names, with the label its chooser shows. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN("微信"), WEIXIN_CIRCLE("微信朋友圈");

    public final String label;

    SHARE_MEDIA(String label) {
        this.label = label;
    }
}
