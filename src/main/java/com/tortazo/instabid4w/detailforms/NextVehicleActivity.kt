/*
 * Collects a vehicle's specification, registration and insurance details on one screen with three
 * collapsible sections, saves them to the local instabid_ev row, then opens ImagesActivity.
 * onCreate must call initialize, displayValues and listeners in that order, because filling needs
 * bound views and the handlers read the lists filled there. When Pref.getIn().mode is true, the
 * screen starts from a CartDetailsPojo parsed from the "data" extra, and saved values are
 * re-selected during filling and again whenever a make or model change rebuilds the spinner below
 * it. Make, model and variant form a chain: a new make reloads the models, and a new model reloads
 * the variants. Submit first checks the fields and lists the missing ones in a dialog; it
 * navigates only if the database update returns true.
 */
package com.tortazo.instabid4w.detailforms

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.DatePicker
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.pojo.Evaluation
import com.tortazo.instabid4w.pojo.Item
import com.tortazo.instabid4w.pojo.Items
import com.tortazo.instabid4w.pojo.offers.CartDetailsPojo
import com.tortazo.instabid4w.pojo.offers.Fields
import com.tortazo.instabid4w.utils.CustomEditText
import com.tortazo.instabid4w.utils.TextviewBold
import com.google.gson.Gson

/**
 * Relies on helpers inherited from AppConstants (setDataToSpinner, spinnerSelection, validateSpn,
 * validateET, getViewData, setServerDate, getDispDate, dialogDatePicker) for all spinner and field
 * reads and writes.
 */
class NextVehicleActivity : AppConstants() {

    /**
     * Opened and closed at several points below; any query must run between an open() and the next
     * close().
     */
    internal lateinit var db: SyncDataBase
    lateinit var btn_submit: TextviewBold
    lateinit var ll_lay_spec: LinearLayout
    lateinit var ll_lay_reg: LinearLayout
    lateinit var ll_lay_ins: LinearLayout

    lateinit var lay_spec: RelativeLayout
    lateinit var lay_reg: RelativeLayout
    lateinit var lay_ins: RelativeLayout

    lateinit var sp_year: Spinner
    lateinit var sp_vmake: Spinner
    lateinit var sp_vmodel: Spinner
    lateinit var sp_vvariant: Spinner
    lateinit var sp_fuel: Spinner
    lateinit var sp_color: Spinner
    lateinit var sp_month: Spinner
    lateinit var sp_reg_type: Spinner
    lateinit var sp_owners: Spinner
    lateinit var sp_ins_type: Spinner
    lateinit var sp_claim_bonus: Spinner

    lateinit var et_kms_run: CustomEditText
    lateinit var et_reg_number: CustomEditText
    lateinit var et_reg_date: CustomEditText
    lateinit var et_fv_date: CustomEditText
    lateinit var et_tv_date: CustomEditText
    lateinit var et_ins_date: CustomEditText

    lateinit var txt_reg_num_error: TextView

    internal lateinit var dt: DatePicker

    /**
     * Make name written to the car_spec_make column; it is set from ev in displayValues when mode
     * is on, or by the make spinner listener, and must be assigned before upDateData reads it.
     */
    internal lateinit var car_makes: String
    /**
     * Index in itemsSection of the saved make, used once to pre-select sp_vmake.
     */
    internal var setmakespos: Int = 0

    /**
     * Flat backing list for sp_vmake, holding the header rows as well as Items entries; its
     * indices match spinner positions one to one, so the make listener indexes it directly with
     * the selected position.
     */
    internal var itemsSection: ArrayList<Item> = ArrayList()
    internal var popularmakes: ArrayList<Items> = ArrayList()
    internal var othermakes: ArrayList<Items> = ArrayList()
    /**
     * Pre-filled values from the "data" extra when mode is on; otherwise an empty pojo that
     * prefilldata never reads.
     */
    internal var ev: CartDetailsPojo = CartDetailsPojo()
    internal var ev_pojo: Evaluation = Evaluation()
    internal var make: List<String> = ArrayList()
    internal var model: ArrayList<String> = ArrayList()
    internal var variant: ArrayList<String> = ArrayList()
    /**
     * Labels of missing fields; validation rebuilds it from empty on every submit, so an empty
     * list means the form may be saved.
     */
    internal var validate: ArrayList<String> = ArrayList()

    /**
     * Raw JSON from the "data" extra, or "" when mode is off; forwarded unchanged to
     * ImagesActivity.
     */
    var res: String? = ""
    /**
     * "Yes" while the registration type is Taxi or Commercial Registration, otherwise ""; stored
     * in the fitness_crt column.
     */
    var fitness_crt: String? = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_nextvehicle)
        db = SyncDataBase(this)
        // Only this branch reads the intent, so the "data" extra is needed only when mode is true.
        if (Pref.getIn().mode) {
            res = intent.getStringExtra("data")
            ev = Gson().fromJson(res, CartDetailsPojo::class.java)
        } else {
            res = ""
            ev = CartDetailsPojo()
        }
        initialize()
        displayValues()
        listeners()
    }

    /**
     * Binds every view field; the casts throw if the layout ids resolve to other view types.
     */
    fun initialize() {
        btn_submit = findViewById(R.id.btn_submit) as TextviewBold
        lay_spec = findViewById(R.id.lay_spec) as RelativeLayout
        lay_reg = findViewById(R.id.lay_reg) as RelativeLayout
        lay_ins = findViewById(R.id.lay_ins) as RelativeLayout

        ll_lay_spec = findViewById(R.id.ll_lay_spec) as LinearLayout
        ll_lay_reg = findViewById(R.id.ll_lay_reg) as LinearLayout
        ll_lay_ins = findViewById(R.id.ll_lay_ins) as LinearLayout

        sp_year = findViewById(R.id.sp_year) as Spinner
        sp_vmake = findViewById(R.id.sp_vmake) as Spinner
        sp_vmodel = findViewById(R.id.sp_vmodel) as Spinner
        sp_vvariant = findViewById(R.id.sp_vvariant) as Spinner
        sp_fuel = findViewById(R.id.sp_fuel) as Spinner
        sp_color = findViewById(R.id.sp_color) as Spinner
        sp_month = findViewById(R.id.sp_month) as Spinner
        sp_reg_type = findViewById(R.id.sp_reg_type) as Spinner
        sp_owners = findViewById(R.id.sp_owners) as Spinner
        sp_ins_type = findViewById(R.id.sp_ins_type) as Spinner
        sp_claim_bonus = findViewById(R.id.sp_claim_bonus) as Spinner

        et_kms_run = findViewById(R.id.et_kms_run) as CustomEditText
        et_reg_number = findViewById(R.id.et_reg_number) as CustomEditText
        et_reg_date = findViewById(R.id.et_reg_date) as CustomEditText
        et_fv_date = findViewById(R.id.et_fv_date) as CustomEditText
        et_tv_date = findViewById(R.id.et_tv_date) as CustomEditText
        et_ins_date = findViewById(R.id.et_ins_date) as CustomEditText

        txt_reg_num_error = findViewById(R.id.txt_reg_num_error) as TextView
    }

    fun listeners() {
        btn_submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // validation refills validate, so the size check below always reflects the current
                // field values.
                validation()
                if (validate.size != 0) {
                    val msg = StringBuilder()
                    for (i in validate.indices) {
                        // Each label is trimmed and put on its own line, and the whole message is
                        // trimmed once more, so the dialog shows no trailing newline.
                        msg.append("" + validate[i].trim { it <= ' ' } + "\n")
                    }
                    alertMessageDialog("Please fill details.", msg.toString().trim { it <= ' ' }, "")
                    return
                }

                // Navigation depends only on the update's Boolean result; on false the user stays
                // on this screen with no message from here.
                if (upDateData()) {
                    val intent = Intent(this@NextVehicleActivity, ImagesActivity::class.java)
                    intent.putExtra("data", res)
                    startActivity(intent)
                    overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
                }
            }
        })


        // The three section headers act as an accordion: the tapped section toggles, and
        // setvisible always collapses the other two.
        lay_spec.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                setvisible(ll_lay_spec, ll_lay_reg, ll_lay_ins, lay_spec, lay_reg, lay_ins)
            }
        })

        lay_reg.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                setvisible(ll_lay_reg, ll_lay_spec, ll_lay_ins, lay_reg, lay_spec, lay_ins)
            }
        })

        lay_ins.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                setvisible(ll_lay_ins, ll_lay_spec, ll_lay_reg, lay_ins, lay_spec, lay_reg)
            }
        })


        // displayValues closes db at its end, so the database is reopened here for the spinner
        // callbacks, which query models and variants later.
        db.open()

        sp_vmake.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                model.clear()
                // Position 0 is the "--Select Make--" header, which yields the single placeholder
                // "--Select Model--" instead of a database lookup.
                if (sp_vmake.selectedItemPosition != 0) {
                    val items = itemsSection[position]
                    if (view != null) {
                        // Only rows whose view tag is a ViewHolderName are treated as makes;
                        // section title rows set car_makes to "", and a null view leaves the
                        // previous value in place.
                        if (view.tag.javaClass.simpleName == "ViewHolderName") {
                            car_makes = (items as Items).name
                        } else {
                            car_makes = ""
                        }
                    }
                    // Each model name is trimmed before it is added, so the list holds no stray
                    // spaces.
                    for (i in db.getModels(car_makes).indices) {
                        model.add("" + db.getModels(car_makes)[i].trim { it <= ' ' })
                    }
                } else {
                    model.add("--Select Model--")
                }
                setDataToSpinner(sp_vmodel, model)
                // Re-applies the saved model after every rebuild, because the new adapter resets
                // the spinner's selection.
                if (Pref.getIn().mode) {
                    spinnerSelection(sp_vmodel, model, ev.fields.model, ev)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        sp_vmodel.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                variant.clear()
                // Position 0 gives the placeholder "--Select Variant--"; any other model replaces
                // variant with a fresh list from the database.
                if (sp_vmodel.selectedItemPosition != 0) {
                    variant = db.getVariants(sp_vmodel.selectedItem.toString())
                } else {
                    variant.add("--Select Variant--")
                }
                setDataToSpinner(sp_vvariant, variant)
                if (Pref.getIn().mode) {
                    spinnerSelection(sp_vvariant, variant, ev.fields.variant, ev)
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        sp_reg_type.onItemSelectedListener = (object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // The same two type names control the required fields in validation, so both
                // checks must change together.
                if (sp_reg_type.selectedItem.toString().equals("Taxi") || sp_reg_type.selectedItem.toString().equals("Commercial Registration")) {
                    et_fv_date.visibility = View.VISIBLE
                    et_tv_date.visibility = View.VISIBLE
                    fitness_crt = "Yes"
                } else {
                    // Clearing the dates before hiding them keeps stale values out of reg_fv_date
                    // and reg_tv_date when the type changes away from Taxi or Commercial
                    // Registration.
                    et_fv_date.setText("")
                    et_tv_date.setText("")
                    fitness_crt = ""
                    et_fv_date.visibility = View.GONE
                    et_tv_date.visibility = View.GONE
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        })

        et_reg_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Text containing "-" is split on it, and its first three parts are passed as the
                // picker's starting value; otherwise empty strings are passed.
                if (et_reg_date.text.toString().trim { it <= ' ' }.contains("-")) {
                    val dates = et_reg_date.text.toString().trim { it <= ' ' }.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    dialogDatePicker(dates[0], dates[1], dates[2], et_reg_date)
                } else {
                    dialogDatePicker("", "", "", et_reg_date)
                }
            }

        })

        et_fv_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (et_fv_date.text.toString().trim { it <= ' ' }.contains("-")) {
                    val dates = et_fv_date.text.toString().trim { it <= ' ' }.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    dialogDatePicker(dates[0], dates[1], dates[2], et_fv_date)
                } else {
                    dialogDatePicker("", "", "", et_fv_date)
                }
            }

        })

        et_tv_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (et_tv_date.text.toString().trim { it <= ' ' }.contains("-")) {
                    val dates = et_tv_date.text.toString().trim { it <= ' ' }.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    dialogDatePicker(dates[0], dates[1], dates[2], et_tv_date)
                } else {
                    dialogDatePicker("", "", "", et_tv_date)
                }
            }

        })

        et_ins_date.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (et_ins_date.text.toString().trim { it <= ' ' }.contains("-")) {
                    val dates = et_ins_date.text.toString().trim { it <= ' ' }.split("-".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    dialogDatePicker(dates[0], dates[1], dates[2], et_ins_date)
                } else {
                    dialogDatePicker("", "", "", et_ins_date)
                }
            }

        })

    }


    fun displayValues() {

        // Reopened here because later steps query makes, models, variants and colours.
        db.open()

        setDataToSpinner(sp_year, getYears())
        popularmakes = db.getGroupedMakes("y")
        othermakes = db.getGroupedMakes("n")
        // The header row goes first so that position 0 of sp_vmake is the "nothing chosen" case
        // checked by validation and the listener.
        setSectionHeader(itemsSection, "--Select Make--")
        // Makes grouped with "y" are listed under Popular Makes and those with "n" under Other
        // Makes, in that order.
        setSectionSpinner(itemsSection, "Popular Makes", popularmakes)
        setSectionSpinner(itemsSection, "Other Makes", othermakes)
        setMakesDataToSpinner(sp_vmake, itemsSection)

        // The saved make is found by name in itemsSection and selected before the models are
        // loaded, so the model query below uses it.
        if (Pref.getIn().mode) {
            car_makes = ev.fields.make
            setmakespos = getSpinnerItemPosition(car_makes, itemsSection)
            sp_vmake.setSelection(setmakespos)
        }

        // Models and variants are loaded from the current selections so the dependent spinners
        // hold matching data before the listeners are attached.
        model = db.getModels(sp_vmake.selectedItem.toString())
        setDataToSpinner(sp_vmodel, model)
        variant = db.getVariants(sp_vmodel.selectedItem.toString())
        setDataToSpinner(sp_vvariant, variant)

        setDataToSpinner(sp_fuel, getFuelType())
        setDataToSpinner(sp_color, db.carColors)
        setDataToSpinner(sp_month, getMonths())
        setDataToSpinner(sp_reg_type, getRegtype())
        setDataToSpinner(sp_owners, getOwners())
        setDataToSpinner(sp_ins_type, getinsurnacetypes())
        setDataToSpinner(sp_claim_bonus, getNoOfClaimBonusStatus())

        // prefilldata runs before db.close because it reads db.carColors.
        if (Pref.getIn().mode) {
            prefilldata()
        }
        db.close()
    }

    /**
     * Toggles l1 and arrow child 1 of r1 between open (down arrow) and closed (right arrow); l2
     * and l3 are always hidden with right arrows, so at most one section is open. Each header must
     * keep its arrow view at child index 1.
     */
    private fun setvisible(l1: LinearLayout, l2: LinearLayout, l3: LinearLayout, r1: RelativeLayout, r2: RelativeLayout, r3: RelativeLayout) {
        if (l1.visibility == View.VISIBLE) {
            l1.visibility = View.GONE
            val v1 = r1.getChildAt(1)
            v1.setBackgroundResource(R.drawable.circle_right_arrow)
        } else {
            l1.visibility = View.VISIBLE
            val v1 = r1.getChildAt(1)
            v1.setBackgroundResource(R.drawable.circle_down_arrow)
            // Moving focus to the opened section lets it come into view.
            l1.isFocusableInTouchMode = true
            l1.requestFocus()
        }
        l2.visibility = View.GONE
        l3.visibility = View.GONE
        val v1 = r2.getChildAt(1)
        v1.setBackgroundResource(R.drawable.circle_right_arrow)
        val v2 = r3.getChildAt(1)
        v2.setBackgroundResource(R.drawable.circle_right_arrow)

    }

    /**
     * A true result from validateSpn or validateET marks the field as missing and adds its label.
     */
    private fun validation() {
        validate.clear()

        if (validateSpn(sp_vmake)) {
            validate.add("Make")
        }
        if (validateSpn(sp_vmodel)) {
            validate.add("Model")
        }
        if (validateSpn(sp_vvariant)) {
            validate.add("Variant")
        }
        if (validateSpn(sp_fuel)) {
            validate.add("Fuel")
        }
        if (validateET(et_kms_run)) {
            validate.add("KMs Run ")
        }
        if (validateSpn(sp_color)) {
            validate.add("Color")
        }
        if (validateSpn(sp_month)) {
            validate.add("Manufacturing month")
        }
        if (validateSpn(sp_year)) {
            validate.add("Manufacturing year")
        }
        if (validateSpn(sp_reg_type)) {
            validate.add("Registration Type")
        }
        if (validateET(et_reg_number)) {
            validate.add("Registration Number")
        }
        // Fitness and tax dates are required only for Taxi or Commercial Registration, the same
        // condition that shows those fields.
        if (sp_reg_type.selectedItem.toString().equals("Taxi") || sp_reg_type.selectedItem.toString().equals("Commercial Registration")) {
            if (validateET(et_fv_date)) {
                validate.add("Fitness Certificate Validity Date")
            }
            if (validateET(et_tv_date)) {
                validate.add("Tax Validity Date")
            }
        }
        // Claim bonus is required only when the insurance type is Comprehensive.
        if (getViewData(sp_ins_type).toString().equals("Comprehensive")) {
            if (validateSpn(sp_claim_bonus)) {
                validate.add("Claim Bonus")
            }
        }

    }

    /**
     * Writes every field into one instabid_ev row and returns the result of updateROWByValues.
     */
    private fun upDateData(): Boolean {
        db.open()
        // In mode, make, model, variant and year are also copied into ev; res is left as it was.
        if (Pref.getIn().mode) {
            ev.fields.setMake(car_makes)
            ev.fields.setModel(getViewData(sp_vmodel))
            ev.fields.setVariant(getViewData(sp_vvariant))
            ev.fields.setMfgyear(getViewData(sp_year))
        }
        // The 18 column names and 18 values pair by position, so a column must be added or moved
        // in both arrays; the row matched has the current dealer id, lead id and checkmodule "E".
        // Date fields go through setServerDate, and fitness_crt comes from the reg-type listener.
        return db.updateROWByValues(
            this, " instabid_ev ",
            arrayOf("car_spec_make",
                "car_spec_model",
                "car_spec_variant",
                "car_spec_fuel",
                "car_spec_mileage",
                "car_spec_mcolor",
                "car_spec_manuf_month",
                "car_spec_manuf_year",
                "reg_type",
                "reg_num",
                "reg_init_date",
                "fitness_crt",
                "reg_fv_date",
                "reg_tv_date",
                "reg_owner",
                "ins_info_type",
                "ins_exp_date",
                "ins_claim_bonus_status"),
            arrayOf(car_makes,
                getViewData(sp_vmodel),
                getViewData(sp_vvariant),
                getViewData(sp_fuel),
                getViewData(et_kms_run),
                getViewData(sp_color),
                getViewData(sp_month),
                getViewData(sp_year),
                getViewData(sp_reg_type),
                getViewData(et_reg_number),
                setServerDate(et_reg_date),
                fitness_crt,
                setServerDate(et_fv_date),
                setServerDate(et_tv_date),
                getViewData(sp_owners),
                getViewData(sp_ins_type),
                setServerDate(et_ins_date),
                getViewData(sp_claim_bonus)),
            arrayOf("key_dealer_id", "key_lead_id", "checkmodule"),
            arrayOf("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId, "E"))
    }

    /**
     * Copies saved ev values into the spinners and fields; the model and variant lists must
     * already be filled, as they are in displayValues.
     */
    fun prefilldata() {
        // Each spinner is matched against the same list that filled it, so the saved text must
        // match one of the entries.
        spinnerSelection(sp_year, getYears(), ev.fields.mfgyear, ev)
        spinnerSelection(sp_vmodel, model, ev.fields.model, ev)
        spinnerSelection(sp_vvariant, variant, ev.fields.variant, ev)
        spinnerSelection(sp_fuel, getFuelType(), ev.fields.fuel, ev)
        et_kms_run.setText(ev.fields.mileage)
        spinnerSelection(sp_color, db.carColors, ev.fields.color, ev)
        spinnerSelection(sp_month, getMonths(), ev.fields.mfgmonth, ev)
        spinnerSelection(sp_reg_type, getRegtype(), ev.fields.regtype, ev)
        et_reg_number.setText(ev.fields.regno)
        et_reg_date.setText(getDispDate(ev.fields.regDate))
        // The fitness and tax dates are set only when present, so these fields stay empty for
        // other registration types.
        if (isNotNull(ev.fields.fitnessCertificateValidity)) {
            et_fv_date.setText(getDispDate(ev.fields.fitnessCertificateValidity))
        }

        if (isNotNull(ev.fields.taxValidity)) {
            et_tv_date.setText(getDispDate(ev.fields.taxValidity))
        }
        spinnerSelection(sp_owners, getOwners(), ev.fields.owner, ev)
        spinnerSelection(sp_ins_type, getinsurnacetypes(), ev.fields.insurance, ev)
        et_ins_date.setText(getDispDate(ev.fields.insExp))
        spinnerSelection(sp_claim_bonus, getNoOfClaimBonusStatus(), ev.fields.claimBonus, ev)
        // Toggles the specification section, so it starts open when it was hidden at first.
        setvisible(ll_lay_spec, ll_lay_reg, ll_lay_ins, lay_spec, lay_reg, lay_ins)



    }

}
