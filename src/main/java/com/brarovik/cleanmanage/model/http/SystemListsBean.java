/*
 * Holds a response envelope whose data part is a list of entries, each pairing a string key with a
 * string value plus a numeric id and a remark. Getters and setters pass references straight
 * through.
 */
package com.brarovik.cleanmanage.model.http;

import java.util.List;

public class SystemListsBean {
    private String APISTATUS;
    private String APIDEC;
    /**
     * The setter stores the caller's list itself, so later changes to that list show through
     * getAPIDATA; it is null until set.
     */
    private List<APIDATABean> APIDATA;

    public String getAPISTATUS() {
        return APISTATUS;
    }

    public void setAPISTATUS(String APISTATUS) {
        this.APISTATUS = APISTATUS;
    }

    public String getAPIDEC() {
        return APIDEC;
    }

    public void setAPIDEC(String APIDEC) {
        this.APIDEC = APIDEC;
    }

    public List<APIDATABean> getAPIDATA() {
        return APIDATA;
    }

    public void setAPIDATA(List<APIDATABean> APIDATA) {
        this.APIDATA = APIDATA;
    }

    public static class APIDATABean {
        /**
         * Defaults to 0 when unset, so 0 cannot be told apart from a missing id.
         */
        private long id;
        private String sysKey;
        private String sysVal;
        private String remark;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getSysKey() {
            return sysKey;
        }

        public void setSysKey(String sysKey) {
            this.sysKey = sysKey;
        }

        public String getSysVal() {
            return sysVal;
        }

        public void setSysVal(String sysVal) {
            this.sysVal = sysVal;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }
    }
}
