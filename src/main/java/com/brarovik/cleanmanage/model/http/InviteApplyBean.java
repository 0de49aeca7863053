/*
 * Response model holding the user's invite code and the message that is shared along with it;
 * there are no setters, so it is filled by field name.
 */
package com.brarovik.cleanmanage.model.http;

/**
 * Answer of invite/apply: the user's invite code and the text to share with it.
 */
public class InviteApplyBean {
    private APIDATABean APIDATA;
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public static class APIDATABean {
        private String code;
        private String msg;

        public String getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }
    }
}
