/* Stand-in for the Umeng share SDK's UMShareConfig (com.umeng.socialize), a sign-in service not
 * rebuilt here: the options handed to UMShareAPI.setShareConfig. */
package com.umeng.socialize;

public class UMShareConfig {
    /**
     * The flag is ignored here.
     */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        return this;
    }
}
