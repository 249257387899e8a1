/*
 * Mutable holder for one drug entry: a name, an available count, a composition and two int ids,
 * Drug_id and p_id.
 */
package com.veldaren.timesmedlite.model;

public class DrugModel {

    /**
     * Strings start empty, so getters return empty text before any set; Available_Count is text,
     * so no numeric check happens here.
     */
    String Drug_Name = "";
    String Available_Count = "";
    String Composition = "";
    /**
     * Both ids are 0 until set.
     */
    int Drug_id;
    int p_id;

    public String getDrug_Name() {
        return Drug_Name;
    }

    public void setDrug_Name(String drug_Name) {
        Drug_Name = drug_Name;
    }

    public String getAvailable_Count() {
        return Available_Count;
    }

    public void setAvailable_Count(String available_Count) {
        Available_Count = available_Count;
    }

    public String getComposition() {
        return Composition;
    }

    public void setComposition(String composition) {
        Composition = composition;
    }

    public int getDrug_id() {
        return Drug_id;
    }

    public void setDrug_id(int drug_id) {
        Drug_id = drug_id;
    }

    public int getP_id() {
        return p_id;
    }

    public void setP_id(int p_id) {
        this.p_id = p_id;
    }

}
