/*
 * Mutable holder pairing an int sub-category id with its name.
 */
package com.veldaren.timesmedlite.model;

public class DocSpecCategoryModel {

    private int SubCategory_id;
    /**
     * Empty rather than null until set; the id stays 0 until its setter runs.
     */
    private String SubCategory_Name = "";

    public String getSubCategory_Name() {
        return SubCategory_Name;
    }

    public void setSubCategory_Name(String subCategory_Name) {
        SubCategory_Name = subCategory_Name;
    }

    public int getSubCategory_id() {
        return SubCategory_id;
    }

    public void setSubCategory_id(int subCategory_id) {
        SubCategory_id = subCategory_id;
    }
}
