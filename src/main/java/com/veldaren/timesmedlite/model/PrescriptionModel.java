/*
 * Mutable holder for one prescribed drug line. It keeps a drug id and name, an overall quantity,
 * days, dosage and frequency, a food type and an instruction, plus separate Mrng, Noon and Night
 * values for frequency, time and dosage. Every text value is a plain string stored as given, with
 * no parsing or checks. Nothing here relates the overall dosage or frequency to the per-period
 * values.
 */
package com.veldaren.timesmedlite.model;

public class PrescriptionModel {

    /**
     * Every string starts empty rather than null, so getters return empty text before any setter
     * runs; a setter can still store null.
     */
    private String quantity = "";
    private String days = "";
    private String dosage = "";
    private String frequency = "";
    private String instruction = "";
    private String drug_name = "";
    private String food_type = "";
    /**
     * Frequency values for the Mrng, Noon and Night slots, kept apart from the overall frequency
     * field.
     */
    private String freqMrng = "";
    private String freqNoon = "";
    private String freqNight = "";
    /**
     * Time strings for each slot, stored without any time-format check.
     */
    private String mrngTime = "";
    private String noonTime = "";
    private String nightTime = "";
    /**
     * Dosage strings for each slot, kept alongside the overall dosage field; none of them are
     * summed or validated here.
     */
    private String dosageMrng = "";
    private String dosageNoon = "";
    private String dosageNight = "";
    /**
     * The only numeric field; it is 0 until setDrugId is called.
     */
    private int drugId;

    public int getDrugId() {
        return drugId;
    }

    public void setDrugId(int drugId) {
        this.drugId = drugId;
    }

    public String getFreqMrng() {
        return freqMrng;
    }

    public void setFreqMrng(String freqMrng) {
        this.freqMrng = freqMrng;
    }

    public String getFreqNoon() {
        return freqNoon;
    }

    public void setFreqNoon(String freqNoon) {
        this.freqNoon = freqNoon;
    }

    public String getFreqNight() {
        return freqNight;
    }

    public void setFreqNight(String freqNight) {
        this.freqNight = freqNight;
    }

    public String getMrngTime() {
        return mrngTime;
    }

    public void setMrngTime(String mrngTime) {
        this.mrngTime = mrngTime;
    }

    public String getNoonTime() {
        return noonTime;
    }

    public void setNoonTime(String noonTime) {
        this.noonTime = noonTime;
    }

    public String getNightTime() {
        return nightTime;
    }

    public void setNightTime(String nightTime) {
        this.nightTime = nightTime;
    }

    public String getDosageMrng() {
        return dosageMrng;
    }

    public void setDosageMrng(String dosageMrng) {
        this.dosageMrng = dosageMrng;
    }

    public String getDosageNoon() {
        return dosageNoon;
    }

    public void setDosageNoon(String dosageNoon) {
        this.dosageNoon = dosageNoon;
    }

    public String getDosageNight() {
        return dosageNight;
    }

    public void setDosageNight(String dosageNight) {
        this.dosageNight = dosageNight;
    }
    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getDosage() {
        return dosage;
    }

    public void setDosage(String dosage) {
        this.dosage = dosage;
    }

    public String getFrequency() {
        return frequency;
    }

    public void setFrequency(String frequency) {
        this.frequency = frequency;
    }

    public String getInstruction() {
        return instruction;
    }

    public void setInstruction(String instruction) {
        this.instruction = instruction;
    }

    public String getDrug_name() {
        return drug_name;
    }

    public void setDrug_name(String drug_name) {
        this.drug_name = drug_name;
    }

    public String getFood_type() {
        return food_type;
    }

    public void setFood_type(String food_type) {
        this.food_type = food_type;
    }
}
