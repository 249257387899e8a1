/*
 * Mutable holder for three strings, a code, a country name and mCode_Name, set and read through
 * paired accessors.
 */
package com.veldaren.timesmedlite.model;

public class CountryCodeModel {

    /**
     * These fields have no defaults, so each getter returns null until its setter runs.
     */
    String mCode;
    String mCountryName;
    String mCode_Name;

    public String getmCode() {
        return mCode;
    }

    public void setmCode(String mCode) {
        this.mCode = mCode;
    }

    public String getmCountryName() {
        return mCountryName;
    }

    public void setmCountryName(String mCountryName) {
        this.mCountryName = mCountryName;
    }

    public String getmCode_Name() {
        return mCode_Name;
    }

    public void setmCode_Name(String mCode_Name) {
        this.mCode_Name = mCode_Name;
    }
}
