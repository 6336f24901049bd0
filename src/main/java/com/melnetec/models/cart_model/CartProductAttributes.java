package com.melnetec.models.cart_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.melnetec.models.product_model.Option;
import com.melnetec.models.product_model.Value;

import java.util.List;

/**
 * A chosen option with the value or values chosen for it.
 */
public class CartProductAttributes implements Parcelable {

    @SerializedName("option")
    @Expose
    private Option option;
    @SerializedName("values")
    @Expose
    private List<Value> values;

    public CartProductAttributes() {
    }

    public Option getOption() {
        return option;
    }

    public void setOption(Option option) {
        this.option = option;
    }

    public List<Value> getValues() {
        return values;
    }

    public void setValues(List<Value> values) {
        this.values = values;
    }

    protected CartProductAttributes(Parcel in) {
        option = in.readParcelable(Option.class.getClassLoader());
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

    public static final Creator<CartProductAttributes> CREATOR = new Creator<CartProductAttributes>() {
        @Override
        public CartProductAttributes createFromParcel(Parcel in) {
            return new CartProductAttributes(in);
        }

        @Override
        public CartProductAttributes[] newArray(int size) {
            return new CartProductAttributes[size];
        }
    };
}
