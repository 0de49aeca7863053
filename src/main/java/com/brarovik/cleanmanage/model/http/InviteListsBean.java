/*
 * Response model for the invited users; each item holds only an avatar string, so the list gives
 * pictures and a count but no names.
 */
package com.brarovik.cleanmanage.model.http;

import java.util.List;

/**
 * Answer of invite/lists: the users who bound this user's invite code.
 */
public class InviteListsBean {
    private APIDATABean APIDATA;
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public static class APIDATABean {
        /**
         * Null when the response has no items key.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        public static class ItemsBean {
            private String avatar;

            public String getAvatar() {
                return avatar;
            }
        }
    }
}
