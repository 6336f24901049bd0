/*
 * Plain data holder that Gson fills from a tax JSON object, with each field bound to a snake_case
 * key through its SerializedName annotation; the getters and setters pass values through with no
 * checking or conversion.
 */
package com.melnetec.models.coupons_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TaxPaymentDetails {

    @SerializedName("tax_rates_id")
    @Expose
    private Integer taxRatesId;
    @SerializedName("tax_class_title")
    @Expose
    private String taxClassTitle;
    /**
     * A primitive double, so a missing key leaves 0.0 rather than null, unlike the Integer fields
     * beside it.
     */
    @SerializedName("tax_rate")
    @Expose
    private double taxRate;
    @SerializedName("zone_id")
    @Expose
    private Integer zoneId;
    /**
     * Kept as the raw Integer from the JSON, not a boolean, so callers compare the number
     * themselves and must handle null.
     */
    @SerializedName("is_tax_inclusive")
    @Expose
    private Integer isTaxInclusive;

    public Integer getTaxRatesId() {
        return taxRatesId;
    }

    public void setTaxRatesId(Integer taxRatesId) {
        this.taxRatesId = taxRatesId;
    }

    public String getTaxClassTitle() {
        return taxClassTitle;
    }

    public void setTaxClassTitle(String taxClassTitle) {
        this.taxClassTitle = taxClassTitle;
    }

    public double getTaxRate() {
        return taxRate;
    }

    public void setTaxRate(double taxRate) {
        this.taxRate = taxRate;
    }

    public Integer getZoneId() {
        return zoneId;
    }

    public void setZoneId(Integer zoneId) {
        this.zoneId = zoneId;
    }

    public Integer getIsTaxInclusive() {
        return isTaxInclusive;
    }

    public void setIsTaxInclusive(Integer isTaxInclusive) {
        this.isTaxInclusive = isTaxInclusive;
    }


}
