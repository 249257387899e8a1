/*
 * Mutable holder pairing an int city id with a city name.
 */
package com.veldaren.timesmedlite.model;

public class DocCityModel {

    private int City_id;
    /**
     * Starts as empty text, not null, until a setter replaces it.
     */
    private String City_Name = "";

    public String getCity_Name() {
        return City_Name;
    }

    public void setCity_Name(String city_Name) {
        City_Name = city_Name;
    }

    public int getCity_id() {
        return City_id;
    }

    public void setCity_id(int city_id) {
        City_id = city_id;
    }
}
