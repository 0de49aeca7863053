/*
 * Holds a response envelope whose data part carries two int values, a score and a signing-card
 * total, with plain getters and setters and no validation.
 */
package com.brarovik.cleanmanage.model.http;

public class ApplyBean {
    /**
     * Stays null until setAPIDATA is called or a mapper fills it.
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
     * Both fields are primitives, so an instance whose values are never set reports 0 for each
     * rather than null.
     */
    public static class APIDATABean {
        private int score;
        private int totalSigningCard;

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public int getTotalSigningCard() {
            return totalSigningCard;
        }

        public void setTotalSigningCard(int totalSigningCard) {
            this.totalSigningCard = totalSigningCard;
        }
    }
}
