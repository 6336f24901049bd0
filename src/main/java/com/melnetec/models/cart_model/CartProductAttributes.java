/*
 * Reuses Attribute's fields and parcel layout. It adds setters for the option and values, and its
 * own CREATOR, so unparcelling yields this subclass rather than a plain Attribute.
 */
package com.melnetec.models.cart_model;

import android.os.Parcel;

import com.melnetec.models.product_model.Attribute;
import com.melnetec.models.product_model.Option;
import com.melnetec.models.product_model.Value;

import java.util.List;

/**
 * A chosen option with the value or values chosen for it.
 */
public class CartProductAttributes extends Attribute {

    public CartProductAttributes() {
    }

    /**
     * Reads the same fields in the same order Attribute writes them, since this class adds no
     * state of its own.
     */
    protected CartProductAttributes(Parcel in) {
        super(in);
    }

    public void setOption(Option option) {
        this.option = option;
    }

    /**
     * Replaces the list reference, so passing null drops the empty default list from Attribute.
     */
    public void setValues(List<Value> values) {
        this.values = values;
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
