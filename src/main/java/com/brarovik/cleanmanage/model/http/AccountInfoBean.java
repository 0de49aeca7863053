/*
 * Holds a response envelope: status and description strings at top level, and a nested APIDATABean
 * with balances, record counts, an income figure and invite fields. Every getter and setter reads
 * or writes one field directly, with no checks, copies or conversions, so the object is only as
 * complete as whatever filled it.
 */
package com.brarovik.cleanmanage.model.http;

public class AccountInfoBean {
    /**
     * Null until setAPIDATA runs or a mapper fills it, so callers reach the numbers only after a
     * null check.
     */
    private APIDATABean APIDATA;
    private String APISTATUS;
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

    /**
     * Static nested, so instances can be made without an outer AccountInfoBean.
     */
    public static class APIDATABean {
        /**
         * Balances are doubles, so a value such as 0.1 is kept as the nearest binary fraction
         * rather than exactly.
         */
        private double goldBalance;
        private double cashBalance;
        /**
         * Int counts start at 0, so a count that is never set reads the same as a real zero.
         */
        private int totalRecord;

        private int totalRecordDay;
        private int totalSigningCard;
        /**
         * A long, so ids above the int limit of 2147483647 still fit.
         */
        private long invite_user_id;
        private double yesterdayIncome;
        private int invite_user_hasbeen;

        public double getGoldBalance() {
            return goldBalance;
        }

        public void setGoldBalance(double goldBalance) {
            this.goldBalance = goldBalance;
        }

        public double getCashBalance() {
            return cashBalance;
        }

        public void setCashBalance(double cashBalance) {
            this.cashBalance = cashBalance;
        }

        public int getTotalRecord() {
            return totalRecord;
        }

        public void setTotalRecord(int totalRecord) {
            this.totalRecord = totalRecord;
        }

        public int getTotalRecordDay() {
            return totalRecordDay;
        }

        public void setTotalRecordDay(int totalRecordDay) {
            this.totalRecordDay = totalRecordDay;
        }

        public int getTotalSigningCard() {
            return totalSigningCard;
        }

        public void setTotalSigningCard(int totalSigningCard) {
            this.totalSigningCard = totalSigningCard;
        }

        public long getInvite_user_id() {
            return invite_user_id;
        }

        public void setInvite_user_id(long invite_user_id) {
            this.invite_user_id = invite_user_id;
        }

        public double getYesterdayIncome() {
            return yesterdayIncome;
        }

        public void setYesterdayIncome(double yesterdayIncome) {
            this.yesterdayIncome = yesterdayIncome;
        }

        public int getInvite_user_hasbeen() {
            return invite_user_hasbeen;
        }

        public void setInvite_user_hasbeen(int invite_user_hasbeen) {
            this.invite_user_hasbeen = invite_user_hasbeen;
        }
    }
}
