/*
 * An Android activity that collects a seller lead (city, location, lead source, an optional make,
 * model and variant, and seller contact details) and stores it in the local instabid_ev table
 * before opening NextVehicleActivity. onCreate builds ev either from JSON passed in the "data"
 * extra, when the Pref mode flag is set, or as an empty CartDetailsPojo. It then binds views,
 * fills the spinners from SyncDataBase and attaches listeners, and in mode it prefills the form
 * from ev. The spinners cascade: a city choice reloads areas, a make reloads models and a model
 * reloads variants, and these shared lists and fields are later read by validate and
 * setColumnValues. The next button runs validate and then either lists the failing labels or calls
 * updateData, which updates the row for the lead id or inserts a new one.
 */
package com.tortazo.instabid4w.detailforms

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.Spinner

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.pojo.Item
import com.tortazo.instabid4w.pojo.Items
import com.tortazo.instabid4w.pojo.offers.CartDetailsPojo
import com.tortazo.instabid4w.utils.CustomCheckBox
import com.tortazo.instabid4w.utils.CustomEditText
import com.tortazo.instabid4w.utils.TextviewBold
import com.google.gson.Gson

class CreateInstabid : AppConstants() {

    lateinit var sp_city: Spinner
    lateinit var sp_location: Spinner
    lateinit var sp_category: Spinner
    lateinit var sp_make: Spinner
    lateinit var sp_model: Spinner
    lateinit var sp_variant: Spinner
    lateinit var et_account: CustomEditText
    lateinit var et_date: CustomEditText
    lateinit var et_seller_name: CustomEditText
    lateinit var et_seller_mobile: CustomEditText
    lateinit var et_seller_address: CustomEditText
    lateinit var et_seller_landline: CustomEditText
    lateinit var et_seller_email: CustomEditText
    lateinit var myscroll: ScrollView
    lateinit var cb_wants_to_purchase: CustomCheckBox

    /**
     * Nullable, so the click listener is attached with a safe call and is skipped if the layout
     * lacks this view.
     */
    var btn_nextvehicle: TextviewBold? = null

    internal lateinit var db: SyncDataBase
    /**
     * setColumnValues fills this array and arr_Values, and updateData passes both on. Entries pair
     * up by index, so both arrays must keep the same order and length.
     */
    internal var arr_Columns: Array<String>? = null
    internal var arr_Values: Array<String>? = null

    var ev: CartDetailsPojo? = null

    /**
     * The make spinner's entries, with section headers and name rows mixed. The sp_make listener
     * indexes into it by spinner position, so it must match the adapter one to one.
     */
    internal var itemsSection = ArrayList<Item>()
    /**
     * The city taken from the selected name row. It is saved as lead_sd_city and is the key for
     * db.getAreas.
     */
    var str_city: String = ""
    internal var cities: List<String> = ArrayList()
    internal var arl_new: ArrayList<String> = ArrayList()
    internal var areas: ArrayList<String> = ArrayList()
    internal var catgry: ArrayList<String> = ArrayList()
    internal var model: ArrayList<String> = ArrayList()
    internal var variant: ArrayList<String> = ArrayList()
    /**
     * The city spinner's entries, indexed by the same position the sp_city listener receives.
     */
    internal var itemsSectionCity = ArrayList<Item>()
    internal var topcities: ArrayList<Items> = ArrayList()
    internal var othercities: ArrayList<Items> = ArrayList()
    internal var makes = ArrayList<Item>()
    internal var popularmakes: ArrayList<Items> = ArrayList()
    internal var othermakes: ArrayList<Items> = ArrayList()
    /**
     * The make saved as lead_sd_make. It comes from the preset instabid_make, from ev in mode, or
     * from the selected name row.
     */
    var mymake: String? = ""
    var count: Int? = 0
    var res: String? = ""
    /**
     * Mirrors the purchase checkbox as "Yes" or "No" and is saved as lead_sd_ispurchasenew.
     */
    var selection: String = "No"
    internal var setmakespos: Int = 0

    /**
     * Labels of the fields that failed the last validate run. An empty list lets updateData
     * proceed.
     */
    internal var validate = ArrayList<String>()


    lateinit var ll_main: LinearLayout

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_createinstabid)
        db = SyncDataBase(this)
        if (Pref.getIn().mode) {
            // The raw JSON is kept so updateData can forward it unchanged to NextVehicleActivity.
            res = intent.getStringExtra("data")
            ev = Gson().fromJson(res, CartDetailsPojo::class.java)
        } else {
            res = ""
            ev = CartDetailsPojo()
        }
        initialize()
        dispDropDowns()
        listeners()
        // Runs after dispDropDowns, so catgry, model and areas already hold the entries that
        // prefillData searches.
        if (Pref.getIn().mode && isNotNull(ev)) {
            prefillData()
        }
    }

    fun initialize() {
        ll_main = findViewById(R.id.ll_main)
        myscroll = findViewById(R.id.scroll)
        sp_city = findViewById(R.id.sp_city)
        sp_location = findViewById(R.id.sp_location)
        sp_category = findViewById(R.id.sp_category)
        sp_make = findViewById(R.id.sp_make)
        sp_model = findViewById(R.id.sp_model)
        sp_variant = findViewById(R.id.sp_variant)
        et_account = findViewById(R.id.et_account)
        et_date = findViewById(R.id.et_date)
        et_seller_name = findViewById(R.id.et_seller_name)
        et_seller_mobile = findViewById(R.id.et_seller_mobile)
        et_seller_address = findViewById(R.id.et_seller_address)
        et_seller_landline = findViewById(R.id.et_seller_landline)
        et_seller_email = findViewById(R.id.et_seller_email)
        cb_wants_to_purchase = findViewById(R.id.cb_wants_to_purchase)

        btn_nextvehicle = findViewById(R.id.btn_nextvehicle)

        // Giving focus to the container keeps focus off the edit texts when the screen opens.
        ll_main.isFocusableInTouchMode = true
        ll_main.requestFocus()

        // ScreenLift is called with the field's top offset on every focus change, whether focus is
        // gained or lost, because hasFocus is ignored.
        et_seller_name.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> ScreenLift(myscroll, et_seller_name, et_seller_name.top, 0) }
        et_seller_mobile.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> ScreenLift(myscroll, et_seller_mobile, et_seller_mobile.top, 0) }
        et_seller_address.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> ScreenLift(myscroll, et_seller_address, et_seller_address.top, 0) }
        et_seller_landline.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> ScreenLift(myscroll, et_seller_landline, et_seller_landline.top, 0) }
        et_seller_email.onFocusChangeListener = View.OnFocusChangeListener { v, hasFocus -> ScreenLift(myscroll, et_seller_email, et_seller_email.top, 0) }

    }

    private fun dispDropDowns() {
        // Lookups below use this open connection until the close at the end of the method.
        db.open()
        itemsSectionCity.clear()
        // The "y" and "n" results become the "Top Cities" and "Other Cities" sections under one
        // header row.
        topcities = db.getCitysNew("y")
        othercities = db.getCitysNew("n")
        setSectionHeader(itemsSectionCity, "--Select City--")
        setSectionSpinner(itemsSectionCity, "Top Cities", topcities)
        setSectionSpinner(itemsSectionCity, "Other Cities", othercities)
        setMakesDataToSpinner(sp_city, itemsSectionCity)

        // The saved city is preselected. Without one, str_city stays empty and areas are queried
        // for an empty city.
        if (isNotNull(Pref.getIn().city)) {
            sp_city.setSelection(getSpinnerItemPosition(Pref.getIn().city, itemsSectionCity))
            str_city = Pref.getIn().city
        }
        areas = db.getAreas(str_city)
        setDataToSpinner(sp_location, areas)

        // Only hints are set. The account name saved later comes straight from Pref name, not from
        // this field.
        et_account.setHint("" + Pref.getIn().name)
        et_date.setHint(getTodayDate("dd-MM-yyyy"))

        // Index 0 is the placeholder, so a real lead source sits at position 1 or 2.
        catgry.add("--Select Lead Source--")
        catgry.add("Direct")
        catgry.add("Internet")
        setDataToSpinner(sp_category, catgry)


        // without a fixed make all makes are offered, otherwise only the preset one
        if (Pref.getIn().instabid_make.trim().equals("")) {
            popularmakes = db.getGroupedMakes("y")
            othermakes = db.getGroupedMakes("n")
            setSectionHeader(itemsSection, "--Select Make--")
            setSectionSpinner(itemsSection, "Popular Makes", popularmakes)
            setSectionSpinner(itemsSection, "Other Makes", othermakes)
            setMakesDataToSpinner(sp_make, itemsSection)
            if (Pref.getIn().mode) {
                // In mode the make stored on the lead is looked up in the sectioned list and
                // preselected.
                mymake = ev!!.fields.carExeMake
                setmakespos = getSpinnerItemPosition(mymake!!, itemsSection)
                sp_make.setSelection(setmakespos)
            }
        } else {
            // With a preset make the spinner has only two entries, the placeholder and that make.
            // mymake holds the preset whatever position is selected.
            mymake = Pref.getIn().instabid_make.trim()
            arl_new.add("--Select Make--")
            arl_new.add(mymake!!)
            setDataToSpinner(sp_make, arl_new)
            if (Pref.getIn().mode) {
                if (isNotNull(ev)) {
                    // The preset make is preselected only when the lead says the seller wants to
                    // purchase.
                    if (ev!!.fields.carExe.equals("Yes")) {
                        sp_make.setSelection(1)
                    }
                }
            } else {
                sp_make.setSelection(0)
            }
        }
        // Models are loaded for whatever make text is selected now, which may be the placeholder
        // label. Variants follow the model spinner's current item the same way.
        model = db.getModels(sp_make.selectedItem.toString())
        setDataToSpinner(sp_model, model)
        variant = db.getVariants(sp_model.selectedItem.toString())
        setDataToSpinner(sp_variant, variant)
        db.close()
    }

    fun listeners() {

        // Keeps selection in step with the checkbox, including when prefillData sets isChecked.
        cb_wants_to_purchase.setOnCheckedChangeListener { checkBox, b ->
            if (b) {
                selection = "Yes"
            } else {
                selection = "No"
            }
        }

        sp_city.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                // areas is emptied first and then either refilled from the database or given only
                // the placeholder.
                areas.clear()
                // Position 0 is the "--Select City--" header row.
                if (sp_city.selectedItemPosition != 0) {
                    val item = itemsSectionCity[position]
                    // With no row view, str_city keeps its previous value.
                    if (v != null) {
                        // only name rows (not section headers) carry a city
                        if (v.tag.javaClass.simpleName.equals("ViewHolderName")) {
                            val items = item as Items
                            str_city = items.name
                        } else {
                            str_city = ""
                        }
                    }
                    areas = db.getAreas(str_city)
                } else {
                    str_city = ""
                    areas.add("--Select Location--")
                }
                setDataToSpinner(sp_location, areas)
                // In mode the lead's location is reselected. Otherwise the dealer's saved area is
                // restored only when the chosen city is the dealer's own.
                if (Pref.getIn().mode) {
                    spinnerSelection(sp_location, areas, ev!!.fields!!.location, ev)
                } else {
                    if (Pref.getIn().city.equals(str_city)) {
                        spinnerSelection(sp_location, areas, Pref.getIn().dealer_area, null)
                    }
                }
                // With exactly two entries the second one is selected, overriding any selection
                // made just above.
                if (areas.size == 2)
                    sp_location.setSelection(1)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        sp_make.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                model.clear()
                // Without a preset make, models depend on the row picked in the sectioned list.
                if (Pref.getIn().instabid_make.trim().equals("")) {
                    if (sp_make.selectedItemPosition != 0) {
                        val item = itemsSection.get(position)
                        if (v != null) {
                            // only name rows (not section headers) carry a make
                            if (v.tag.javaClass.simpleName.equals("ViewHolderName")) {
                                val items = item as Items
                                mymake = items.getName()
                            } else {
                                mymake = ""
                            }
                        }
                        // Each model name is trimmed before it is added, so later matches against
                        // ev values compare trimmed text.
                        for (i in 0 until db.getModels(mymake).size) {
                            model.add(db.getModels(mymake).get(i).trim())
                        }
                    } else {
                        model.add("--Select Model--")
                    }
                } else {
                    // With a preset make, models are read for the spinner's current text and a
                    // placeholder entry is appended to that list.
                    model = db.getModels(sp_make.selectedItem.toString())
                    model.add("--Select Model--")
                }
                setDataToSpinner(sp_model, model)
                // In mode each rebuild of the model list reselects the lead's model.
                if (Pref.getIn().mode) {
                    spinnerSelection(sp_model, model, ev!!.fields.carExeModel, ev)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        sp_model.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, v: View?, position: Int, id: Long) {
                variant.clear()
                // Position 0 counts as "no model chosen", so only the placeholder variant is
                // offered.
                if (sp_model.selectedItemPosition != 0) {
                    variant = db.getVariants(sp_model.selectedItem.toString())
                } else {
                    variant.add("--Select Variant--")
                }
                setDataToSpinner(sp_variant, variant)
                if (Pref.getIn().mode) {
                    spinnerSelection(sp_variant, variant, ev!!.fields.carExeVariant, ev)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }
        btn_nextvehicle?.setOnClickListener { v ->
            validate()
            if (validate.size != 0) {
                // Labels are joined one per line, and the final trim drops the trailing newline.
                // For example, ["City", "Make"] becomes "City\nMake".
                var errors = ""
                for (i in validate.indices) {
                    errors = "$errors${validate.get(i).trim()}\n"
                }
                alertMessageDialog("Please fill valid details...", errors.trim(), "")
            } else {
                updateData()
            }
        }
    }

    /**
     * Collects the labels of failing fields in validate, in form order. A true result from a
     * validateSpn or validateET check marks that field as failing.
     */
    private fun validate() {
        validate.clear()
        if (validateSpn(sp_city)) {
            validate.add("City")
        }
        if (validateSpn(sp_location)) {
            validate.add("Location")
        }
        if (validateSpn(sp_category)) {
            validate.add("Category")
        }
        // Make, model and variant are required only when the seller wants to purchase.
        if (cb_wants_to_purchase.isChecked) {
            if (validateSpn(sp_make)) {
                validate.add("Make")
            }
            if (validateSpn(sp_model)) {
                validate.add("Model")
            }
            if (validateSpn(sp_variant)) {
                validate.add("Variant")
            }
        }
        if (validateET(et_seller_name)) {
            validate.add("Seller Name")
        }
        if (validateET(et_seller_address)) {
            validate.add("Seller Address")
        }
        if (hasMobileNumber(et_seller_mobile)) {
            validate.add("Valid Mobile Number")
        }
        // Email is optional and is checked only when something is typed. The landline is never
        // validated.
        if (getViewData(et_seller_email).length > 0) {
            if (validateEmail(et_seller_email)) {
                validate.add("Valid Email Id")
            }
        }

    }

    /**
     * Saves the lead under a lead id kept in Pref, so later screens can read the same id.
     */
    private fun updateData() {
        db.open()
        if (Pref.getIn().mode) {
            // In mode the existing lead id is reused, otherwise a new one is generated.
            Pref.getIn().savePrefLeadId(ev!!.fields.id)
        } else {
            Pref.getIn().savePrefLeadId(generateLeadID())
        }
        // The row count decides between update and insert for this lead id.
        val rows = db.getCountByValues(this@CreateInstabid, " instabid_ev ", "key_lead_id", Pref.getIn().prefLeadId)
        val row_id: Long
        var updated: Boolean = false
        if (rows > 0) {
            // An update writes only the data columns and matches the row by dealer id, lead id and
            // checkmodule "E". row_id stays 0, so only updated decides success.
            setColumnValues(2)
            updated = db.updateROWByValues(this@CreateInstabid, " instabid_ev ", arr_Columns, arr_Values, arrayOf("key_dealer_id", "key_lead_id", "checkmodule"), arrayOf("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId, "E"))
            row_id = 0
        } else {
            setColumnValues(1)
            row_id = db.insertintoTable(this@CreateInstabid, " instabid_ev ", arr_Columns, arr_Values)
        }

        db.close()

        // Only a successful update or an insert returning a nonzero id opens the next screen. Both
        // failing leaves the user on this form with no message.
        if (updated || (row_id != 0L)) {
            val next_intent = Intent(this@CreateInstabid, NextVehicleActivity::class.java)
            next_intent.putExtra("data", res)
            startActivity(next_intent)
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        }
    }

    /**
     * key 1 builds the insert set of 16 columns, which includes the identifying ids and "offline".
     * Any other key builds the 14-column update set, which leaves out the ids used in the where
     * clause and writes "online". The landline is not stored in either set.
     */
    private fun setColumnValues(key: Int) {

        if (key == 1) {
            arr_Columns = arrayOf("key_dealer_id", "key_lead_id", "lead_sd_city", "lead_sd_loc", "lead_sd_accntname", "lead_sd_catg", "lead_sd_name", "lead_sd_mobnum", "lead_sd_address", "lead_sd_email", "lead_sd_ispurchasenew", "lead_sd_make", "lead_sd_model", "lead_sd_variant", "checkmodule", "checkonlineoffline")
            arr_Values = arrayOf("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId, str_city, getViewData(sp_location), Pref.getIn().name, getViewData(sp_category), getViewData(et_seller_name), getViewData(et_seller_mobile), getViewData(et_seller_address), getViewData(et_seller_email), selection, mymake!!, getViewData(sp_model), getViewData(sp_variant), "E", "offline")
        } else {
            arr_Columns = arrayOf("lead_sd_city", "lead_sd_loc", "lead_sd_accntname", "lead_sd_catg", "lead_sd_name", "lead_sd_mobnum", "lead_sd_address", "lead_sd_email", "lead_sd_ispurchasenew", "lead_sd_make", "lead_sd_model", "lead_sd_variant", "checkmodule", "checkonlineoffline")
            arr_Values = arrayOf(str_city, getViewData(sp_location), Pref.getIn().name, getViewData(sp_category), getViewData(et_seller_name), getViewData(et_seller_mobile), getViewData(et_seller_address), getViewData(et_seller_email), selection, mymake!!, getViewData(sp_model), getViewData(sp_variant), "E", "online")
        }
    }

    /**
     * Restores the lead's category, model, location, contact fields and purchase choice. The
     * category is set only when the lead has one.
     */
    fun prefillData() {
        if (isNotNull(ev)) {
            if (isNotNull(ev!!.fields.sourceCategory)) {
                spinnerSelection(sp_category, catgry, ev!!.fields.sourceCategory, ev!!)
            }
        }
        // The model and location are selected again here because their lists may already be
        // populated by dispDropDowns.
        spinnerSelection(sp_model, model, ev!!.fields.carExeModel, ev)
        spinnerSelection(sp_location, areas, ev!!.fields.location, ev)

        et_seller_name.setText(ev!!.fields.name)
        et_seller_mobile.setText(ev!!.fields.mobile)
        et_seller_address.setText(ev!!.fields.address)
        et_seller_landline.setText(ev!!.fields.phone)
        et_seller_email.setText(ev!!.fields.email)
        // Only the exact string "Yes" checks the box. Any other value, including null, leaves it
        // unchecked and selection set to "No".
        if (ev!!.fields.carExe.equals("Yes")) {
            selection = "Yes"
            cb_wants_to_purchase.isChecked = true
        } else {
            selection = "No"
            cb_wants_to_purchase.isChecked = false
        }
    }


}
