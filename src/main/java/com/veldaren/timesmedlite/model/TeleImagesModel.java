/*
 * Mutable holder for one image entry, a file name and its Tele_Optho_id, as filled by
 * TeleGalleryActivity from each item of the server list.
 */
package com.veldaren.timesmedlite.model;

public class TeleImagesModel {

    private String File_Name = "";
    private int Tele_Optho_id;

    public String getFile_Name() {
        return File_Name;
    }

    public void setFile_Name(String file_Name) {
        File_Name = file_Name;
    }

    public int getTele_Optho_id() {
        return Tele_Optho_id;
    }

    public void setTele_Optho_id(int tele_Optho_id) {
        Tele_Optho_id = tele_Optho_id;
    }

}
