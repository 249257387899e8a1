/*
 * Mutable holder for one appointment record: symptoms, a user name, an image string, an
 * appointment date and time, and int ids for the user, the doctor, the appointment and Key_id. It
 * implements Serializable, so a whole instance can be written and restored through Java object
 * serialization.
 */
package com.veldaren.timesmedlite.model;

import java.io.Serializable;

public class SplModel implements Serializable {

    /**
     * Unlike most other models here, these strings have no default, so each getter returns null
     * until its setter runs.
     */
    private String Symptoms;
    private String User_Name;
    /**
     * The image, date and time are kept as raw strings; nothing here parses or formats them.
     */
    private String Image;
    private String Appointment_Date;
    private String Appointment_Time;
    private int User_id;
    private int Doctor_id;
    private int Appointment_id;
    private int Key_id;

    public String getSymptoms() {
        return Symptoms;
    }

    public void setSymptoms(String symptoms) {
        Symptoms = symptoms;
    }

    public String getUser_Name() {
        return User_Name;
    }

    public void setUser_Name(String user_Name) {
        User_Name = user_Name;
    }

    public String getImage() {
        return Image;
    }

    public void setImage(String image) {
        Image = image;
    }

    public String getAppointment_Date() {
        return Appointment_Date;
    }

    public void setAppointment_Date(String appointment_Date) {
        Appointment_Date = appointment_Date;
    }

    public String getAppointment_Time() {
        return Appointment_Time;
    }

    public void setAppointment_Time(String appointment_Time) {
        Appointment_Time = appointment_Time;
    }

    public int getKey_id() {
        return Key_id;
    }

    public void setKey_id(int key_id) {
        Key_id = key_id;
    }

    public int getUser_id() {
        return User_id;
    }

    public void setUser_id(int user_id) {
        User_id = user_id;
    }

    public int getDoctor_id() {
        return Doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        Doctor_id = doctor_id;
    }

    public int getAppointment_id() {
        return Appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        Appointment_id = appointment_id;
    }
}
