/*
 * Receives the lead object of a loadlead answer when Gson parses it. Each JSON key fills the field
 * of the same name, or the field whose @SerializedName gives that snake_case key. A key missing
 * from the answer leaves its field null, so any getter can return null and readers must check
 * before use. All values are kept as the server's strings, including dates, years and mileage.
 * After parsing, only make, model, variant and mfgyear can be changed, through the four setters;
 * every other field stays as it was read.
 */
package com.tortazo.instabid4w.pojo.offers;

import com.google.gson.annotations.SerializedName;

/**
 * The stored lead inside a loadlead answer; its keys are the parameters the submit step sends, and
 * the edit screens prefill from it.
 */
public class Fields {
    private String id;
    private String name;
    private String mobile;
    private String phone;
    private String address;
    private String email;
    private String location;
    @SerializedName("source_category")
    private String sourceCategory;
    @SerializedName("car_exe")
    private String carExe;
    @SerializedName("car_exe_make")
    private String carExeMake;
    @SerializedName("car_exe_model")
    private String carExeModel;
    @SerializedName("car_exe_variant")
    private String carExeVariant;
    /**
     * Fields without an annotation, like this one, map to a key spelled exactly like the field
     * name. Renaming such a field changes the key Gson looks for.
     */
    private String make;
    private String model;
    private String variant;
    private String fuel;
    private String color;
    private String mileage;
    private String mfgmonth;
    private String mfgyear;
    private String regtype;
    private String regno;
    @SerializedName("reg_date")
    private String regDate;
    @SerializedName("fitness_certificate_validity")
    private String fitnessCertificateValidity;
    @SerializedName("tax_validity")
    private String taxValidity;
    private String owner;
    private String insurance;
    @SerializedName("ins_exp")
    private String insExp;
    @SerializedName("claim_bonus")
    private String claimBonus;
    @SerializedName("customer_exp")
    private String customerExp;
    @SerializedName("dealer_status")
    private String dealerStatus;
    @SerializedName("accidental_bonnet")
    private String accidentalBonnet;
    @SerializedName("accidental_remarks")
    private String accidentalRemarks;
    @SerializedName("list_remarks")
    private String listRemarks;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getEmail() {
        return email;
    }

    public String getLocation() {
        return location;
    }

    public String getSourceCategory() {
        return sourceCategory;
    }

    public String getCarExe() {
        return carExe;
    }

    public String getCarExeMake() {
        return carExeMake;
    }

    public String getCarExeModel() {
        return carExeModel;
    }

    public String getCarExeVariant() {
        return carExeVariant;
    }

    public String getMake() {
        return make;
    }

    /**
     * Overwrites the parsed make, so later getMake calls return the new value instead of the
     * server's.
     */
    public void setMake(String make) {
        this.make = make;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getVariant() {
        return variant;
    }

    public void setVariant(String variant) {
        this.variant = variant;
    }

    public String getFuel() {
        return fuel;
    }

    public String getColor() {
        return color;
    }

    public String getMileage() {
        return mileage;
    }

    public String getMfgmonth() {
        return mfgmonth;
    }

    public String getMfgyear() {
        return mfgyear;
    }

    /**
     * Overwrites the parsed manufacturing year with no check, so any string, null included, is
     * kept.
     */
    public void setMfgyear(String mfgyear) {
        this.mfgyear = mfgyear;
    }

    public String getRegtype() {
        return regtype;
    }

    public String getRegno() {
        return regno;
    }

    public String getRegDate() {
        return regDate;
    }

    public String getFitnessCertificateValidity() {
        return fitnessCertificateValidity;
    }

    public String getTaxValidity() {
        return taxValidity;
    }

    public String getOwner() {
        return owner;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getInsExp() {
        return insExp;
    }

    public String getClaimBonus() {
        return claimBonus;
    }

    public String getCustomerExp() {
        return customerExp;
    }

    public String getDealerStatus() {
        return dealerStatus;
    }

    public String getAccidentalBonnet() {
        return accidentalBonnet;
    }

    public String getAccidentalRemarks() {
        return accidentalRemarks;
    }

    public String getListRemarks() {
        return listRemarks;
    }
}
