/*
 * Response model for a paged cash record. It has no setters, so a parser that fills fields by
 * name, such as Gson as LoginInfo uses, must find keys that match APIDATA, APISTATUS and APIDEC
 * exactly.
 */
package com.brarovik.cleanmanage.model.http;

import java.util.List;

/**
 * One page of user/userAccountLists, the cash record.
 */
public class AccountListsBean {
    private APIDATABean APIDATA;
    /**
     * Only APIDATA has a getter; the status and description cannot be read from outside.
     */
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public static class APIDATABean {
        private int totalPage;
        /**
         * Stays null when the response has no items key, so callers check before iterating.
         */
        private List<ItemsBean> items;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * amountChange is a string such as "5.00" or "-10.00".
         */
        public static class ItemsBean {
            private String remark;
            private String addDate;
            /**
             * The sign is part of the text, so parse it before doing any arithmetic.
             */
            private String amountChange;

            public String getRemark() {
                return remark;
            }

            public String getAddDate() {
                return addDate;
            }

            public String getAmountChange() {
                return amountChange;
            }
        }
    }
}
