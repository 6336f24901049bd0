/*
 * Gson maps the address-list response onto this class: the success flag as a string, and the list
 * of AddressDetails read from the "data" key.
 */
package com.melnetec.models.address_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AddressData {

    @SerializedName("success")
    @Expose
    private String success;
    @SerializedName("data")
    @Expose
    private List<AddressDetails> data;

    public String getSuccess() {
        return success;
    }

    public List<AddressDetails> getData() {
        return data;
    }
}
