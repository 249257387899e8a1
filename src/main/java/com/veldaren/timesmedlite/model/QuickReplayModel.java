package com.veldaren.timesmedlite.model;

/**
 * One quick-reply line: a patient's question ("Received", in rMsg) or the doctor's answer
 * ("Sent", in sMsg).
 */
public class QuickReplayModel {

    private String type = "";
    private String rMsg = "";
    private String sMsg = "";

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getrMsg() {
        return rMsg;
    }

    public void setrMsg(String rMsg) {
        this.rMsg = rMsg;
    }

    public String getsMsg() {
        return sMsg;
    }

    public void setsMsg(String sMsg) {
        this.sMsg = sMsg;
    }
}
