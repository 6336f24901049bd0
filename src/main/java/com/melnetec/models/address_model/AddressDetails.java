/*
 * Holds one address as Gson reads it from the JSON keys named in each @SerializedName. The address
 * id and the default marker have only getters, so they come from the response alone. The name,
 * place, ids and contact number also have setters, so a caller can fill an instance it built
 * itself, as App does for a guest's shipping address. An instance made with the default
 * constructor starts with every int at 0 and every string null until something sets it.
 */
package com.melnetec.models.address_model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A shipping address. The default one has its address id in defaultAddress.
 */
public class AddressDetails {

    /**
     * Key of this address; compare it with defaultAddress to find the default one. It stays 0 when
     * the JSON lacks the key.
     */
    @SerializedName("address_id")
    @Expose
    private int addressId;
    @SerializedName("default_address")
    @Expose
    private int defaultAddress;
    @SerializedName("firstname")
    @Expose
    private String firstname;
    @SerializedName("lastname")
    @Expose
    private String lastname;
    @SerializedName("country_name")
    @Expose
    private String countryName;
    @SerializedName("zone_name")
    @Expose
    private String zoneName;
    @SerializedName("city")
    @Expose
    private String city;
    @SerializedName("street")
    @Expose
    private String street;
    @SerializedName("postcode")
    @Expose
    private String postcode;
    /**
     * Numeric ids of the zone and country, kept next to their display names in zoneName and
     * countryName. Each defaults to 0 if its key is absent.
     */
    @SerializedName("zone_id")
    @Expose
    private int zoneId;
    @SerializedName("countries_id")
    @Expose
    private int countriesId;
    /**
     * Kept as text, so any leading zeros or a plus sign in the number stay as sent.
     */
    @SerializedName("contact_no")
    @Expose
    private String contactNo;

    public int getAddressId() {
        return addressId;
    }

    public int getDefaultAddress() {
        return defaultAddress;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getZoneId() {
        return zoneId;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public int getCountriesId() {
        return countriesId;
    }

    public void setCountriesId(int countriesId) {
        this.countriesId = countriesId;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }
}
