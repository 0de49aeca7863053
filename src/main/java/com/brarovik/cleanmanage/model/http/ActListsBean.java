/*
 * Response model listing the reward tasks. Each item carries the text for its title, subtitle and
 * button, an icon string, and the numbers that place it and set its reward. Like the other http
 * beans it has no setters and is filled by field name, so names such as uniqueName and
 * activityCategory must stay equal to the response keys.
 */
package com.brarovik.cleanmanage.model.http;

import java.util.List;

/**
 * Answer of login/listsActivity: the reward tasks.
 */
public class ActListsBean {
    private APIDATABean APIDATA;
    private String APISTATUS;
    private String APIDEC;

    public APIDATABean getAPIDATA() {
        return APIDATA;
    }

    public static class APIDATABean {
        /**
         * Stays null when the response lacks the key, so callers check before iterating.
         */
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * uniqueName names the task (card, share, invitermb, invitegold, bookkeeping). Category 1
         * also shows in the header grid; reward type 1 pays yuan, 2 gold.
         */
        public static class ItemsBean {
            /**
             * A long, so ids beyond the int range still fit.
             */
            private long id;
            private String uniqueName;
            private int score;
            private int activityCategory;
            private int rewardType;
            private String buttonTitle;
            private String activityTitle;
            private String activitySubtitle;
            private String icon;
            private String source;

            public long getId() {
                return id;
            }

            public String getUniqueName() {
                return uniqueName;
            }

            public int getScore() {
                return score;
            }

            public int getActivityCategory() {
                return activityCategory;
            }

            public int getRewardType() {
                return rewardType;
            }

            public String getButtonTitle() {
                return buttonTitle;
            }

            public String getActivityTitle() {
                return activityTitle;
            }

            public String getActivitySubtitle() {
                return activitySubtitle;
            }

            public String getIcon() {
                return icon;
            }

            public String getSource() {
                return source;
            }
        }
    }
}
