/*
 * Response model for one page of notices. totalPage is the number of pages, and each item is a
 * notice with its title, content, url, category and read flag. ItemsBean alone has a setter, for
 * readStatus, so a screen can mark a notice read on the object it already holds.
 */
package com.brarovik.cleanmanage.model.http;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notice/lists.
 */
public class NoticeBean {
    private APIDATABean APIDATA;
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public static class APIDATABean {
        private int totalPage;
        /**
         * Stays null when the response has no items key, so callers check first.
         */
        private List<ItemsBean> items;

        public int getTotalPage() {
            return totalPage;
        }

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * Serializable, since Activity_NoticaDetail receives it in its Intent. addTime is in
         * seconds; readStatus 1 is read.
         */
        public static class ItemsBean implements Serializable {
            private long id;
            private String title;
            private String content;
            /**
             * Multiply by 1000 before building a Date or comparing the value with
             * System.currentTimeMillis.
             */
            private long addTime;
            private int category;
            private int readStatus;
            private String url;

            public long getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public long getAddTime() {
                return addTime;
            }

            public int getCategory() {
                return category;
            }

            public int getReadStatus() {
                return readStatus;
            }

            /**
             * The only mutable field; setting it changes this object alone and sends nothing to
             * the server.
             */
            public void setReadStatus(int readStatus) {
                this.readStatus = readStatus;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
