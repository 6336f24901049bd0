/*
 * Gson reads an option value with its price and sign, and Parcelable lets it be passed inside an
 * Attribute's typed list. The write order is id, value, price, prefix, and the Parcel constructor
 * reads the fields back in that same order.
 */
package com.melnetec.models.product_model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One value of an option, with the price it adds ("+") or takes off ("-").
 */
public class Value implements Parcelable {

    @SerializedName("id")
    @Expose
    private int id;
    @SerializedName("value")
    @Expose
    private String value;
    /**
     * Both the amount and its sign are strings, so a caller applies the prefix when turning the
     * price into a number. For example, price "50" with prefix "-" lowers the unit price by 50.
     */
    @SerializedName("price")
    @Expose
    private String price;
    @SerializedName("price_prefix")
    @Expose
    private String pricePrefix;

    public int getId() {
        return id;
    }

    public String getValue() {
        return value;
    }

    public String getPrice() {
        return price;
    }

    public String getPricePrefix() {
        return pricePrefix;
    }

    public Value() {
    }

    protected Value(Parcel in) {
        id = in.readInt();
        value = in.readString();
        price = in.readString();
        pricePrefix = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(value);
        dest.writeString(price);
        dest.writeString(pricePrefix);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Attribute's createTypedArrayList uses this CREATOR to rebuild each entry of its values list.
     */
    public static final Creator<Value> CREATOR = new Creator<Value>() {
        @Override
        public Value createFromParcel(Parcel in) {
            return new Value(in);
        }

        @Override
        public Value[] newArray(int size) {
            return new Value[size];
        }
    };
}
