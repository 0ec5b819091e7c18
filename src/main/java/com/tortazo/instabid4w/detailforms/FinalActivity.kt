/*
 * Collects the final condition and remarks of a car evaluation, sends the whole evaluation stored
 * in the local database to the server, then uploads its images one request at a time. When Pref
 * mode is on, the screen is prefilled from a CartDetailsPojo passed as JSON and is submitted
 * directly as an update. Otherwise a lead check runs first, and the user may update a duplicate
 * lead or file a new one. Once the submit reply returns a selllead_id, records marked urldeleted
 * are sent first, then the remaining images, then an uploads-done call. Success removes the local
 * rows and image files and opens Offer_Results; the counters, record lists, lead_id and
 * unique_random are shared fields that the chained callbacks read and advance.
 */
package com.tortazo.instabid4w.detailforms

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.AdapterView
import android.widget.Button
import android.widget.Spinner
import android.widget.TextView

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.offers.Offer_Results
import com.tortazo.instabid4w.pojo.Evaluation
import com.tortazo.instabid4w.pojo.offers.CartDetailsPojo
import com.tortazo.instabid4w.utils.CTEProgress
import com.tortazo.instabid4w.utils.CustomEditText
import com.tortazo.instabid4w.utils.TextviewBold
import com.google.gson.Gson

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Screen state lives in fields because each server reply continues the flow in a new callback, and
 * the upload stage reads lead_id, unique_random and the record lists set by earlier steps.
 */
class FinalActivity : AppConstants() {

    lateinit var sp_condition: Spinner
    lateinit var sp_accedental: Spinner
    lateinit var et_cexp: CustomEditText
    lateinit var et_remarks: CustomEditText
    lateinit var et_vremarks: CustomEditText
    lateinit var btn_submit_server: TextviewBold
    /**
     * Holds the names of fields that failed the last validate() run; it is cleared at the start of
     * each run, so an empty list means the form can be sent.
     */
    internal var validate = ArrayList<String>()
    lateinit var db: SyncDataBase
    lateinit var ev_pojo: Evaluation
    lateinit var ev: Evaluation
    /**
     * Set to "1" when the lead is filed as new (lead check status 3 or the new-lead button) and to
     * "0" for an update; "1" makes every image request send image_check=1 and force image_action
     * to add.
     */
    internal var str_image_check: String? = ""
    // -1: no duplicate lead, 0: update the duplicate lead, 1: submit as a new lead
    internal var duplicatecheckflag = -1

    /**
     * Sent as reupload_count with every upload and with the done call; starts at 1 and rises by
     * one each time submit is chosen again in the images dialog.
     */
    internal var reupload_count = 1
    /**
     * Generated once per upload round, after the submit reply or on a retry, so every image
     * request and the done call of that round carry the same key.
     */
    lateinit var unique_random: String
    /**
     * Image records still to upload, each a '|'-separated string from the image_data column; after
     * success the third field of each is taken as a local file path to delete.
     */
    var arl_dbimagepath_name = ArrayList<String>()
    /**
     * Records whose path field is urldeleted (except Sticker tags); these are sent before the
     * normal images.
     */
    internal var arl_dbimagepath_data_deleted = ArrayList<String>()

    internal var str_paths: Array<String>? = null
    lateinit var str_dbpathTotal: String
    /**
     * Rows returned by the image_data query; each row is an array of the requested column values.
     */
    internal var arl_dblist: List<Array<String>> = ArrayList<Array<String>>()

    var res: String? = ""
    /**
     * Parsed from the data extra only in mode; otherwise an empty pojo, and prefilldata() is then
     * never called.
     */
    internal var data: CartDetailsPojo = CartDetailsPojo()


    /**
     * Assigned only from a lead check reply with status 1, and duplicatecheckflag becomes 0 only
     * after that, so the update branch reads it after it is set.
     */
    lateinit var dupselllead: String
    lateinit var details: String


    /**
     * Index into arl_dbimagepath_name of the image being uploaded; reset to 0 before each round.
     */
    var image_count = 0
    /**
     * Index into arl_dbimagepath_data_deleted of the record being sent; reset to 0 before each
     * round.
     */
    var image_dataCount = 0

    /**
     * Lead id from the submit reply; every upload request and the done call send it, so no upload
     * may start before that reply.
     */
    lateinit var lead_id: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_finalsubmission)

        // In mode the screen edits an existing lead: the cart details arrive as JSON in the data
        // extra and are parsed with Gson.
        val pref = Pref.getIn()
        if (pref.mode) {
            res = intent.getStringExtra("data")
            data = Gson().fromJson(res, CartDetailsPojo::class.java)
        } else {
            res = ""
            data = CartDetailsPojo()
        }

        // initialize() must run first, because displayValues() and listeners() use the views it
        // binds, and the submit paths need ev_pojo.
        initialize()

        displayValues()

        listeners()

    }

    fun initialize() {
        sp_condition = findViewById(R.id.sp_condition)
        sp_accedental = findViewById(R.id.sp_accedental)
        et_cexp = findViewById(R.id.et_cexp)
        et_remarks = findViewById(R.id.et_remarks)
        et_vremarks = findViewById(R.id.et_vremarks)
        btn_submit_server = findViewById(R.id.btn_submit_server)
        // The stored evaluation for the current dealer and lead is read once here; ev_pojo
        // supplies the lead check and all car and customer fields of the submit, so the database
        // can be closed again at once.
        db = SyncDataBase(this)

        db.open()
        ev_pojo = db.getAllEvaluationData("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId)
        db.close()
    }

    fun displayValues() {
        // The spinners are filled before prefill so that spinnerSelection can pick the stored
        // values from the lists.
        setDataToSpinner(sp_condition, conditons)
        setDataToSpinner(sp_accedental, aConditons)
        if (Pref.getIn().mode) {
            prefilldata()
        }
    }

    fun prefilldata() {
        et_cexp.setText(data.fields.customerExp)
        spinnerSelection(sp_condition, conditons, data.fields.dealerStatus, data)
        spinnerSelection(sp_accedental, aConditons, data.fields.accidentalBonnet, data)
        et_remarks.setText(data.fields.accidentalRemarks)
        et_vremarks.setText(data.fields.listRemarks)
    }

    fun listeners() {
        sp_condition.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                // Index 4 is treated as the accidental case here, in validate() and in the submit
                // params alike; keep the three checks in step if the condition list changes.
                if (sp_condition.selectedItemPosition==4){

                    sp_accedental.visibility=View.VISIBLE
                    et_remarks.visibility=View.VISIBLE
                    // The accidental spinner is refilled each time index 4 is chosen, which resets
                    // its choice, so in mode the stored value is selected again afterwards.
                    setDataToSpinner(sp_accedental, aConditons)
                    if (Pref.getIn().mode) {
                        spinnerSelection(sp_accedental, aConditons, data.fields.accidentalBonnet, data)
                    }


                }

                else{

                    sp_accedental.visibility=View.GONE
                    et_remarks.visibility=View.GONE


                }


            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        btn_submit_server.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                validate()
                if(validate.size!=0)
                {
                    // Failed names are joined one per line, e.g. [Condition, Vehicle Remarks]
                    // becomes "Condition\nVehicle Remarks", and the trim drops the final newline.
                    var list = ""
                    for (i in 0 until validate.size) {
                        list += validate[i].trim() + "\n"
                    }
                    list=list.trim()
                    alertMessageDialog("Please fill valid details...", list, "")
                }
                else
                {
                    submit()
                }


            }
        })
    }

    fun submit()
    {
        // In mode the lead already exists, so the lead check is skipped and the evaluation goes
        // straight to the update call.
        if(Pref.getIn().mode){

            lastServiceInEvaluation()
        }
        else {
            leadcheck()
        }
    }

    fun validate(){
        validate.clear()
        // As used here, validateSpn and validateET return true for a field that fails, and that
        // field's label is then listed.
        if(validateSpn(sp_condition)){
            validate.add("Condition")
        }

        if(sp_condition.selectedItemPosition==4) {
            if (validateSpn(sp_accedental)) {
                validate.add("Accidental Status")
            }
            if(validateET(et_remarks)){
                validate.add("Accidental Remarks")
            }
        }

        if(validateET(et_vremarks)){
            validate.add("Vehicle Remarks")
        }
    }

    fun leadcheck()
    {

        // Checks with the server whether a lead with this mobile number and registration exists.
        // Status 1 is a duplicate: its id is kept and the user picks update or new lead. Status 3
        // files the evaluation as new with image_check on, leaving duplicatecheckflag at -1. Other
        // statuses go to apiStatusRes, and a reply that fails to parse is only logged.
        var params = HashMap<String, String>()
        params.put("action", "leadcheck")
        params.put("mobile", ev_pojo.mobnum)
        params.put("selllead_id", "")
        params.put("regno", ev_pojo.reg_num)

        RetrofitClient.getInstance().doBackProcess(this, params, "", object : APIResponse {
            override fun onSuccess(res: String) {
                try {

                    val json = JSONObject(res)
                    val status = json.getInt("status")
                    if (status == 1) {

                        val fields = json.getJSONObject("fields")
                        dupselllead=fields.getString("selllead_id")

                        alerttochecklead("Duplicate lead","Update lead","New lead")

                    }
                    else if (status==3){
                        str_image_check="1"
                        lastServiceInEvaluation()
                    }
                    else {
                        apiStatusRes(this@FinalActivity, status, json)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(res: String) {
                apiFailure(this@FinalActivity, res)
            }
        })
    }

    fun alerttochecklead(title: String,buttontext: String,newbuttontext: String) {

        // Both buttons dismiss the dialog, record the choice in duplicatecheckflag and
        // str_image_check, and then submit only when netCheck() returns false; cancelling the
        // dialog leaves the flags as they were and sends nothing.
        val myDialog = Dialog(this, R.style.ThemeDialogCustom)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setContentView(R.layout.custom_alert_dialogue_duplicatecheck)
        myDialog.setCancelable(true)

        // Layout Views
        val alert_title = myDialog.findViewById(R.id.alert_title) as TextView
        val btn_update: Button = myDialog.findViewById(R.id.btn_update)
        val btn_continue_lead: Button = myDialog
            .findViewById(R.id.btn_Continue_lead)

        // Set view data
        alert_title.text = title

        btn_update.text = buttontext
        btn_continue_lead.text = newbuttontext


        // Clickable items
        btn_update.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myDialog.dismiss()
                duplicatecheckflag = 0
                str_image_check = "0"
                if (!netCheck()) {
                    lastServiceInEvaluation()
                }
            }
        })
        btn_continue_lead.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myDialog.dismiss()
                duplicatecheckflag = 1
                str_image_check = "1"
                if (!netCheck()) {
                    lastServiceInEvaluation()
                }
            }
        })
        myDialog.show()

    }


    /**
     * Fetch Data from DB
     */
    private fun gettingDatafromDatabase() {
        var tableName = " instabid_ev "
        var columns = arrayOf("image_data")
        var whereColumns = arrayOf<String>("key_lead_id")
        var whereValues = arrayOf<String?>(Pref.getIn().prefLeadId)
        // Only key_lead_id is matched; each returned row holds the single requested column,
        // image_data.
        arl_dblist = db.getTableColumnsDataByValues(this@FinalActivity, tableName, columns, whereColumns, whereValues)
        if (arl_dblist.size > 0) {
            // The loop leaves str_paths holding the columns of the final row only.
            for (i in arl_dblist.indices) {
                str_paths = arl_dblist.get(i)
            }
            if (str_paths!!.size > 0) {
                for (j in str_paths!!.indices) {
                    str_dbpathTotal = str_paths!![j]
                    // image_data packs several records joined by "##", and a trailing empty piece
                    // is dropped; "1|Front|/sdcard/a.jpg|x##2|Rear|urldeleted|y##" gives two
                    // records.
                    val records = str_dbpathTotal.split("##".toRegex()).dropLastWhile { it.isEmpty() }
                        .toTypedArray()
                    for (i in records.indices) {

                        val record = records[i]
                        val recordFields = record.split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                            .toTypedArray()
                        // Records are split on '|'; one without a path field is skipped.
                        if (recordFields.size > 2) {
                            // A record whose path field is exactly urldeleted goes to the deleted
                            // list unless its tag is Sticker in any letter case; in the example
                            // above, record 2 lands there and record 1 in arl_dbimagepath_name.
                            if (recordFields[2] == "urldeleted" && !recordFields[1].equals("Sticker", ignoreCase = true)) {
                                arl_dbimagepath_data_deleted.add(records[i])
                            } else {
                                arl_dbimagepath_name.add(records[i])
                            }

                        }


                    }

                }

            }
        }
    }


    fun lastServiceInEvaluation()
    {
        // Both lists are cleared before they are refilled, because gettingDatafromDatabase() only
        // appends and a second submit would otherwise repeat every record.
        arl_dbimagepath_data_deleted.clear()
        arl_dbimagepath_name.clear()
        gettingDatafromDatabase()
        var params = HashMap<String, String>()
        // In mode the request updates prefLeadId. Otherwise flag 0 updates the duplicate lead,
        // flag 1 files a new lead with duplicate_check=1, and -1 files a new lead without it.
        if (Pref.getIn().mode) {
            params["selllead_id"] = Pref.getIn().prefLeadId
            params["action"] = resources.getString(R.string.updatecertification)
        } else {
            if (duplicatecheckflag == 0)
            {
                params["selllead_id"] = dupselllead
                params["action"] = resources.getString(R.string.updatecertification)
            } else if (duplicatecheckflag == 1)
            {
                params["duplicate_check"] = "1"
                params["action"] = resources.getString(R.string.submitcertification)
            }
            else {
                params["action"] = resources.getString(R.string.submitcertification)
            }
        }

        params["app_latitude"] = Pref.getIn().latitude
        params["app_longitude"] = Pref.getIn().longitude


        params["city"] = ev_pojo.city
        params["location"] = ev_pojo.loc
        params["name"] = ev_pojo.name
        params["mobile"] = ev_pojo.mobnum
        params["source_category"] = ev_pojo.catg
        params["address"] = ev_pojo.address
        params["email"] = ev_pojo.email
        params["engineer"] = Pref.getIn().getName()

        params["car_exe"] = ev_pojo.car_exe
        params["car_exe_make"] = ev_pojo.car_exe_make
        params["car_exe_model"] = ev_pojo.car_exe_model
        params["car_exe_variant"] = ev_pojo.car_exe_variant

        params["make"] = ev_pojo.car_spec_make
        params["model"] = ev_pojo.car_spec_model
        params["variant"] = ev_pojo.car_spec_variant
        params["fuel"] = ev_pojo.car_spec_fuel
        params["color_family"] = ev_pojo.car_spec_mcolor
        params["color"] = ev_pojo.car_spec_mcolor

        params["mileage"] = ev_pojo.car_spec_mileage
        params["mfgmonth"] = ev_pojo.car_spec_manuf_month
        params["mfgyear"] = ev_pojo.car_spec_manuf_year
        params["regtype"] = ev_pojo.reg_type
        params["regno"] = ev_pojo.reg_num
        params["fitness_certificate_validity"] = ev_pojo.fitness_certificate_validity
        params["tax_validity"] = ev_pojo.tax_validity
        params["fitness_certificate"] = ev_pojo.fitness_certificate

        params["reg_date"] = ev_pojo.reg_init_date
        params["owner"] = ev_pojo.reg_owner
        params["insurance"] = ev_pojo.ins_info_type
        params["ins_exp"] = ev_pojo.ins_exp_date
        params["claim_bonus"] = ev_pojo.ins_claim_bonus_status

        // The values from this screen are read from the views at send time; the accidental pair is
        // added only for condition index 4, matching validate().
        params["customer_exp"] = getViewData(et_cexp)
        params["dealer_status"] = getViewData(sp_condition)
        params["list_remarks"] = getViewData(et_vremarks)


        if(sp_condition.selectedItemPosition==4)
        {
            params["accidental_bonnet"] = getViewData(sp_accedental)
            params["accidental_remarks"] = getViewData(et_remarks)
        }


        RetrofitClient.getInstance().doBackProcess(this, params, "", object : APIResponse {
            override fun onSuccess(res: String) {
                try {

                    val json = JSONObject(res)
                    val status = json.getInt("status")

                    // "details" is read before the status check; a reply without it leaves it
                    // empty.
                    details=json.optString("details")

                    // On status 1 the uploads start with the lead id from the reply: deleted
                    // records first if there are any, otherwise the images, each chain starting at
                    // index 0.
                    if (status == 1) {
                        if (!netCheck()) {
                            lead_id = json.getString("selllead_id")
                            unique_random = generateRandomUniqueKeyImages()
                            if (arl_dbimagepath_data_deleted.size > 0) {
                                image_dataCount = 0
                                lastServiceData()
                            } else {
                            image_count = 0
                            lastServiceImages()
                            }
                        }
                    } else if (status == 12) {
                        // Status 12 shows the server's details text in a dialog tagged limit_msg
                        // instead of the generic status handling.
                        alertMessageDialog("Message...!", details, "limit_msg")
                    }  else {
                        apiStatusRes(this@FinalActivity, status, json)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(res: String) {
                apiFailure(this@FinalActivity, res)
            }
        })
    }


    /*******************************************Last Service Data*****************************************/

    fun lastServiceData() {

        // Sends the record of arl_dbimagepath_data_deleted at image_dataCount. These records
        // always carry urldeleted in the path field, so that value goes out as the url param and
        // no file part is attached.
        val params = HashMap<String, String>()
        params["action"] = resources.getString(R.string.uploadimages)
        params["reupload_count"] =  "" + reupload_count
        params["is_inventory"] = "n"
        params["selllead_id"] = lead_id
        // Image record fields are separated by '|'
        val recordFields = arl_dbimagepath_data_deleted[image_dataCount].split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()
        var img_id = "0"
        val arlImageRefno: String
        val str_Itag: String
        val strurl: String
        val action: String
        // A six-field record gives serial, tag, path, a fourth field that is not read, image id
        // and action; "3|Rear|urldeleted|x|57|edit" sends image_id 57 and image_action edit. Four
        // fields keep image_id 0 and action add, and any other count sends blanks with action add.
        if (recordFields.size == 6) {
            arlImageRefno = recordFields[0]
            str_Itag = recordFields[1]
            strurl = recordFields[2]
            img_id = recordFields[4]
            action = recordFields[5]
        } else if (recordFields.size == 4) {
            arlImageRefno = recordFields[0]
            str_Itag = recordFields[1]
            strurl = recordFields[2]
            action = "add"
        } else {
            action = "add"
            arlImageRefno = ""
            str_Itag = ""
            strurl = ""
        }
        params["damage_image"] = "n"
        params["damage_parameters"] = ""
        params["image_sno"] = arlImageRefno
        params["image_tag"] = str_Itag
        params["image_id"] = img_id

        // For a new lead str_image_check is "1", which replaces the stored action with add and
        // adds image_check=1.
        if (str_image_check == "1") {
            params["image_check"] = "1"
            params["image_action"] = "add"
        } else {
            params["image_action"] = action
        }


        params["unique_random"] = "" + unique_random
        params["image_sno"] = arlImageRefno
        params["image_tag"] = str_Itag
        var urlImage = "url"
        // urlImage stays "url" when the path is remote or marked deleted, so getMultiPart()
        // returns null and only the url param is sent; a local path is attached as a file instead.
        if (strurl.contains("http") || strurl.contains("urldeleted")) {
            params["url"] = strurl
        } else {
            urlImage = strurl
        }
        // The callback sends the next deleted record, then hands on to the image uploads.
        RetrofitClient.getInstance().getNoCryptResImages(this@FinalActivity,
            params,
            getMultiPart(urlImage, ""),
            LastServiceDataCallback(this@FinalActivity)
        )

    }

    /**
     * Wraps a local file as a multipart form part under the given key, named after the file, so
     * "/sdcard/a.jpg" with key file becomes field file with filename a.jpg. It returns null for an
     * empty path or the "url" marker, so callers can pass the result as it is. The file's
     * existence is not checked here.
     */
    private fun getMultiPart(imagePath: String, key: String): MultipartBody.Part? {
        var pickfile: MultipartBody.Part? = null
        if (imagePath.length != 0 && imagePath != "url") {
            val file = File(imagePath)
            val reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file)
            pickfile = MultipartBody.Part.createFormData(key, file.name, reqFile)
        }
        return pickfile
    }


    fun alertDialogConfirm(title: String, message: String, from: String) {

        // The dialog cannot be cancelled, and its single OK button always leads on to the images
        // dialog.
        val myDialog = Dialog(this, R.style.ThemeDialogCustom)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setContentView(R.layout.custom_alert_dialogue)
        myDialog.setCancelable(false)
        // Layout Views
        val alert_title = myDialog.findViewById(R.id.alert_title) as TextView
        val alert_text = myDialog.findViewById(R.id.alert_text) as TextView
        // Set view data
        alert_title.text = title
        alert_text.text = message
        val btn_ok = myDialog.findViewById(R.id.btn_ok) as Button
        // Clickable items
        btn_ok.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                myDialog.dismiss()
                alertDialogImages()
            }
        })
        myDialog.show()

    }

    fun alertDialogImages() {
        // Offers two ways forward: submit retries the whole upload round, and continue drops the
        // local evaluation and leaves for Offer_Results.
        val myDialog = Dialog(this, R.style.ThemeDialogCustom)
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        myDialog.setContentView(R.layout.custom_alert_dialogue_images)
        myDialog.setCancelable(true)
        // Layout Views
        val btn_Submit: Button = myDialog.findViewById(R.id.btn_Submit)
        val btn_Continue: Button = myDialog
            .findViewById(R.id.btn_Continue)
        btn_Submit.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                myDialog.dismiss()
                // A retry raises reupload_count, restarts both indexes at 0 and takes a new
                // unique_random, but it reuses the record lists read at submit time instead of
                // reading the database again.
                reupload_count = reupload_count+1
                image_count = 0
                image_dataCount = 0
                if (!netCheck()) {
                    unique_random = generateRandomUniqueKeyImages()
                    if (arl_dbimagepath_data_deleted.size > 0) {
                        lastServiceData()
                    } else {
                        lastServiceImages()
                    }
                }
            }
        })
        btn_Continue.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                myDialog.dismiss()
                // Continue does the same cleanup as a successful finish: it removes this dealer's
                // rows for the lead with checkmodule E and deletes the local image files.
                if (Pref.getIn().prefLeadId.length > 0) {
                    db.open()
                    db.deleteRowsByValues(
                        this@FinalActivity, " instabid_ev ",
                        arrayOf<String>("key_dealer_id", "key_lead_id", "checkmodule"),
                        arrayOf("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId, "E")
                    )
                    db.close()
                }
                deleteImages(arl_dbimagepath_name)
                arl_dbimagepath_name.clear()

                val i= Intent(this@FinalActivity, Offer_Results::class.java)
                i.putExtra("make",ev_pojo.car_spec_make)
                i.putExtra("model",ev_pojo.car_spec_model)
                i.putExtra("variant",ev_pojo.car_spec_variant)
                i.putExtra("year",ev_pojo.car_spec_manuf_year)
                i.putExtra("city",ev_pojo.city)
                // FLAG_ACTIVITY_CLEAR_TOP removes screens above an existing Offer_Results in the
                // task, and finish() closes this screen in every case.
                i.flags= Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(i)

                finish()

            }
        })
        myDialog.show()


    }

    fun deleteImages(filePath: ArrayList<String>) {

        // Deletes the file named by the third '|' field of each non-empty record. Records in
        // arl_dbimagepath_name always have more than two fields, so index 2 exists; a remote http
        // path never exists as a file and is only logged.
        for (i in filePath.indices) {
            if (filePath[i].length > 0) {
                val pathArray = filePath[i].split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                deleteImage(pathArray[2])
            }
        }


    }

    fun deleteImage(filePath: String) {
        // Results are only printed to standard output; a missing or undeletable file never stops
        // the caller.
        val file = File(filePath)
        if (file.exists()) {
            if (file.delete()) {
                System.out.println("Image Deleted at:$filePath")
            } else {
                System.out.println("not able to delete Image at:$filePath")
            }
        } else {
            System.out.println("Image not exist at:$filePath")
        }
    }


    /*******************************************Last Service Images*****************************************/

    fun lastServiceImages()
    {
        // With no image left to upload, the upload is done at once.
        if (arl_dbimagepath_name.isEmpty()) {
            finalImagesService()
            return
        }

        val params = HashMap<String, String>()

        // The count starts at one: with image_count 0 and three records the message reads
        // "Uploading images 1 out of 3".
        var msg="Uploading images "+(image_count+1).toString()+" out of "+arl_dbimagepath_name.size.toString()

        try {
            // The progress dialog is shown through runOnUiThread so that it reaches the UI thread
            // whatever thread calls this; a failure there is only logged.
            runOnUiThread { CTEProgress.getInstance().show(this@FinalActivity) }
        }
        catch (e: Exception){
            e.printStackTrace()
        }
        CTEProgress.getInstance().progress(msg)
        // tv_loading_text is a static view of CTEProgress, made visible so that the count message
        // shows.
        val tv_loading_text: TextView = CTEProgress.tv_loading_text
        tv_loading_text.setVisibility(View.VISIBLE)


        params["action"] = resources.getString(R.string.uploadimages)
        params["reupload_count"] = "" + reupload_count
        params["is_inventory"] = "n"
        params["selllead_id"] = lead_id

        // Image record fields are separated by '|'
        val recordFields = arl_dbimagepath_name[image_count].split("\\|".toRegex()).dropLastWhile { it.isEmpty() }
            .toTypedArray()

        var img_id = "0"
        val arlImageRefno: String
        val str_Itag: String
        val strurl: String
        val action: String
        // The record is parsed the same way as in lastServiceData(): six fields carry image id and
        // action, four default to add, and others send blanks.
        if (recordFields.size == 6) {
            arlImageRefno = recordFields[0]
            str_Itag = recordFields[1]
            strurl = recordFields[2]
            img_id = recordFields[4]
            action = recordFields[5]
        } else if (recordFields.size == 4) {
            arlImageRefno = recordFields[0]
            str_Itag = recordFields[1]
            strurl = recordFields[2]
            action = "add"
        } else {
            action = "add"
            str_Itag = ""
            arlImageRefno = ""
            strurl = ""
        }
        params["damage_image"] = "n"
        params["damage_parameters"] = ""
        params["image_id"] = img_id

        if (str_image_check == "1") {
            params["image_check"] = "1"
            params["image_action"] = "add"
        } else {
            params["image_action"] = action
        }
        params["unique_random"] = "" + unique_random
        params["image_sno"] = arlImageRefno
        params["image_tag"] = str_Itag
        var urlImage = "url"
        // Here the file part uses the key file, not the empty key used in lastServiceData(); a
        // remote or deleted path again sends only the url param.
        if (strurl.contains("http") || strurl.contains("urldeleted")) {
            params["url"] = strurl
        } else {
            urlImage = strurl
        }

        // Uploads run in sequence: the callback starts the next index after each accepted image
        // and calls finalImagesService() after the last; a refused image leads to the images
        // dialog.
        RetrofitClient.getInstance().getNoCryptResImages(this@FinalActivity,
            params,
            getMultiPart(urlImage, "file"),
            LastServiceImagesCallback(this@FinalActivity)
        )

    }


    fun finalImagesService()
    {
        // Reports that the upload round named by unique_random and reupload_count is complete. On
        // status 1 the local rows and image files are removed and Offer_Results opens with make,
        // model, variant, year and city. Other statuses go to apiStatusRes and keep the local data
        // for another try.
        var params = HashMap<String, String>()
        params["is_inventory"] = "n"
        params["selllead_id"] = lead_id
        params["unique_random"] = "" + unique_random
        params["action"] = resources.getString(R.string.uploadimages_done)
        params["reupload_count"] = "" + reupload_count

        RetrofitClient.getInstance().doBackProcess(this, params, "", object : APIResponse {
            override fun onSuccess(res: String) {
                try {
                    val json = JSONObject(res)
                    val status = json.getInt("status")
                    if (status == 1) {

                        // Rows are deleted only when a lead id is stored, since it is part of the
                        // match together with the dealer id and checkmodule E.
                        if (Pref.getIn().prefLeadId.length > 0) {
                            db.open()
                            db.deleteRowsByValues(
                                this@FinalActivity, " instabid_ev ",
                                arrayOf<String>("key_dealer_id", "key_lead_id", "checkmodule"),
                                arrayOf("" + Pref.getIn().dealer_id, Pref.getIn().prefLeadId, "E")
                            )
                            db.close()
                        }

                        deleteImages(arl_dbimagepath_name)

                        val i= Intent(this@FinalActivity, Offer_Results::class.java)
                        i.putExtra("make",ev_pojo.car_spec_make)
                        i.putExtra("model",ev_pojo.car_spec_model)
                        i.putExtra("variant",ev_pojo.car_spec_variant)
                        i.putExtra("year",ev_pojo.car_spec_manuf_year)
                        i.putExtra("city",ev_pojo.city)
                        i.flags= Intent.FLAG_ACTIVITY_CLEAR_TOP
                        startActivity(i)

                        finish()



                    } else {
                        apiStatusRes(this@FinalActivity, status, json)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            }

            override fun onFailure(res: String) {
                apiFailure(this@FinalActivity, res)
            }
        })
    }


}
