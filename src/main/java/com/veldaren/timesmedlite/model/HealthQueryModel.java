package com.veldaren.timesmedlite.model;

/**
 * One support query: what the doctor asked and the answer shown under it.
 */
public class HealthQueryModel {

    private String requestMsg = "";
    private String responseMsg = "";

    public String getRequestMsg() {
        return requestMsg;
    }

    public void setRequestMsg(String requestMsg) {
        this.requestMsg = requestMsg;
    }

    public String getResponseMsg() {
        return responseMsg;
    }

    public void setResponseMsg(String responseMsg) {
        this.responseMsg = responseMsg;
    }
}
