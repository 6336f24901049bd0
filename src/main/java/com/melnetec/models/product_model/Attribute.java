/*
 * Gson fills the option and its values from JSON, and Parcelable lets the same object travel
 * between Android components. writeToParcel writes the option first and the values list second,
 * and the Parcel constructor reads them back in that order. Both methods must change together.
 */
package com.melnetec.models.product_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * A product attribute: its option and the values to choose from.
 */
public class Attribute implements Parcelable {

    @SerializedName("option")
    @Expose
    protected Option option;
    @SerializedName("values")
    @Expose
    protected List<Value> values = new ArrayList<>();

    public Option getOption() {
        return option;
    }

    public List<Value> getValues() {
        return values;
    }

    public Attribute() {
    }

    protected Attribute(Parcel in) {
        option = in.readParcelable(Option.class.getClassLoader());
        // createTypedArrayList returns null when a null list was written, so a null values list
        // stays null after a parcel round trip.
        values = in.createTypedArrayList(Value.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(option, flags);
        dest.writeTypedList(values);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Attribute> CREATOR = new Creator<Attribute>() {
        @Override
        public Attribute createFromParcel(Parcel in) {
            return new Attribute(in);
        }

        @Override
        public Attribute[] newArray(int size) {
            return new Attribute[size];
        }
    };
}
