/*
 * Mutable holder pairing an int lab test id with a lab test name.
 */
package com.veldaren.timesmedlite.model;

public class LabtyModel {

    private int labtest_id;
    /**
     * Empty, not null, until a setter runs.
     */
    private String labtest_name = "";

    public int getLabtest_id() {
        return labtest_id;
    }

    public void setLabtest_id(int labtest_id) {
        this.labtest_id = labtest_id;
    }

    public String getLabtest_name() {
        return labtest_name;
    }

    public void setLabtest_name(String labtest_name) {
        this.labtest_name = labtest_name;
    }
}
