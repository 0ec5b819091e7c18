/*
 * Runs the login screen. On creation it stores the device position in Pref, using "0.0" for both
 * coordinates when location is unavailable, sets up the app code, and wires the input fields and
 * icons. The login button runs validations() and then LoginApi(), which sends getLoginParams()
 * through RetrofitClient and parses the JSON answer. A status of 1 makes saveShare() store the
 * user details before LoginSplash replaces this screen. Other statuses go to apiStatusRes, and an
 * exception while handling the answer resets the encryption settings in Pref.
 */
package com.tortazo.instabid4w

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient

import org.json.JSONObject

class LoginActivity : AppConstants() {
    lateinit var et_usernam: EditText
    lateinit var et_psw: EditText
    /**
     * True while the next tap on the eye icon will show the password as plain text; each tap flips
     * it.
     */
    internal var check_visibility: Boolean = true
    lateinit var img_eye : ImageView
    lateinit var tv_tnc_click : TextView
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        val gpsTracker = AppLocationService(this@LoginActivity)
        // Location is read once per onCreate and saved as strings, so getLoginParams always finds
        // a latitude and longitude, "0.0" when none was available.
        if (gpsTracker.isLocationAvailable()){
            Pref.getIn().setLatitude(""+gpsTracker.getLatitude())
            Pref.getIn().setLongitude(""+gpsTracker.getLongitude())
        }else{
            Pref.getIn().setLatitude("0.0")
            Pref.getIn().setLongitude("0.0")
        }
        // Generate an app code on first launch
        if (Pref.getIn().getApp_code().length>0){
            Pref.getIn().setFirstTime(false)
        }else{
            Pref.getIn().setApp_code(getRandomNumber())
            Pref.getIn().setFirstTime(true)
        }
        //Creating references
        findViewById<TextView>(R.id.tv_appid).text = "Version: "+resources.getString(R.string.api_id).substring(18)
        tv_tnc_click = findViewById(R.id.tv_tnc_click) as TextView
        tv_tnc_click.setOnClickListener(object :View.OnClickListener{
            override fun onClick(p0: View?) {
                val tnc_url = "https://www.bidportal.example/mob/terms/"
                // The terms dialog opens only when netCheck() returns false; a true result does
                // nothing.
                if (netCheck()){
                }else {
                    alertURLDialog(this@LoginActivity,tnc_url)
                }
            }
        })
       var btn_login = findViewById<Button>(R.id.btn_login)
        if (btn_login != null) {
            btn_login.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    // Login goes ahead only when netCheck() returns false and validations()
                    // passes.
                    if (netCheck()) {
                    } else {
                        if (validations()) {
                            LoginApi()
                        }
                    }
                }
            })
        }
        var img_clr_username = findViewById<ImageView>(R.id.img_clear_username)
        var img_clr_psw = findViewById<ImageView>(R.id.img_clear_psw)
        et_usernam = findViewById(R.id.et_username) as EditText
        et_psw = findViewById(R.id.et_psw) as EditText
        img_eye = findViewById(R.id.img_eye)
        img_eye.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if(check_visibility){
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT)
                    img_eye.setImageResource(R.drawable.password_invisible)
                    // Moves the cursor to the end of the text after the input type changes, so
                    // typing continues from the end.
                    et_psw.setSelection(et_psw.getText().length)

                    check_visibility=false
                }else{
                    et_psw.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)
                    img_eye.setImageResource(R.drawable.password_visible)
                    et_psw.setSelection(et_psw.getText().length)

                    check_visibility=true
                }
            }
        })
        et_usernam.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // The clear icon is visible only while the username field has text.
                if (p0.length>0){
                    img_clr_username.visibility = View.VISIBLE
                }else{
                    img_clr_username.visibility = View.GONE
                }
            }
        });
        et_psw.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {
            }
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
            }
            override fun onTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {
                // Emptying the password also hides the eye icon, but check_visibility keeps its
                // value, so the masking state carries over when the user types again.
                if (p0.length>0){
                    img_clr_psw.visibility = View.VISIBLE
                    img_eye.visibility = View.VISIBLE
                }else{
                    img_clr_psw.visibility = View.GONE
                    img_eye.visibility = View.GONE
                }
            }
        });
        img_clr_username.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                et_usernam.setText("")
            }
        })
        img_clr_psw.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                et_psw.setText("")
            }
        })
    }
    /**
     * Checks the username before the password and stops at the first field for which validateET
     * returns true. Only one message is shown, so both fields empty gives just the username
     * prompt.
     */
    fun validations():Boolean {
        if (validateET(et_usernam)) {
            alertMessageDialog("Message...!","Please enter username", "")
            return false
        } else if (validateET(et_psw)) {
            alertMessageDialog("Message...!","Please enter password", "")
            return false
        }
        return true
    }
    /**
     * Opens the home screen and finishes this activity instead of only closing it.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(Intent.ACTION_MAIN)
        intent.addCategory(Intent.CATEGORY_HOME)
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
        finish()
    }
    /**
     * Both credentials are trimmed before sending. The coordinates are the strings stored in
     * onCreate, so a device without location sends "0.0" for each.
     */
    private fun getLoginParams(): Map<String, String> {
        val params = HashMap<String, String>()
        params["action"] = resources.getString(R.string.authenticate)
        params["user"] = getViewData(et_usernam).trim()
        params["password"] = getViewData(et_psw).trim()
        params["app_latitude"] = Pref.getIn().getLatitude()+""
        params["app_longitude"] = Pref.getIn().getLongitude()+""
        params["system_info"] = ""+getSystemInfo()
        params["dpi"] = ""+getScreenDensity()
        return params
    }
    private fun LoginApi() {
        RetrofitClient.getInstance().getMCryptLog(this, getLoginParams(), object : APIResponse {
            override fun onSuccess(res: String) {
                try {
                    // A body that is not JSON, or has no integer "status", throws and lands in the
                    // catch below.
                    val jObj: JSONObject = JSONObject(res)
                    val status: Int = jObj.getInt("status")
                    // Only status 1 counts as a login; every other value is handed to
                    // apiStatusRes.
                    if (status == 1){
                        // success
                        saveShare(jObj)
                        val mainIntent = Intent(this@LoginActivity, LoginSplash::class.java)
                        startActivity(mainIntent)
                        finish()
                    }else{
                        apiStatusRes(this@LoginActivity,status,jObj)
                    }
                } catch (e: Exception) {
                    // Reached by any exception in this block, including one rethrown from
                    // saveShare. It sets Encryption to "No", clears Dyn_key and shows a generic
                    // error, and the user stays on this screen.
                    e.printStackTrace()
                    Pref.getIn().setEncryption("No")
                    Pref.getIn().setDyn_key("")
                    alertMessageDialog("Message...!","Error", "")
                }
            }
            override fun onFailure(res: String) {
                apiFailure(this@LoginActivity,res)
            }
        })
    }
    /**
     * Reads the keys named in the UserDetails array from the JSON in array order, so the saved
     * list keeps that order. A missing key throws inside the loop, before anything is saved. A
     * missing dealer_id throws only after the details, user name and password have already been
     * written to Pref.
     */
    private fun saveShare(jObj: JSONObject) {
        try {
            var list =  ArrayList<String>()
            for (u in resources.getStringArray(R.array.UserDetails)){
                list.add(jObj.getString(u))
            }
            Pref.getIn().saveUserDetails(list)
            Pref.getIn().setUser_name(getViewData(et_usernam))
            Pref.getIn().setPsw(getViewData(et_psw))
            Pref.getIn().setDealer_id(jObj.getInt("dealer_id"))
            Pref.getIn().setRemember(true)
        }catch (e:Exception){
            e.printStackTrace()
            // an answer without one of the details is not a login: LoginApi shows its error
            throw e
        }
    }
}
