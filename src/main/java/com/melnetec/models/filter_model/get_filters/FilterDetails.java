/*
 * Gson target for one filter entry, pairing an option object with its list of values.
 */
package com.melnetec.models.filter_model.get_filters;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FilterDetails {

    @SerializedName("option")
    @Expose
    private FilterOption option;
    /**
     * Starts as an empty list, so it stays empty rather than null when the values key is absent.
     */
    @SerializedName("values")
    @Expose
    private List<FilterValue> values = new ArrayList<>();

    public FilterOption getOption() {
        return option;
    }

    public void setOption(FilterOption option) {
        this.option = option;
    }

    public List<FilterValue> getValues() {
        return values;
    }

    public void setValues(List<FilterValue> values) {
        this.values = values;
    }

}
