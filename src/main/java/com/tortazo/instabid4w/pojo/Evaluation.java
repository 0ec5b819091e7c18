/*
 * A data holder with no logic: private String fields, each reached only through its get and set
 * methods. There is no constructor, so every field starts null and stays null until its setter
 * runs. A loader fills the object one setter at a time and readers call getters afterwards, so a
 * getter called before loading returns null.
 */
package com.tortazo.instabid4w.pojo;

/**
 * One locally saved lead (a row of instabid_ev) as read by SyncDataBase.getAllEvaluationData; the
 * submit step reads its seller, vehicle, registration and insurance values.
 */
public class Evaluation {
    /**
     * Every field is a String, even those whose names suggest numbers, dates or yes/no flags, so
     * parsing and formatting belong to whoever fills or reads the object.
     */
    private String lead_ID;
    private String city;
    private String loc;
    private String accntname;
    private String catg;
    private String src;
    private String subsrc;
    /**
     * name, mobnum, address, landline and email form the contact group; each is a separate field,
     * so clearing one leaves the rest as they were.
     */
    private String name;
    /**
     * mobnum is text, so leading zeros and a "+" survive, which an integer type would drop or
     * reject.
     */
    private String mobnum;
    private String address;
    private String landline;
    private String email;
    private String selling_reason;
    private String selling_reason_other;
    /**
     * The car_exe values are kept apart from the car_spec_ values below; setting one group never
     * changes the other, so a reader must pick the group it wants.
     */
    private String car_exe;
    private String type;
    private String car_exe_make;
    private String car_exe_model;
    private String car_exe_variant;
    private String pvtrem;
    private String pubrem;
    private String classfctn;
    /**
     * status and substatus are two separate fields; nothing here checks that a substatus belongs
     * to the stored status.
     */
    private String status;
    private String substatus;
    private String rejected_reason;
    /**
     * statdate and stattime are stored apart, so building one moment needs both, and either may be
     * null on its own.
     */
    private String statdate;
    private String stattime;
    private String note;
    private String evaluated;
    private String evaldate;
    private String custexp;
    private String execquote;
    /**
     * Text, so comparison is by characters rather than amount: "900".compareTo("1000") is
     * positive, ordering 900 after 1000.
     */
    private String finalprice;
    private String car_spec_make;
    private String car_spec_model;
    private String car_spec_variant;
    private String car_spec_shape;
    private String car_spec_power_steering;
    private String car_spec_fuel;
    private String car_spec_fuel_endors;
    /**
     * Mileage as text: a caller adding or averaging mileages must parse it first and handle null
     * or an empty string.
     */
    private String car_spec_mileage;
    private String car_spec_mcolor;
    private String car_spec_color_new;
    /**
     * Month and year of manufacture are separate strings, so an age or a full date has to be built
     * from both, checking each for null.
     */
    private String car_spec_manuf_month;
    private String car_spec_manuf_year;
    private String cert_prog;
    /**
     * The reg_ fields, together with fitness_certificate, fitness_certificate_validity and
     * tax_validity, hold the registration values; each is independent of the others.
     */
    private String reg_type;
    private String reg_num;
    /**
     * Dates here are plain strings in whatever format the loader wrote; string order matches date
     * order only for year-first formats such as year-month-day.
     */
    private String reg_init_date;
    private String fitness_certificate_validity;
    private String tax_validity;
    private String fitness_certificate;
    private String reg_owner;
    private String reg_last_date;
    private String reg_rto_location;
    private String reg_octrol_paid;
    private String reg_rto_tax_date;
    /**
     * The ins_ fields hold the insurance values; ins_claim_percentage and ins_idv stay as text, so
     * any arithmetic on them starts with parsing.
     */
    private String ins_info_type;
    private String ins_exp_date;
    private String ins_claim_bonus_status;
    private String ins_claim_percentage;
    private String ins_idv;
    /**
     * The other_ fields are stored and replaced one by one; a set of related answers here is only
     * as consistent as the setter calls that filled it.
     */
    private String other_hypothecation;
    private String other_bank;
    private String other_loan_paid_off;
    private String other_valid_form_avilable;
    private String other_engine_no;
    private String other_clasic_no;
    private String other_act_delivery_date;
    private String other_payment_terms;
    /**
     * One string per field: tyre_spec_seekbr, refurb_data and damage_parameters each hold their
     * whole value as a single text, with any inner structure left to the code that reads it.
     */
    private String tyre_spec_seekbr;
    private String refurb_data;
    private String refurb_data_checked;
    private String remark_private;
    private String remark_public;
    private String list_remarks;
    /**
     * The pricing_ fields and listing_price are kept as separate texts; nothing here relates one
     * to another or checks their range.
     */
    private String pricing_mbi_cartrade;
    private String pricing_mbi_deale;
    private String pricing_mbi_dms;
    private String pricing_exc_quote;
    private String pricing_cust_expect;
    private String damage_parameters;
    private String listing_price;
    private String vehicle_status;
    private String inv_city;
    /**
     * The inv_ fields form their own group, independent of city, loc and the other fields at the
     * top, so the two sets can hold different values.
     */
    private String inv_location;
    private String inv_pur_from;
    private String inv_pur_frm_phone;
    private String inv_pur_email;
    private String inv_pur_addrs;
    private String inv_pur_date;
    /**
     * inv_pur_price, inv_exp_repair_price and inv_misc_expnses are text; a total across them needs
     * each one parsed, with null and empty handled first.
     */
    private String inv_pur_price;
    private String inv_fin_availble;
    private String inv_pur_catg;
    private String inv_pur_source;
    private String inv_pur_subsource;
    private String inv_exp_repair_price;
    private String inv_misc_expnses;
    private String inv_pur_notes;
    /**
     * These check values are strings, not booleans, so the exact text the loader stored decides
     * what a reader sees as checked.
     */
    private String isChecked_accidentcar;
    private String isCheckedApron;
    private String isCheckedPillar;
    private String isCheckedCarRepainted;
    private String door;
    private String bonnet;
    private String dicky;
    /**
     * sticker, sticker_yes and sticker_no are three independent fields; nothing keeps them in
     * agreement, so each must be set by the caller that knows the answer.
     */
    private String documents_checked;
    private String sticker;
    private String sticker_yes;
    private String sticker_no;
    private String sticker_serial_num;
    private String sticker_reg_num;
    private String sticker_reason;
    private String boosted;

    /**
     * Each setter stores its argument as given, with no copy needed since String is immutable;
     * null is accepted, and a later call replaces an earlier value.
     */
    public void setLead_ID(String lead_ID) {
        this.lead_ID = lead_ID;
    }

    /**
     * Each getter returns the stored value or null; none substitutes an empty string, so callers
     * that display or compare must guard for null.
     */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public void setAccntname(String accntname) {
        this.accntname = accntname;
    }

    public String getCatg() {
        return catg;
    }

    public void setCatg(String catg) {
        this.catg = catg;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setSubsrc(String subsrc) {
        this.subsrc = subsrc;
    }

    /**
     * Returns the name exactly as stored, with any spaces and letter case preserved.
     */
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobnum() {
        return mobnum;
    }

    public void setMobnum(String mobnum) {
        this.mobnum = mobnum;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setLandline(String landline) {
        this.landline = landline;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setSelling_reason(String selling_reason) {
        this.selling_reason = selling_reason;
    }

    public void setSelling_reason_other(String selling_reason_other) {
        this.selling_reason_other = selling_reason_other;
    }

    public String getCar_exe() {
        return car_exe;
    }

    public void setCar_exe(String car_exe) {
        this.car_exe = car_exe;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Reads from the car_exe group only; the matching car_spec_ make comes from getCar_spec_make.
     */
    public String getCar_exe_make() {
        return car_exe_make;
    }

    public void setCar_exe_make(String car_exe_make) {
        this.car_exe_make = car_exe_make;
    }

    public String getCar_exe_model() {
        return car_exe_model;
    }

    public void setCar_exe_model(String car_exe_model) {
        this.car_exe_model = car_exe_model;
    }

    public String getCar_exe_variant() {
        return car_exe_variant;
    }

    public void setCar_exe_variant(String car_exe_variant) {
        this.car_exe_variant = car_exe_variant;
    }

    public void setPvtrem(String pvtrem) {
        this.pvtrem = pvtrem;
    }

    public void setPubrem(String pubrem) {
        this.pubrem = pubrem;
    }

    public void setClassfctn(String classfctn) {
        this.classfctn = classfctn;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubstatus(String substatus) {
        this.substatus = substatus;
    }

    public void setRejected_reason(String rejected_reason) {
        this.rejected_reason = rejected_reason;
    }

    public void setStatdate(String statdate) {
        this.statdate = statdate;
    }

    public void setStattime(String stattime) {
        this.stattime = stattime;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setEvaluated(String evaluated) {
        this.evaluated = evaluated;
    }

    public void setEvaldate(String evaldate) {
        this.evaldate = evaldate;
    }

    public void setCustexp(String custexp) {
        this.custexp = custexp;
    }

    public void setExecquote(String execquote) {
        this.execquote = execquote;
    }

    public void setFinalprice(String finalprice) {
        this.finalprice = finalprice;
    }

    public String getCar_spec_make() {
        return car_spec_make;
    }

    public void setCar_spec_make(String car_spec_make) {
        this.car_spec_make = car_spec_make;
    }

    public String getCar_spec_model() {
        return car_spec_model;
    }

    public void setCar_spec_model(String car_spec_model) {
        this.car_spec_model = car_spec_model;
    }

    public String getCar_spec_variant() {
        return car_spec_variant;
    }

    public void setCar_spec_variant(String car_spec_variant) {
        this.car_spec_variant = car_spec_variant;
    }

    public void setCar_spec_shape(String car_spec_shape) {
        this.car_spec_shape = car_spec_shape;
    }

    public void setCar_spec_power_steering(String car_spec_power_steering) {
        this.car_spec_power_steering = car_spec_power_steering;
    }

    public String getCar_spec_fuel() {
        return car_spec_fuel;
    }

    public void setCar_spec_fuel(String car_spec_fuel) {
        this.car_spec_fuel = car_spec_fuel;
    }

    public void setCar_spec_fuel_endors(String car_spec_fuel_endors) {
        this.car_spec_fuel_endors = car_spec_fuel_endors;
    }

    public String getCar_spec_mileage() {
        return car_spec_mileage;
    }

    public void setCar_spec_mileage(String car_spec_mileage) {
        this.car_spec_mileage = car_spec_mileage;
    }

    public String getCar_spec_mcolor() {
        return car_spec_mcolor;
    }

    public void setCar_spec_mcolor(String car_spec_mcolor) {
        this.car_spec_mcolor = car_spec_mcolor;
    }

    public void setCar_spec_color_new(String car_spec_color_new) {
        this.car_spec_color_new = car_spec_color_new;
    }

    public String getCar_spec_manuf_month() {
        return car_spec_manuf_month;
    }

    public void setCar_spec_manuf_month(String car_spec_manuf_month) {
        this.car_spec_manuf_month = car_spec_manuf_month;
    }

    public String getCar_spec_manuf_year() {
        return car_spec_manuf_year;
    }

    public void setCar_spec_manuf_year(String car_spec_manuf_year) {
        this.car_spec_manuf_year = car_spec_manuf_year;
    }

    public void setCert_prog(String cert_prog) {
        this.cert_prog = cert_prog;
    }

    public String getReg_type() {
        return reg_type;
    }

    public void setReg_type(String reg_type) {
        this.reg_type = reg_type;
    }

    /**
     * Returns the number as stored; matching it against typed input works only if both sides are
     * normalised the same way for case and spaces.
     */
    public String getReg_num() {
        return reg_num;
    }

    public void setReg_num(String reg_num) {
        this.reg_num = reg_num;
    }

    public String getReg_init_date() {
        return reg_init_date;
    }

    public void setReg_init_date(String reg_init_date) {
        this.reg_init_date = reg_init_date;
    }

    /**
     * fitness_certificate and fitness_certificate_validity are separate fields, so setting one
     * leaves the other untouched.
     */
    public String getFitness_certificate_validity() {
        return fitness_certificate_validity;
    }

    public void setFitness_certificate_validity(String fitness_certificate_validity) {
        this.fitness_certificate_validity = fitness_certificate_validity;
    }

    public String getTax_validity() {
        return tax_validity;
    }

    public void setTax_validity(String tax_validity) {
        this.tax_validity = tax_validity;
    }

    public String getFitness_certificate() {
        return fitness_certificate;
    }

    public void setFitness_certificate(String fitness_certificate) {
        this.fitness_certificate = fitness_certificate;
    }

    public String getReg_owner() {
        return reg_owner;
    }

    public void setReg_owner(String reg_owner) {
        this.reg_owner = reg_owner;
    }

    public void setReg_last_date(String reg_last_date) {
        this.reg_last_date = reg_last_date;
    }

    public void setReg_rto_location(String reg_rto_location) {
        this.reg_rto_location = reg_rto_location;
    }

    public void setReg_octrol_paid(String reg_octrol_paid) {
        this.reg_octrol_paid = reg_octrol_paid;
    }

    public void setReg_rto_tax_date(String reg_rto_tax_date) {
        this.reg_rto_tax_date = reg_rto_tax_date;
    }

    public String getIns_info_type() {
        return ins_info_type;
    }

    public void setIns_info_type(String ins_info_type) {
        this.ins_info_type = ins_info_type;
    }

    /**
     * A date as text; checking whether it has passed means parsing it in the format the loader
     * used.
     */
    public String getIns_exp_date() {
        return ins_exp_date;
    }

    public void setIns_exp_date(String ins_exp_date) {
        this.ins_exp_date = ins_exp_date;
    }

    /**
     * Returns the stored text as is; any yes/no meaning is decided by the reader comparing it with
     * the strings the loader wrote.
     */
    public String getIns_claim_bonus_status() {
        return ins_claim_bonus_status;
    }

    public void setIns_claim_bonus_status(String ins_claim_bonus_status) {
        this.ins_claim_bonus_status = ins_claim_bonus_status;
    }

    public void setIns_claim_percentage(String ins_claim_percentage) {
        this.ins_claim_percentage = ins_claim_percentage;
    }

    public void setIns_idv(String ins_idv) {
        this.ins_idv = ins_idv;
    }

    public void setOther_hypothecation(String other_hypothecation) {
        this.other_hypothecation = other_hypothecation;
    }

    public void setOther_bank(String other_bank) {
        this.other_bank = other_bank;
    }

    public void setOther_loan_paid_off(String other_loan_paid_off) {
        this.other_loan_paid_off = other_loan_paid_off;
    }

    public void setOther_valid_form_avilable(String other_valid_form_avilable) {
        this.other_valid_form_avilable = other_valid_form_avilable;
    }

    public void setOther_engine_no(String other_engine_no) {
        this.other_engine_no = other_engine_no;
    }

    public void setOther_clasic_no(String other_clasic_no) {
        this.other_clasic_no = other_clasic_no;
    }

    public void setOther_act_delivery_date(String other_act_delivery_date) {
        this.other_act_delivery_date = other_act_delivery_date;
    }

    public void setOther_payment_terms(String other_payment_terms) {
        this.other_payment_terms = other_payment_terms;
    }

    public void setTyre_spec_seekbr(String tyre_spec_seekbr) {
        this.tyre_spec_seekbr = tyre_spec_seekbr;
    }

    /**
     * refurb_data and refurb_data_checked are set separately; nothing ties the checked value to
     * the data it refers to.
     */
    public void setRefurb_data(String refurb_data) {
        this.refurb_data = refurb_data;
    }

    public void setRefurb_data_checked(String refurb_data_checked) {
        this.refurb_data_checked = refurb_data_checked;
    }

    /**
     * remark_private and remark_public are separate from pvtrem and pubrem set above; each setter
     * writes only its own field.
     */
    public void setRemark_private(String remark_private) {
        this.remark_private = remark_private;
    }

    public void setRemark_public(String remark_public) {
        this.remark_public = remark_public;
    }

    public void setList_remarks(String list_remarks) {
        this.list_remarks = list_remarks;
    }

    /**
     * These pricing setters store each value independently; setting one never updates
     * listing_price or another pricing field.
     */
    public void setPricing_mbi_cartrade(String pricing_mbi_cartrade) {
        this.pricing_mbi_cartrade = pricing_mbi_cartrade;
    }

    public void setPricing_mbi_deale(String pricing_mbi_deale) {
        this.pricing_mbi_deale = pricing_mbi_deale;
    }

    public void setPricing_mbi_dms(String pricing_mbi_dms) {
        this.pricing_mbi_dms = pricing_mbi_dms;
    }

    public void setPricing_exc_quote(String pricing_exc_quote) {
        this.pricing_exc_quote = pricing_exc_quote;
    }

    public void setPricing_cust_expect(String pricing_cust_expect) {
        this.pricing_cust_expect = pricing_cust_expect;
    }

    /**
     * Takes the whole value as one string, replacing any earlier one rather than adding to it.
     */
    public void setDamage_parameters(String damage_parameters) {
        this.damage_parameters = damage_parameters;
    }

    public void setListing_price(String listing_price) {
        this.listing_price = listing_price;
    }

    public void setVehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }

    public void setInv_city(String inv_city) {
        this.inv_city = inv_city;
    }

    public void setInv_location(String inv_location) {
        this.inv_location = inv_location;
    }

    public void setInv_pur_from(String inv_pur_from) {
        this.inv_pur_from = inv_pur_from;
    }

    public void setInv_pur_frm_phone(String inv_pur_frm_phone) {
        this.inv_pur_frm_phone = inv_pur_frm_phone;
    }

    public void setInv_pur_email(String inv_pur_email) {
        this.inv_pur_email = inv_pur_email;
    }

    public void setInv_pur_addrs(String inv_pur_addrs) {
        this.inv_pur_addrs = inv_pur_addrs;
    }

    /**
     * A date passed as text is kept verbatim; no format is checked.
     */
    public void setInv_pur_date(String inv_pur_date) {
        this.inv_pur_date = inv_pur_date;
    }

    public void setInv_pur_price(String inv_pur_price) {
        this.inv_pur_price = inv_pur_price;
    }

    public void setInv_fin_availble(String inv_fin_availble) {
        this.inv_fin_availble = inv_fin_availble;
    }

    public void setInv_pur_catg(String inv_pur_catg) {
        this.inv_pur_catg = inv_pur_catg;
    }

    public void setInv_pur_source(String inv_pur_source) {
        this.inv_pur_source = inv_pur_source;
    }

    public void setInv_pur_subsource(String inv_pur_subsource) {
        this.inv_pur_subsource = inv_pur_subsource;
    }

    public void setInv_exp_repair_price(String inv_exp_repair_price) {
        this.inv_exp_repair_price = inv_exp_repair_price;
    }

    public void setInv_misc_expnses(String inv_misc_expnses) {
        this.inv_misc_expnses = inv_misc_expnses;
    }

    public void setInv_pur_notes(String inv_pur_notes) {
        this.inv_pur_notes = inv_pur_notes;
    }

    /**
     * The check setters take strings, so a caller holding a boolean must convert it, and the text
     * it chooses is what later readers get.
     */
    public void setIsChecked_accidentcar(String isChecked_accidentcar) {
        this.isChecked_accidentcar = isChecked_accidentcar;
    }

    public void setIsCheckedApron(String isCheckedApron) {
        this.isCheckedApron = isCheckedApron;
    }

    public void setIsCheckedPillar(String isCheckedPillar) {
        this.isCheckedPillar = isCheckedPillar;
    }

    public void setIsCheckedCarRepainted(String isCheckedCarRepainted) {
        this.isCheckedCarRepainted = isCheckedCarRepainted;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public void setBonnet(String bonnet) {
        this.bonnet = bonnet;
    }

    public void setDicky(String dicky) {
        this.dicky = dicky;
    }

    public void setDocuments_checked(String documents_checked) {
        this.documents_checked = documents_checked;
    }

    /**
     * Setting sticker does not change sticker_yes or sticker_no, nor the reverse.
     */
    public void setSticker(String sticker) {
        this.sticker = sticker;
    }

    public void setSticker_yes(String sticker_yes) {
        this.sticker_yes = sticker_yes;
    }

    public void setSticker_no(String sticker_no) {
        this.sticker_no = sticker_no;
    }

    /**
     * The serial and registration numbers are stored as text, so leading zeros are kept.
     */
    public void setSticker_serial_num(String sticker_serial_num) {
        this.sticker_serial_num = sticker_serial_num;
    }

    public void setSticker_reg_num(String sticker_reg_num) {
        this.sticker_reg_num = sticker_reg_num;
    }

    public void setSticker_reason(String sticker_reason) {
        this.sticker_reason = sticker_reason;
    }

    /**
     * Like every other setter, this changes only its own field and has no other effect.
     */
    public void setBoosted(String boosted) {
        this.boosted = boosted;
    }
}
