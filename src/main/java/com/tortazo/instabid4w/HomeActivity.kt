/*
 * Home screen with three entries: creating an instabid, viewing received offers and managing
 * settings. The first two open only when checkFullSync() passes; otherwise alertSyncDialog is
 * shown with a tag naming the target. On every resume, doBackProcess posts the stored credentials
 * and the UserHDetails fields through RetrofitClient. On status 1 it saves the returned values
 * through Pref. After any parsed response, the stored update_version can raise an update dialog.
 * Launch extras can add a welcome message or a URL dialog.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.offers.Offers_DashBoard
import com.tortazo.instabid4w.settings.ManageSettingsHome
import com.tortazo.instabid4w.utils.TextviewBold

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

class HomeActivity : AppConstants() {
    /**
     * Keys from the UserHDetails string array, used both as request parameter names and as the
     * JSON fields read back. Their order fixes the order of the saved home details.
     */
    internal lateinit var h_key: Array<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_home)
        // Loaded here because onResume, which runs after onCreate, calls doBackProcess, and that
        // method reads h_key.
        h_key = resources.getStringArray(R.array.UserHDetails)
        val btn_instabid = findViewById<TextviewBold>(R.id.btn_instabid)
        val btn_offers_received = findViewById<TextviewBold>(R.id.btn_offers_received)
        val btn_manage_settings = findViewById<TextviewBold>(R.id.btn_manage_settings)

        btn_instabid.setOnClickListener { Toast.makeText(this@HomeActivity,"Clicked on instabid",Toast.LENGTH_SHORT).show() }
        btn_offers_received.setOnClickListener {
            if (checkFullSync()){
                startActivity(Intent(this@HomeActivity, Offers_DashBoard::class.java))
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
            }else{
                alertSyncDialog(this@HomeActivity, resources.getString(R.string.alert),resources.getString(R.string.sync_message), "insta_online")
            }
        }

        btn_instabid.setOnClickListener {
            if (checkFullSync()) {
                Pref.getIn().setMode(false)
                val createinstabid_intent = Intent(this@HomeActivity, CreateInstabid::class.java)
                startActivity(createinstabid_intent)
                overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
            }else{
                alertSyncDialog(this@HomeActivity, resources.getString(R.string.alert),resources.getString(R.string.sync_message), "insta")
            }
        }

        btn_manage_settings.setOnClickListener {
            val mngSetting_intent = Intent(this@HomeActivity, ManageSettingsHome::class.java)
            startActivity(mngSetting_intent)
            overridePendingTransition(R.anim.left_slide_in, R.anim.left_slide_out)
        }
        // Extras are examined only when the launching intent carried some.
        if (isNotNull(intent.extras))
            initExtras()
    }

    override fun onResume() {
        super.onResume()
        doBackProcess()
    }

    fun initExtras() {
        // The "key" flag marks a launch that greets the user with the stored name and company. The
        // same flag is later passed to dialog_AppUpdate.
        if (intent.getBooleanExtra("key", false))
            alertMessage(this, "Welcome...!", "Welcome " + Pref.getIn().name + " from " + Pref.getIn().company)
        if (isNotNull(intent.getStringExtra("url")))
            alertURLDialog(this, intent.getStringExtra("url"))
    }

    fun getparams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["action"] = resources.getString(R.string.homeapi)
        params["event_mode"] = "live"
        params["user"] = Pref.getIn().user_name
        params["password"] = Pref.getIn().psw
        // Each h_key entry is sent with its stored value. Being a HashMap, any key named action,
        // event_mode, user or password would replace the value set above.
        for (str in this.h_key) params[str] = Pref.getIn().getSharedPref_val(str)
        return params
    }

    fun doBackProcess() {
        RetrofitClient.getInstance().doBackProcess(this@HomeActivity, getparams(), "online", object : APIResponse {
            override fun onSuccess(res: String) {
                try {
                    val jobj = JSONObject(res)
                    var home_details: ArrayList<String>
                    when(jobj.getInt("status")) {
                        5 ->
                            alertMessageDialog("Message...!", jobj.getString("details"), "normal_logout")
                        1 -> {
                            home_details = ArrayList()
                            for (str in h_key)
                                // getString throws if any key is absent. That jumps past
                                // saveHomeUserDetails, so a partial list is never saved.
                                home_details.add(jobj.getString(str))
                            Pref.getIn().saveHomeUserDetails(home_details)
                        }
                        13 -> {
                            // status 13 needs no handling here
                        }
                        else -> apiStatusRes(this@HomeActivity, jobj.getInt("status"), jobj)
                    }
                } catch (e: Exception) {
                    // Parse errors are only logged, and the finally block still runs the update
                    // check.
                    e.printStackTrace()
                } finally { updateAlert(Pref.getIn().update_version) }
            }
            // On failure only a toast appears, and no update check runs.
            override fun onFailure(res: String) {
                Toast.makeText(this@HomeActivity,res, Toast.LENGTH_SHORT).show()
            }
        })

    }

    /**
     * Only "1" and "2" raise dialog_AppUpdate, which gets that number as an int plus the launch
     * "key" flag. Any other value shows nothing.
     */
    fun updateAlert(status: String) {
        when{
            (status == "1") ->
                dialog_AppUpdate(this, "New Version Notice", "A new version of the AutoDealHub app has been launched. \n\nDownload it from the Google Playstore now. \nAfter upgrading, please resync your app. \n", 1, intent.getBooleanExtra("key", false))
            (status == "2") ->
                dialog_AppUpdate(this, "New Version Notice", "A new version of the AutoDealHub app has been launched. \n\nDownload it from the Google Playstore now. \nAfter upgrading, please resync your app. \n", 2, intent.getBooleanExtra("key", false))
        }

    }
}
