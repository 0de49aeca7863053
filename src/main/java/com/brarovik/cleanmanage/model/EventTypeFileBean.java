/*
 * Holds two category lists, expenses and incomes, that resolve builds from JSON with Gson. Each
 * DataBean carries an item type, a category id, a name and a URL.
 */
package com.brarovik.cleanmanage.model;

import com.google.gson.Gson;

import java.util.List;

public class EventTypeFileBean {
    private List<DataBean> expend;
    private List<DataBean> income;

    public List<DataBean> getExpend() {
        return expend;
    }

    public void setExpend(List<DataBean> expend) {
        this.expend = expend;
    }

    public List<DataBean> getIncome() {
        return income;
    }

    public void setIncome(List<DataBean> income) {
        this.income = income;
    }

    public static class DataBean {

        /**
         * This constructor lets code build categories directly. Gson can still fill the fields
         * when it parses JSON.
         */
        public DataBean(int itemType, int categoryId, String categoryName, String categoryUrl) {
            this.itemType = itemType;
            this.categoryId = categoryId;
            this.categoryName = categoryName;
            this.categoryUrl = categoryUrl;
        }

        private int itemType;
        private int categoryId;
        private String categoryName;
        private String categoryUrl;

        public int getItemType() {
            return itemType;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }

        public int getCategoryId() {
            return categoryId;
        }

        public void setCategoryId(int categoryId) {
            this.categoryId = categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public String getCategoryUrl() {
            return categoryUrl;
        }

        public void setCategoryUrl(String categoryUrl) {
            this.categoryUrl = categoryUrl;
        }
    }

    /**
     * Gson matches JSON keys to the field names, so the input needs "expend" and "income". A
     * missing key leaves that list null, and empty input returns null.
     */
    public static EventTypeFileBean resolve(String strJson) {
        Gson gson = new Gson();
        return gson.fromJson(strJson, EventTypeFileBean.class);
    }

}
