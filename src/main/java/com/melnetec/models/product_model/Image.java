/*
 * Wraps one image path for Gson. The constructor lets a caller build an entry from a path it
 * already has.
 */
package com.melnetec.models.product_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Image {

    @SerializedName("image")
    @Expose
    private String image;

    public Image(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }
}
