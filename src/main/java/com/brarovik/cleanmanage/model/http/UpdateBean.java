/*
 * Holds a response envelope whose data part nests one more level: APIDATABean holds an
 * AndroidBean, which carries four string fields. Reaching any of them takes
 * getAPIDATA().getAndroid() and then the field getter, and each link can be null.
 */
package com.brarovik.cleanmanage.model.http;

public class UpdateBean {

    private String APISTATUS;
    private APIDATABean APIDATA;
    private String APIDEC;

    public String getAPISTATUS() {
        return APISTATUS;
    }

    public void setAPISTATUS(String APISTATUS) {
        this.APISTATUS = APISTATUS;
    }

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public void setAPIDATA(APIDATABean APIDATA) {
        this.APIDATA = APIDATA;
    }

    public String getAPIDEC() {
        return APIDEC;
    }

    public void setAPIDEC(String APIDEC) {
        this.APIDEC = APIDEC;
    }

    public static class APIDATABean {
        /**
         * An APIDATABean built without setAndroid leaves this null even when APIDATA itself is
         * set.
         */
        private AndroidBean android;

        public AndroidBean getAndroid() {
            return android;
        }

        public void setAndroid(AndroidBean android) {
            this.android = android;
        }

        /**
         * All four fields are plain strings; nothing here parses, checks or converts them.
         */
        public static class AndroidBean {
            /**
             * The getter and setter keep this field's spelling, so a name-based mapper matches a
             * key spelled the same way.
             */
            private String vesion;
            private String update;
            private String apk;
            private String content;

            public String getVesion() {
                return vesion;
            }

            public void setVesion(String vesion) {
                this.vesion = vesion;
            }

            public String getUpdate() {
                return update;
            }

            public void setUpdate(String update) {
                this.update = update;
            }

            public String getApk() {
                return apk;
            }

            public void setApk(String apk) {
                this.apk = apk;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }
        }
    }
}
