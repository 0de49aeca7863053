/*
 * Response model for sign-in and WeChat registration; APIDATA holds the token and the profile of
 * the user who signed in, while APISTATUS and APIDEC have no getters.
 */
package com.brarovik.cleanmanage.model.http;

/**
 * Answer of login/login and regiter/wxReg. Gson fills the fields by the response keys' names.
 */
public class LoginInfo {
    private APIDATABean APIDATA;
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    /**
     * The signed-in user; saveLogin stores every field.
     */
    public static class APIDATABean {
        private String token;
        private String phone;
        /**
         * A numeric code; the values it takes are not defined here.
         */
        private int gender;
        private String avatar;
        private String nickName;
        private String wxNickName;
        /**
         * Snake case, unlike the fields around it, since the name must equal the response key; a
         * long, so ids beyond the int range fit.
         */
        private long user_id;

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public int getGender() {
            return gender;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getNickName() {
            return nickName;
        }

        public String getWxNickName() {
            return wxNickName;
        }

        public long getUser_id() {
            return user_id;
        }
    }
}
