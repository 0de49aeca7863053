/*
 * Holds fixed directory suffixes and file extensions as interface constants, grouped by kind of
 * content. weixinRootDirs and weixinDirs hold the same single entry, as do videoExtensions and
 * mp4Extensions. placeholderDirs1 and placeholderDirs2 are null, so code that loops over them must
 * check for null first.
 */
package com.brarovik.cleanmanage.wechat;

public interface WeChatPaths {
    String[] weixinRootDirs = new String[]{"/tencent/MicroMsg/weixin"};
    String[] placeholderDirs1 = null;
    String[] placeholderDirs2 = null;
    String[] cacheDirs = new String[]{"/tencent/MicroMsg/cache", "/tencent/MicroMsg/wvtemp", "/tencent/MicroMsg/WebviewCache", "/tencent/MicroMsg/vusericon"};
    String[] musicDirs = new String[]{"/tencent/MicroMsg/***/music"};
    String[] imageExtensions = new String[]{".jpg", ".webp", ".jpg.tmp", ".jpeg"};
    String[] videoDirs = new String[]{"/tencent/MicroMsg/***/video"};
    String[] videoExtensions = new String[]{".mp4"};
    String[] voice2Dirs = new String[]{"/tencent/MicroMsg/***/voice2"};
    String[] weixinDirs = new String[]{"/tencent/MicroMsg/weixin"};
    String[] amrExtensions = new String[]{".amr"};
    String[] image2Dirs = new String[]{"/tencent/MicroMsg/***/image2"};
    String[] snsDirs = new String[]{"/tencent/MicroMsg/***/sns"};
    String[] mp4Extensions = new String[]{".mp4"};
}
