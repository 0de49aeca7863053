/*
 * Holds a status, description and untyped data payload, and builds one from JSON text.
 */
package com.brarovik.cleanmanage.model.http;

import com.google.gson.Gson;

public class HttpRequest {
    private String APISTATUS;
    private Object APIDATA;
    private String APIDEC;

    public String getAPISTATUS() {
        return APISTATUS;
    }

    public void setAPISTATUS(String APISTATUS) {
        this.APISTATUS = APISTATUS;
    }

    public Object getAPIDATA() {
        return APIDATA;
    }

    public void setAPIDATA(Object APIDATA) {
        this.APIDATA = APIDATA;
    }

    public String getAPIDEC() {
        return APIDEC;
    }

    public void setAPIDEC(String APIDEC) {
        this.APIDEC = APIDEC;
    }

    /**
     * Gson turns a JSON object in APIDATA into a map and any number into a Double; a null body
     * returns null and malformed text throws JsonSyntaxException.
     */
    public static HttpRequest resolve(String body) {
        return new Gson().fromJson(body, HttpRequest.class);
    }
}
