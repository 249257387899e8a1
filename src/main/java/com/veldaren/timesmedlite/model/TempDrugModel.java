/*
 * Mutable holder for one template record: a name, a description, an insert date and a treatment
 * mapping text, plus int ids for the template, the appointment and the doctor and a priority
 * value.
 */
package com.veldaren.timesmedlite.model;

public class TempDrugModel {

    /**
     * Several fields share each declaration; all four strings start empty, so getters return empty
     * text until set.
     */
    String Template_Name = "", Description = "", Insert_Date = "", Treatment_Mapping = "";
    /**
     * All four ints are package-private and start at 0; Priority_Value is only stored, and nothing
     * here orders or compares records by it.
     */
    int Template_id, Appointment_id, Priority_Value,Doctor_id;

    public String getTemplate_Name() {
        return Template_Name;
    }

    public void setTemplate_Name(String template_Name) {
        Template_Name = template_Name;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    /**
     * The date stays a plain string, so no parsing or format check happens on get or set.
     */
    public String getInsert_Date() {
        return Insert_Date;
    }

    public void setInsert_Date(String insert_Date) {
        Insert_Date = insert_Date;
    }

    public String getTreatment_Mapping() {
        return Treatment_Mapping;
    }

    public void setTreatment_Mapping(String treatment_Mapping) {
        Treatment_Mapping = treatment_Mapping;
    }

    public int getTemplate_id() {
        return Template_id;
    }

    public void setTemplate_id(int template_id) {
        Template_id = template_id;
    }

    public int getAppointment_id() {
        return Appointment_id;
    }

    public void setAppointment_id(int appointment_id) {
        Appointment_id = appointment_id;
    }

    public int getPriority_Value() {
        return Priority_Value;
    }

    public void setPriority_Value(int priority_Value) {
        Priority_Value = priority_Value;
    }

    public int getDoctor_id() {
        return Doctor_id;
    }

    public void setDoctor_id(int doctor_id) {
        Doctor_id = doctor_id;
    }
}
