/*
 * Response model for one page of the gold record: totalPage gives the number of pages, and each
 * item holds a remark, a date string and a gold amount.
 */
package com.brarovik.cleanmanage.model.http;

import java.util.List;

/**
 * One page of activity/listLog, the gold record.
 */
public class GoldListsBean {
    private APIDATABean APIDATA;
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public static class APIDATABean {
        private int totalPage;
        /**
         * Stays null when the response has no items key.
         */
        private List<ItemsBean> items;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String remark;
            private String addDate;
            /**
             * Whole gold units as an int, unlike the cash record's amountChange text.
             */
            private int gold;

            public String getRemark() {
                return remark;
            }

            public String getAddDate() {
                return addDate;
            }

            public int getGold() {
                return gold;
            }
        }
    }
}
