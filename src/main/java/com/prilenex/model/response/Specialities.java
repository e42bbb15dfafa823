package com.prilenex.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * One speciality. ArrayAdapter shows it through toString, so that is the speciality itself.
 */
public class Specialities {

    @SerializedName("speciality")
    private String speciality;


    public String getSpeciality() {
        return speciality;
    }

    public void setSpeciality(String speciality) {
        this.speciality = speciality;
    }

    @Override
    public String toString() {
        return speciality;
    }
}
