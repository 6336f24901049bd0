/*
 * Gson reads the option's id and name. Parcelable writes the id and then the name, and the Parcel
 * constructor reads them back in the same order. Attribute parcels an Option through
 * writeParcelable, and reading it back relies on this class's CREATOR.
 */
package com.melnetec.models.product_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An attribute's option, such as "Size" or "Color".
 */
public class Option implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Option() {
    }

    /**
     * The read order must match writeToParcel, int first and then string, or the fields come back
     * shifted.
     */
    protected Option(Parcel in) {
        id = in.readInt();
        name = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(name);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Option> CREATOR = new Creator<Option>() {
        @Override
        public Option createFromParcel(Parcel in) {
            return new Option(in);
        }

        @Override
        public Option[] newArray(int size) {
            return new Option[size];
        }
    };
}
