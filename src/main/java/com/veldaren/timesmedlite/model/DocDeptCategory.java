/*
 * Mutable holder pairing an int doctor category id with its name, read and written through
 * accessors.
 */
package com.veldaren.timesmedlite.model;

public class DocDeptCategory {

    /**
     * The id is 0 and the name empty until set.
     */
    private int DoctorCategory_id;
    private String DoctorCategory_Name = "";

    public String getDoctorCategory_Name() {
        return DoctorCategory_Name;
    }

    public void setDoctorCategory_Name(String doctorCategory_Name) {
        DoctorCategory_Name = doctorCategory_Name;
    }

    public int getDoctorCategory_id() {
        return DoctorCategory_id;
    }

    public void setDoctorCategory_id(int doctorCategory_id) {
        DoctorCategory_id = doctorCategory_id;
    }
}
