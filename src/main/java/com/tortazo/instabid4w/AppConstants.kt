/*
 * An open base activity that other screens extend to share form, dialog, device and permission
 * helpers. Form values are read from widgets by view type, checked against patterns, and joined
 * into URL-encoded bodies for requests. Several custom dialogs share one alert layout, and nested
 * listener classes close them or start the next activity. State is shared through the database
 * handle created in onCreate, the companion's request codes and image list, and the Pref
 * singleton, which holds the sync flag and first-ask permission memory. A permission check runs
 * first, then a popup, then the system request, and the result comes back under the matching
 * request code.
 */
package com.tortazo.instabid4w

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.text.Html
import android.text.Spanned
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.EditText
import android.widget.ImageView
import android.widget.ScrollView
import android.widget.SeekBar
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.database.SyncDataBase
import com.tortazo.instabid4w.pojo.Evaluation
import com.tortazo.instabid4w.pojo.Item
import com.tortazo.instabid4w.pojo.Items
import com.tortazo.instabid4w.pojo.ItemsSections
import com.tortazo.instabid4w.pojo.image_pojo
import com.tortazo.instabid4w.pojo.offers.CartDetailsPojo
import com.tortazo.instabid4w.utils.CustomAdapter
import com.tortazo.instabid4w.utils.CustomAdapter_Makes
import com.tortazo.instabid4w.utils.SyncApiData

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.io.RandomAccessFile
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Random
import java.util.UUID
import java.util.regex.Pattern

import org.json.JSONObject

open class AppConstants : AppCompatActivity() {
    /**
     * Log tag kept on each instance so subclasses can tag their log lines the same way.
     */
    val TAG = "#Instabid#"
    /**
     * Stays null until onCreate runs, which is why checkCities tests it before querying.
     */
    private var db: SyncDataBase? = null


    /**
     * Request codes 121 to 130 are all different, so a permission result can be matched back to
     * the permission that was asked for.
     */
    companion object {
        var REQUEST_CODE_ASK_STORAGE_PERMISSIONS = 121
        var REQUEST_CODE_ASK_SMS_PERMISSIONS = 122
        var REQUEST_CODE_ASK_CONTACTS_PERMISSIONS = 123
        var REQUEST_CODE_ASK_LOCATION_PERMISSIONS = 124
        var REQUEST_CODE_ASK_CAMERA_PERMISSIONS = 125
        var REQUEST_CODE_ASK_CALL_PHONE_PERMISSIONS = 126
        var REQUEST_CODE_ASK_SMS_READ_PERMISSIONS = 127
        var REQUEST_CODE_ASK_READ_CALL_LOG_PERMISSIONS = 128
        var REQUEST_CODE_ASK_WRITE_CONTACTS_PERMISSIONS = 129
        var REQUEST_CODE_ASK_CALL_READ_PHONE_STATE = 130

        /**
         * A single list held in the companion, so every screen built on this class reads and
         * writes the same camera image entries.
         */
        var arl_camera_images_pojo: ArrayList<image_pojo> = ArrayList()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Opens the local database used by checkCities; helpers called before this point see no
        // data.
        db = SyncDataBase(this@AppConstants)
    }

    /**
     * Builds a form body as key=value pairs joined by '&', encoding both parts as UTF-8; for
     * example {"a":"1 2","b":"x&y"} gives "a=1+2&b=x%26y", since URLEncoder turns a space into '+'
     * and '&' into %26. Pairs appear in the map's own iteration order.
     */
    fun getPostMapString(params: Map<String, String>): String {
        val result = StringBuilder()
        var first = true

        for (entry in params.entries) {
            val key = entry.key
            val value = entry.value

            if (first)
                first = false
            else
                result.append("&")
            if (value != null) {
                result.append(URLEncoder.encode(key, "UTF-8"))
                result.append("=")
                result.append(URLEncoder.encode(value, "UTF-8"))
            }
        }

        return result.toString()
    }

    /**
     * Returns a random UUID in its 36-character text form, not a number despite the name.
     */
    fun getRandomNumber(): String {
        return UUID.randomUUID().toString()
    }

    /**
     * Returns true when the field is empty or holds only whitespace and control characters (all
     * chars up to ' ').
     */
    fun validateET(et: EditText): Boolean {
        return et.text.toString().trim { it <= ' ' }.length == 0
    }

    /**
     * Shows the shared custom alert layout with the given title and message; from is passed to the
     * OK listener, and both OK and Cancel only close the dialog.
     */
    fun alertMessageDialog(title: String, message: String, from: String) {
        val dialog = Dialog(this, R.style.ThemeDialogCustom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_alert_dialogue)
        dialog.setCancelable(true)
        val dialogWindow = dialog.window
        dialogWindow!!.attributes.windowAnimations = R.style.DialogAnimation
        val tv_title = dialog.findViewById(R.id.alert_title) as TextView
        val tv_mesage = dialog.findViewById(R.id.alert_text) as TextView

        tv_title.text = title
        tv_mesage.text = message

        val bt_ok = dialog.findViewById(R.id.btn_ok) as Button
        val bt_search = dialog.findViewById(R.id.btn_search) as Button
        val bt_cancel = dialog.findViewById(R.id.btn_cancel) as Button
        dialog.show()
        // Listeners are attached after show(), which still works because clicks are only delivered
        // once the user taps.
        bt_ok.setOnClickListener(AppConstants.AlertMessageDialogOkListener(from, dialog))
        bt_cancel.setOnClickListener(AppConstants.AlertMessageDialogCancelListener(dialog))

    }

    /**
     * Opens a non-cancelable date picker dialog that writes the chosen date into et_date as
     * dd-MM-yyyy through DatePickerSetListener.
     */
    fun dialogDatePicker(date: String, month: String, year: String, et_date: EditText) {
        val dialog = Dialog(this, R.style.ThemeDialogCustom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_dialog_datepicker)
        dialog.setCancelable(false)

        val dialogWindow = dialog.window
        dialogWindow!!.attributes.windowAnimations = R.style.DialogAnimation
        val dp = dialog.findViewById(R.id.datePicker1) as DatePicker
        val bt_set = dialog.findViewById(R.id.btn_set) as Button
        val bt_cancel = dialog.findViewById(R.id.btn_cancel) as Button

        // The picker is preset only when all three parts are non-empty; otherwise it keeps its
        // default date.
        if (date.length > 0 && month.length > 0 && year.length > 0) {
            // DatePicker months run 0 to 11, so a month string of "03" is passed as 2.
            dp.updateDate(year.toInt(), month.toInt() - 1, date.toInt())
        }
        bt_set.setOnClickListener(AppConstants.DatePickerSetListener(dp, et_date, dialog))
        bt_cancel.setOnClickListener(AppConstants.DatePickerCancelListener(dialog))
        dialog.show()
    }

    /**
     * Reports true as soon as any network the ConnectivityManager lists is in the CONNECTED state,
     * and false when the list is null or none is connected.
     */
    fun isConnectingToInternet(): Boolean {

        val connectivity = getSystemService(
            Context.CONNECTIVITY_SERVICE
        ) as ConnectivityManager
        val info = connectivity.allNetworkInfo
        if (info != null)
            for (i in info.indices)
                if (info[i].state == NetworkInfo.State.CONNECTED) {
                    return true
                }

        return false
    }

    /**
     * Returns true when there is no connection, after showing the no-network alert; callers stop
     * their request on true.
     */
    fun netCheck(): Boolean {
        if (!isConnectingToInternet()) {
            val title = resources.getString(R.string.NoNet)
            val msg = resources.getString(R.string.networkErrorMessage)
            alertMessageDialog(title, msg, "")
            return true
        }
        return false
    }

    /**
     * Reads a widget's current value as a string, picking the branch by runtime type, and returns
     * it trimmed; a null or unmatched view gives "".
     */
    fun getViewData(v: View?): String {
        var data = ""

        if (v != null && v is EditText) {
            data = v.text.toString()
        } else if (v != null && v is Spinner) {
            // Position 0 is treated as the placeholder entry, so choosing it reads as "".
            if (v.selectedItem != null && v.selectedItemPosition != 0) {
                data = v.selectedItem.toString()
            }
        } else if (v != null && v is SeekBar) {
            data = "" + v.progress
        } else if (v != null && v is CheckBox) {
            data = v.text.toString()
        } else if (v != null && v is DatePicker) {
            // Builds yyyy-MM-dd with zero padding; month index 2 and day 5 give "...-03-05".
            var month = v.month + 1
            var day = v.dayOfMonth
            var month_s = ""
            var day_s = ""
            month_s = if (month < 10) "0$month" else "" + month
            day_s = if (day < 10) "0$day" else "" + day
            data = "" + v.year + "-" + month_s + "-" + day_s
        } else if (v != null && v is Button) {
            data = v.text.toString()
        } else if (v != null && v is TextView) {
            data = v.text.toString()
        }
        return data.trim { it <= ' ' }
    }

    /**
     * Builds a multi-line device report from the processor text, Build fields and /proc/meminfo.
     */
    fun getSystemInfo(): String {
        var content = ""

        content += "PROCESSOR:- " + getProcessorName()
        content += "\nMODEL:- " + Build.MODEL
        // getTotalRAM returns kB, so dividing by 1024 gives whole MB; 3891234 kB becomes 3800.
        content += "\nRAM(mb):- " + getTotalRAM() / 1024
        content += "\nOS VERSION:- " + Build.VERSION.RELEASE
        content += "\nAPI LEVEL:-" + Build.VERSION.SDK_INT
        content += "\nABI:- " + Build.CPU_ABI
        content += "\nRAM(kb):- " + getTotalRAM()
        content += "\nMANUFACTURER:- " + Build.MANUFACTURER

        return content
    }

    /**
     * Maps the screen's size class, not its pixel density, to a density-style label; XLARGE and
     * undefined sizes return null.
     */
    fun getScreenDensity(): String? {
        var screenDensity: String? = null

        val configuration = resources.configuration

        when (configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) {
            Configuration.SCREENLAYOUT_SIZE_SMALL -> screenDensity = "ldpi"
            Configuration.SCREENLAYOUT_SIZE_NORMAL -> screenDensity = "mdpi"
            Configuration.SCREENLAYOUT_SIZE_LARGE -> screenDensity = "hdpi"
        }

        return screenDensity
    }


    /**
     * Reads the ABI line followed by all of /proc/cpuinfo, then keeps only the text between the
     * first and second colons with "processor" and newlines removed.
     */
    fun getProcessorName(): String {
        val abi = StringBuilder()
        abi.append("abi: ").append(Build.CPU_ABI).append("\n")
        // If the file is missing or unreadable, only the "abi: ..." line is used, so the split
        // below still has at least two parts.
        if (File("/proc/cpuinfo").exists()) {
            try {
                val br = BufferedReader(FileReader(File("/proc/cpuinfo")))
                var line = br.readLine()
                while (line != null) {
                    abi.append(line).append("\n")
                    line = br.readLine()
                }
                br.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
        val cpuInfo = abi.toString()
        // With "abi: arm64-v8a\n" followed by "processor\t: 0", the piece after the first colon is
        // " arm64-v8a\nprocessor\t", which the next two replaces turn into " arm64-v8a\t".
        var content = cpuInfo.split(":")[1]
        content = content.replace("processor", "")
        content = content.replace("\n", "")
        return content
    }

    /**
     * A full sync counts as done only if the areas table has data and the stored sync flag equals
     * "y".
     */
    protected fun checkFullSync(): Boolean {
        var sync_done = false
        if (checkCities()) {
            sync_done = Pref.getIn()!!.sync_done.equals("y")
        }
        return sync_done
    }

    /**
     * Returns true if the " top " column of the " instabid_areas " table has at least one row
     * whose first value is non-null; a null database or null result gives false.
     */
    fun checkCities(): Boolean {
        var sync_done = false
        val cols = arrayOf(" top ")
        var value: List<Array<String>>? = null
        if (db != null)
            value = db!!.getTableColumnsData(this, " instabid_areas ", cols)
        if (isNotNull(value)) {

            if (value != null && value!!.size > 0) {
                // Scan order does not affect the result, since any non-null row sets the flag and
                // none clears it.
                for (k in value!!.indices.reversed()) {
                    if (!isNotNull(value!![k][0]))
                        continue
                    sync_done = true
                }
            }
        }
        return sync_done
    }

    /**
     * Reuses the alert layout as a sync prompt: OK is hidden, Cancel becomes BACK and closes the
     * dialog, and the search button becomes SYNC and opens the sync screen, passing along from.
     */
    fun alertSyncDialog(act: Activity, title: String, message: String, from: String) {
        val dialog = Dialog(act, R.style.ThemeDialogCustom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_alert_dialogue)
        dialog.setCancelable(true)
        val tv_title = dialog.findViewById(R.id.alert_title) as TextView
        val tv_mesage = dialog.findViewById(R.id.alert_text) as TextView

        tv_title.text = title
        tv_mesage.text = message

        val bt_ok = dialog.findViewById(R.id.btn_ok) as Button
        val bt_search = dialog.findViewById(R.id.btn_search) as Button
        val bt_cancel = dialog.findViewById(R.id.btn_cancel) as Button
        // The hidden OK button still gets a listener, one that does nothing.
        bt_ok.visibility = View.GONE
        bt_cancel.visibility = View.VISIBLE
        bt_search.visibility = View.VISIBLE
        bt_cancel.text = "BACK"
        bt_search.text = "SYNC"
        bt_ok.setOnClickListener(AppConstants.AlertSyncHiddenListener(dialog))
        bt_cancel.setOnClickListener(AppConstants.AlertSyncBackListener(dialog))
        bt_search.setOnClickListener(AppConstants.AlertSyncSyncListener(act, from, dialog))
        dialog.show()

    }

    /**
     * Reads only the first line of /proc/meminfo and parses its last run of digits; "MemTotal:
     * 3891234 kB" gives 3891234 (kB). An IOException is printed and 0 is returned.
     */
    fun getTotalRAM(): Long {
        val reader: RandomAccessFile
        var load: String? = null
        var totRam = 0.0
        var lastValue: Long = 0
        try {
            reader = RandomAccessFile("/proc/meminfo", "r")
            load = reader.readLine()
            // The loop keeps overwriting value, so the last number on the line wins.
            val p = Pattern.compile("(\\d+)")
            val m = p.matcher(load!!)
            var value = ""
            while (m.find()) {
                value = m.group(1)
            }
            reader.close()

            totRam = java.lang.Double.parseDouble(value)


            lastValue = totRam.toLong()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }

        return lastValue
    }

    /**
     * Returns "true" or "false" as text, based on whether the GPS location provider is enabled.
     */
    fun getGPSstatus(): String {
        val lm = getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val enablestatus = if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
            "true"
        else
            "false"
        return enablestatus
    }

    /**
     * Returns true when the spinner still shows its placeholder at position 0, meaning nothing has
     * been chosen.
     */
    fun validateSpn(spn: Spinner): Boolean {
        return spn.selectedItemPosition == 0
    }

    /**
     * Shows a generic connection-failure alert when the response is empty, otherwise shows the
     * response text itself; errors while showing the dialog are printed rather than thrown.
     */
    fun apiFailure(ctx: Context, res: String) {
        if (res == "") {
            try {
                val title = "Oops..!"
                val msg = "Connection failed, please try again"
                alertMessage(ctx, title, msg)
            } catch (e: Exception) {
                e.printStackTrace()

            }
        } else {
            try {
                val title = "Oops..!"
                val msg = res
                alertMessage(ctx, title, msg)
            } catch (e: Exception) {
                e.printStackTrace()


            }
        }
    }

    /**
     * Selects the position of selection in list, using the first match if it appears more than
     * once; when it is not in the list, position 0 is selected.
     */
    fun spinnerSelectionEV(ev: Evaluation, spn: Spinner, list: List<String>, selection: String) {
        if (isNotNull(ev) && list.contains(selection)) {
            spn.setSelection(list.indexOf(selection))
        } else spn.setSelection(0)
    }


    /**
     * Same selection rule as the overload above, with a CartDetailsPojo in place of the
     * Evaluation.
     */
    fun spinnerSelectionEV(
            spn: Spinner,
            list: List<String>,
            selection: String,
            ev: CartDetailsPojo
    ) {

        if (isNotNull(ev) && list.contains(selection)) {
            spn.setSelection(list.indexOf(selection))
        } else spn.setSelection(0)
    }

    /**
     * Copies the NoOfOwners string array into a new ArrayList on each call so callers can change
     * it freely.
     */
    fun getOwners(): ArrayList<String> {
        val lst = ArrayList<String>()
        val listArr = resources.getStringArray(R.array.NoOfOwners)
        for (storedString in listArr) {
            lst.add(storedString)
        }
        return lst
    }

    /**
     * A getter, so every read builds a new list from the condition array.
     */
    val conditons: ArrayList<String>
        get() {
            val lst = ArrayList<String>()
            val listArr = resources.getStringArray(R.array.condition)
            for (storedString in listArr) {
                lst.add(storedString)
            }
            return lst
        }

    /**
     * Also rebuilt on every read, from the accidental array.
     */
    val aConditons: ArrayList<String>
        get() {
            val lst = ArrayList<String>()
            val listArr = resources.getStringArray(R.array.accidental)
            for (storedString in listArr) {
                lst.add(storedString)
            }
            return lst
        }


    /**
     * Each branch requires list.contains(selection) before choosing its index, so the result is
     * the first index of selection whenever the list has it and 0 otherwise; ev does not change
     * which position is chosen.
     */
    fun spinnerSelection(ev: Evaluation?, spn: Spinner, list: List<String>, selection: String) {
        if (isNotNull(ev) && list.contains(selection)) {
            spn.setSelection(list.indexOf(selection))
        } else if (isNotNull(selection) && list.contains(selection)) {
            spn.setSelection(list.indexOf(selection))
        } else spn.setSelection(0)
    }

    /**
     * Same rule as the overload above, with a nullable CartDetailsPojo in place of the Evaluation.
     */
    fun spinnerSelection(
            spn: Spinner,
            list: List<String>,
            selection: String,
            ev: CartDetailsPojo?
    ) {

        if (isNotNull(ev) && list.contains(selection)) {
            spn.setSelection(list.indexOf(selection))
        } else if (isNotNull(selection) && list.contains(selection)) {
            spn.setSelection(list.indexOf(selection))
        } else spn.setSelection(0)
    }

    /**
     * Shows the server's status details in an alert; status 3 also carries validation errors,
     * of which the last description is shown.
     */
    fun apiStatusRes(ctx: Context, status: Int, job: JSONObject) {
        // Status 3 carries a validationErrors object with a validationerror array.
        if (status == 3) {
            try {
                var msg = ""
                val title = job.getString("details")
                val jObjDes = job.getJSONObject("validationErrors")
                val jArrval = jObjDes.getJSONArray("validationerror")
                // Only the last description survives the loop; an empty array leaves msg as "", so
                // the alert shows the title alone.
                for (k in 0 until jArrval.length()) {
                    val jObj = jArrval.getJSONObject(k)
                    msg = jObj.getString("description")
                }
                alertMessage(ctx, title, msg)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                val title = job.getString("details")
                alertMessage(ctx, "Alert..!", title)

            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }

    /**
     * Loads url into a WebView inside a cancelable dialog; the close icon fades in after a page
     * finishes, and the dialog closes on the close icon, the search key or a back press.
     */
    fun alertURLDialog(context: Context, url: String) {

        val dialog = Dialog(context, R.style.ThemeDialogCustom)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.webviewdialog)
        dialog.setCancelable(true)
        val bt_close = dialog.findViewById(R.id.bt_close_web) as ImageView
        val webview = dialog.findViewById(R.id.webview) as WebView

        val webSettings = webview.settings
        // JavaScript is enabled, and pages are fitted to width with pinch zoom but no on-screen
        // zoom buttons.
        webSettings.javaScriptEnabled = true
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.setBuiltInZoomControls(true)
        webSettings.setDisplayZoomControls(false)
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        // The client needs bt_close so it can reveal the button once loading ends.
        webview.setWebViewClient(AlertUrlWebViewClient(context, webview, bt_close))

        try {
            webview.loadUrl(url)
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        }

        bt_close.setOnClickListener(AppConstants.AlertUrlCloseListener(dialog))
        // The key listener handles only the search key; other keys, back included, fall through to
        // the dialog's default handling.
        dialog.setOnKeyListener(AppConstants.AlertUrlKeyListener(dialog))
        dialog.show()
    }

    /**
     * Shows a simple alert with a single OK button that closes it.
     */
    fun alertMessage(context: Context, title: String, msg: String) {
        val dialog = Dialog(context, R.style.ThemeDialogCustom)
        // Precondition: context must be an AppConstants instance, or this cast throws a
        // ClassCastException before the dialog is built.
        val apccons = context as AppConstants
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.custom_alert_dialogue)
        val tv_title = dialog.findViewById(R.id.alert_title) as TextView
        val tv_mesage = dialog.findViewById(R.id.alert_text) as TextView
        tv_title.text = title
        tv_mesage.text = msg

        val bt_ok = dialog.findViewById(R.id.btn_ok) as Button
        bt_ok.setOnClickListener(AppConstants.AlertMessageOkListener(dialog))
        dialog.show()
    }

    /**
     * Binds lst to the spinner through CustomAdapter, using the standard platform spinner item and
     * dropdown layouts.
     */
    fun setDataToSpinner(spn: Spinner, lst: ArrayList<String>) {
        val adapter = CustomAdapter(
            this,
            android.R.layout.simple_spinner_item,
            lst
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spn.adapter = adapter
        // Touching the spinner moves focus to it and closes the soft keyboard, so a field being
        // typed in loses focus first.
        spn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                spn.isFocusableInTouchMode = true
                spn.requestFocus()
                hideKeyboard()
                // Returning false leaves the touch unconsumed, so the spinner still opens its
                // dropdown.
                return false
            }
        })
    }

    /**
     * Needs a focused view for its window token; with no current focus it does nothing.
     */
    fun hideKeyboard() {
        // Get current focus, and hide input method
        val view = currentFocus
        if (view != null) {
            val imm = getSystemService(
                Activity.INPUT_METHOD_SERVICE
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    /**
     * format is a SimpleDateFormat pattern applied to the current time in the default locale and
     * time zone; an invalid pattern throws IllegalArgumentException.
     */
    fun getTodayDate(format: String): String {
        val date = Date()
        // set date format
        val simpleDateFormat = SimpleDateFormat(format)
        return simpleDateFormat.format(date)
    }

    /**
     * Appends one ItemsSections header row, labeled with sectionName, to the list.
     */
    fun setSectionHeader(itemsSection: MutableList<Item>, sectionName: String) {
        val sv: ItemsSections
        sv = ItemsSections()
        sv.setSectionLetter(sectionName)
        itemsSection.add(sv)
    }

    /**
     * Adds a header followed by every entry of popularmakes; an empty list adds nothing at all,
     * header included, and an empty sectionName adds the entries with no header.
     */
    fun setSectionSpinner(itemsSection: MutableList<Item>, sectionName: String, popularmakes: ArrayList<Items>) {
        if (popularmakes.size > 0) {
            if (sectionName.length > 0) {
                setSectionHeader(itemsSection, sectionName)
            }
            for (k in popularmakes.indices) {
                itemsSection.add(popularmakes[k])
            }
        }
    }

    /**
     * Same setup as setDataToSpinner, but for a mixed list of headers and entries through
     * CustomAdapter_Makes.
     */
    fun setMakesDataToSpinner(spn: Spinner, lst: List<Item>) {
        val adapter = CustomAdapter_Makes(
                this,
                android.R.layout.simple_spinner_item,
                lst
        )
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
        spn.adapter = adapter
        spn.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                spn.isFocusableInTouchMode = true
                spn.requestFocus()
                hideKeyboard()
                return false
            }
        })
    }

    /**
     * Returns the index of the first non-section entry whose name matches city exactly, case
     * included; header rows are skipped.
     */
    fun getSpinnerItemPosition(city: String, data: ArrayList<Item>): Int {
        var p = 0

        for (k in data.indices) {
            val temp = data[k]

            if (!temp.isSectionItem) {
                // The cast relies on every non-section Item in data being an Items; any other type
                // throws a ClassCastException.
                temp as Items
                val tmp = temp.name
                if (tmp.equals(city, ignoreCase = false)) {
                    p = k
                    break
                }
            }
        }
        // 0 is returned both for no match and for a match at index 0.
        return p
    }

    /**
     * Placeholder first, then years from the current one down to 1988; if the current year is Y,
     * the list holds Y-1987 years after the placeholder.
     */
    fun getYears(): ArrayList<String> {
        val years = ArrayList<String>()
        years.add("--Select Mfg Year--")
        val date = Date()
        val year: Int
        val sdf = SimpleDateFormat("yyyy")
        val yearStr = sdf.format(date)
        year = Integer.parseInt(yearStr)

        for (k in year downTo 1988) {
            years.add("" + k)
        }
        return years
    }

    fun getFuelType(): ArrayList<String> {
        val lst = ArrayList<String>()
        val listArr = resources.getStringArray(R.array.FuelType)
        for (storedString in listArr) {
            lst.add(storedString)
        }
        return lst
    }

    /**
     * Placeholder at index 0 and then "01" to "12", so month number k sits at list position k.
     */
    fun getMonths(): ArrayList<String> {
        val months = ArrayList<String>()
        months.add("--Select Month--")
        for (k in 1..12) {
            months.add(if (k < 10) "0$k" else "" + k)
        }
        return months
    }

    /**
     * Copies the RegType string array into a new list.
     */
    fun getRegtype(): ArrayList<String> {
        val lst = ArrayList<String>()
        val listArr = resources.getStringArray(R.array.RegType)
        for (storedString in listArr) {
            lst.add(storedString)
        }
        return lst
    }

    /**
     * Copies the InsuranceType string array into a new list.
     */
    fun getinsurnacetypes(): ArrayList<String> {
        val lst = ArrayList<String>()
        val listArr = resources.getStringArray(R.array.InsuranceType)
        for (storedString in listArr) {
            lst.add(storedString)
        }
        return lst
    }

    /**
     * True only in the MEDIA_MOUNTED state; read-only storage gives false.
     */
    val isSDCARDMounted: Boolean
        get() = Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED

    /**
     * Swaps the first and third dash-separated parts, turning yyyy-MM-dd into dd-MM-yyyy; a string
     * with no dash returns "".
     */
    fun getDispDate(oldDate: String): String {
        var newDate: String
        var date: Array<String>
        newDate = ""
        if (oldDate.contains("-")) {
            // Precondition: at least three parts after trailing empty ones are dropped, or date[2]
            // throws.
            date = oldDate.split("\\-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            newDate = date[2] + "-" + date[1] + "-" + date[0]
        }
        return newDate    }

    /**
     * Plain null test, used by the selection helpers above.
     */
    fun isNotNull(data: Any?): Boolean {
        return data != null
    }

    /**
     * Returns the same five sync step labels whatever from is.
     */
    fun syncArray(from: String): Array<String> {
        return arrayOf("Cities", "Colors", "Image Tags", "Makes Models", "Sync")
    }

    /**
     * Returns true when the trimmed text is not a valid 10-digit number starting with 6 to 9:
     * "9876543210" gives false and "5876543210" gives true.
     */
    fun hasMobileNumber(editText: EditText): Boolean {
        var value = false
        value = if (editText.text.toString().trim({ it <= ' ' }).length == 10) {
            val mobilePattern = "^[6-9][0-9]{9}$"
            editText.text.toString().trim({ it <= ' ' }).matches(mobilePattern.toRegex())
        } else {
            false
        }
        return !value
    }

    fun validateEmail(editText: EditText): Boolean {
        val EMAIL_PATTERN =
            "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$"
        var value = false
        value = if (editText.text.toString().trim({ it <= ' ' }).length != 0) {
            // This check runs first, so a leading '_' is rejected even though the pattern itself
            // would allow it.
            if (editText.text.toString().trim({ it <= ' ' })[0] == '_') {
                false
            } else {
                editText.text.toString().trim({ it <= ' ' }).matches(
                    EMAIL_PATTERN.toRegex()
                ) && editText.text.toString().trim { it <= ' ' }.length > 5
            }
        } else {
            false
        }
        return !value
    }

    /**
     * nextInt(90000000) + 10000000 lies in 10000000 to 99999999, so the id always has 8 digits.
     */
    fun generateLeadID(): String {
        val r = Random()
        return "" + (r.nextInt(90000000) + 10000000).toString()
    }

    /**
     * nextInt(90000) + 10000 lies in 10000 to 99999, always 5 digits.
     */
    fun generateRandomUniqueKeyImages(): String {
        val r = Random()
        return "" + (r.nextInt(90000) + 10000).toString()
    }

    /**
     * Converts the field's dd-MM-yyyy text, as written by DatePickerSetListener, into yyyy-MM-dd;
     * text with no dash gives "", and fewer than three parts throws.
     */
    fun setServerDate(dt: EditText): String {
        var newDate = ""
        var date = dt.text.toString().trim { it <= ' ' }
        if (date.contains("-")) {
            val arr = date.split("\\-".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            newDate = arr[2] + "-" + arr[1] + "-" + arr[0]
        }
        return newDate
    }



    /**
     * Closes the alert built by alertMessage.
     */
    class AlertMessageOkListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Keeps from but only closes the dialog when clicked.
     */
    class AlertMessageDialogOkListener(private val from: String, private val dialog: Dialog) :
        View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Closes the alertMessageDialog dialog.
     */
    class AlertMessageDialogCancelListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * This class is used to set the selected Date from Datepicker to the passed EditText from back
     */

    class DatePickerSetListener(
        private val dp: DatePicker,
        private val et_date: EditText,
        private val dialog: Dialog
    ) : View.OnClickListener {

        /**
         * DatePicker's month is 0-based, so 1 is added before the value is zero-padded.
         */
        override fun onClick(view: View) {
            val cyear = dp.year
            val cmonth = dp.month + 1
            val cday = dp.dayOfMonth
            var mon = "";
            var dat = "";
            mon = if (cmonth < 10) "0$cmonth" else "" + cmonth

            dat = if (cday < 10) "0$cday" else "" + cday
            // Produces dd-MM-yyyy, such as "05-03-...", which setServerDate later reverses.
            val dateStr = dat + "-" + mon + "-" + cyear
            et_date.setText(dateStr)
            dialog.dismiss()
        }
    }

    /**
     * Closes the date dialog without touching the field.
     */
    class DatePickerCancelListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }


    /**
     * Copies the ins_claim string array into a new list.
     */
    fun getNoOfClaimBonusStatus(): ArrayList<String> {
        val tmp = ArrayList<String>()
        val no_of_claim = resources.getStringArray(R.array.ins_claim)
        for (storedString in no_of_claim) {
            tmp.add(storedString)
        }
        return tmp
    }

    // pos 0 and 1 lift the view after a delay, pos 2 waits for the next layout pass
    fun ScreenLift(scroll: View, et: View, focus: Int, pos: Int) {
        // Other pos values do nothing; focus is a pixel offset, and 0 lets the layout listener use
        // the field's top instead.
        when (pos) {
            // Each call registers a new listener, which then runs on later layout passes as well.
            2 -> scroll.viewTreeObserver.addOnGlobalLayoutListener(
                ScreenLiftLayoutListener(
                    scroll,
                    et,
                    focus
                )
            )
            // pos 1 and 0 act only if the field already has focus when called, and they move the
            // view through translation rather than scrolling.
            1 -> if (et.hasFocus()) {
                scroll.postDelayed(ScreenLiftOffsetRunnable(scroll, focus), 100)
            }
            0 -> if (et.hasFocus()) {
                scroll.postDelayed(ScreenLiftMarginRunnable(scroll, focus), 300)
            }
        }
    }

    /**
     * Undoes the lift: pos 1 resets scroll and translation after 1000 ms, pos 0 scrolls to the top
     * after 100 ms, and focus is carried but not used.
     */
    fun setScrollontop(myscroll: ScrollView, focus: Int, pos: Int) {
        when (pos) {
            1 -> {
                myscroll.postDelayed(ScrollontopResetRunnable(myscroll, focus), 1000)
            }
            0 -> myscroll.postDelayed(ScrollontopFullScrollRunnable(myscroll, focus), 100)
        }
    }

    /**
     * Returns true only when the permission is already granted; otherwise it shows an explanation
     * popup and returns false, and the caller waits for the permission result.
     */
    fun checkPermission(permission: String, from: String): Boolean {
        var code = 0
        var permissionSearch = ""
        // Maps each app key to its request code and manifest permission; "READ_SMS" maps to
        // RECEIVE_SMS.
        when (permission) {
            "STORAGE" -> {
                code = REQUEST_CODE_ASK_STORAGE_PERMISSIONS
                permissionSearch = android.Manifest.permission.WRITE_EXTERNAL_STORAGE
            }
            "SEND_SMS" -> {
                code = REQUEST_CODE_ASK_SMS_PERMISSIONS
                permissionSearch = android.Manifest.permission.SEND_SMS
            }
            "READ_SMS" -> {
                code = REQUEST_CODE_ASK_SMS_READ_PERMISSIONS
                permissionSearch = android.Manifest.permission.RECEIVE_SMS
            }
            "LOCATION" -> {
                code = REQUEST_CODE_ASK_LOCATION_PERMISSIONS
                permissionSearch = android.Manifest.permission.ACCESS_FINE_LOCATION
            }
            "CONTACTS" -> {
                code = REQUEST_CODE_ASK_CONTACTS_PERMISSIONS
                permissionSearch = android.Manifest.permission.READ_CONTACTS
            }
            "CALL_PHONE" -> {
                code = REQUEST_CODE_ASK_CALL_PHONE_PERMISSIONS
                permissionSearch = android.Manifest.permission.CALL_PHONE
            }
            "CAMERA" -> {
                code = REQUEST_CODE_ASK_CAMERA_PERMISSIONS
                permissionSearch = android.Manifest.permission.CAMERA
            }
            "CALL_LOG" -> {
                code = REQUEST_CODE_ASK_READ_CALL_LOG_PERMISSIONS
                permissionSearch = android.Manifest.permission.READ_CALL_LOG
            }

            "WRITE_CONTACTS" -> {
                code = REQUEST_CODE_ASK_WRITE_CONTACTS_PERMISSIONS
                permissionSearch = android.Manifest.permission.WRITE_CONTACTS
            }

            "READ_PHONE_STATE" -> {
                code = REQUEST_CODE_ASK_CALL_READ_PHONE_STATE
                permissionSearch = android.Manifest.permission.READ_PHONE_STATE
            }

        }

        if (ActivityCompat.checkSelfPermission(this, permissionSearch) != PackageManager.PERMISSION_GRANTED) {
            // The system asks for a rationale after an earlier denial, so the normal explanation
            // popup is shown.
            if (ActivityCompat.shouldShowRequestPermissionRationale(
                    this,
                    permissionSearch
                )
            ) {
                showPermissionPopup(from, permission, permissionSearch, code)
                return false
            } else if (!ActivityCompat.shouldShowRequestPermissionRationale(
                            this,
                            permissionSearch
                    )
            ) {
                // No rationale means either a first request or a lasting denial; the per-from
                // first-ask flag tells them apart, and in the second case the settings popup is
                // shown.
                if (Pref.getIn()!!.isFirstTimeAskingPermission(from))
                    showPermissionPopup(from, permission, permissionSearch, code)
                else
                    showPermissionPopup(from + "Never", permission, permissionSearch, code)
                return false
            }
            return false
        }
        return true
    }

    /**
     * Builds the explanation dialog; a from containing "Never" leads to the app settings, and any
     * other from leads to a system permission request.
     */
    private fun showPermissionPopup(
        from: String,
        permission: String,
        myPermission: String,
        requestCode: Int
    ){

            var title_view = ""
            var title_test = ""
            var positive = ""
            var sms = "Instabid will send an SMS so that you can receive messages from us."
            if (from.contains("Never")) {
                // This local shadows the parameter only inside this block; the click handler below
                // still reads the parameter, which contains "Never".
                var from = permission
                title_view = "Permission Required"
                // Both SMS keys are shown to the user as a single "SMS" permission.
                if (from == "READ_SMS" || from == "SEND_SMS") {
                    from = "SMS"
                }
                title_test =
                        "You have denied the required permission " + from + " for this action. To use Instabid app, please open settings, go to permissions and allow them."
                positive = "SETTINGS"

            } else {

                // A from not listed here leaves the title and message empty, with only the OK
                // button set.
                when (from) {
                    "contacts" -> {title_view = "Contact Access Needed"
                        title_test = "Instabid uses contact access to allow you to easily save contacts and to SMS, call and WhatsApp them."
                    }
                    "sms" -> {title_view = "SMS Access Needed"
                        title_test = "Instabid uses SMS access to allow you to message your customers directly and easily."
                    }
                    "sms_contacts" -> {
                        title_view = "SMS Access Needed"
                        title_test = "Instabid uses SMS access to help you add your buy lead details."
                    }
                    "readphonestate", "callPhone" -> {
                        title_view = "Phone Call Access Needed"
                        title_test = "You can now call your leads directly from the Instabid app. Instabid will also give alerts if you get a call from one of your leads."
                    }
                    "callPhone_auctions" -> {
                        title_view = "Phone Call Access Needed"
                        title_test = "Instabid uses phone access to alert you on calls from AutoMart Auctions team"
                    }
                    "calllog" -> {
                        title_view = "Call Log Access Needed"
                        title_test = "Instabid uses Call Log access to allow you to easily send SMS and WhatsApp them."
                    }
                    "Write_Contacts" -> {
                        title_view = "Contact Access Needed"
                        title_test = "To send WhatsApp to this number, we need to save it to your contacts."
                    }
                    "location" -> {
                        title_view = "Location Access Needed"
                        title_test = "Location access needed to show cars near to you."
                    }
                    "report_location" -> {
                        title_view = "Location Access Needed"
                        title_test = "Location access needed to report location."
                    }
                    "storage" -> {
                        title_view = "Storage Access Needed"
                        title_test = "We require storage access so that you can upload images against your listings, evaluations and auctions."
                    }
                    "storage_ctg" -> {
                        title_view = "Storage Access Needed"
                        title_test = "We require storage access so that we can process your AutoMart Guarantee Request"
                    }
                    "storage_interaction" -> {
                        title_view = "Storage Access Needed"
                        title_test = "We require storage access so that you can upload images against your listings."
                    }
                    "storage_hdfc" -> {
                        title_view = "Storage Access Needed"
                        title_test =
                                "We require storage access so that we can process your AutoMart Finance Request"
                    }
                    "storage_bajaj" -> {
                        title_view = "Storage Access Needed"
                        title_test = "We require storage access so that you can upload images ."
                    }
                    "camera" -> {
                        title_view = "Camera Access Needed"
                        title_test = "We require camera access so that you can upload images against your listings, evaluations and auctions."
                    }
                    "camera_interaction" -> {
                        title_view = "Camera Access Needed"
                        title_test = "We require camera access so that you can upload images against your listings."
                    }
                    "camera_ins" -> {
                        title_view = "Camera Access Needed"
                        title_test =
                                "We require camera acccess so that we can upload images relevant to your insurance applications."
                    }
                    "sms_finace" -> {
                        title_view = "SMS Access Needed"
                        title_test = "Instabid Finance feature uses your phone's SMS to validate OTP."
                    }
                    "sms_payments" -> {
                        title_view = "SMS Access Needed"
                        title_test = "Wallet feature uses your phone's SMS to validate OTP."
                    }
                    "sms_rtocheck_online" -> {
                        title_view = "SMS Access Needed"
                        title_test = "In order to do an RTO check, we need access to your SMS function."
                    }
                    "sms_rtocheck" -> {
                        title_view = "SMS Access Needed"
                        title_test = "RTO Check feature uses your phone's SMS to get RTO information."
                    }
                    "sms_dnd" -> {
                        title_view = "SMS Access Needed"
                        title_test = sms
                    }
                    "camera_hdfc" -> {
                        title_view = "Camera Access Needed"
                        title_test = "We require camera acccess so that we can upload images relevant to your finance applications."
                    }

                    "competitor_sms" -> {
                        title_view = "SMS Access Needed"
                        title_test = "Allow Instabid to read messages."
                    }


                    "storage_share" -> {
                        title_view = "Storage Access Needed"
                        title_test = "We need access to your storage, to be able to share images."
                    }
                }
                positive = "OK"
            }

            // The title is wrapped in a font tag and parsed by fromhtml so it shows in red.
            val dialog = AlertDialog.Builder(this)
                    .setTitle(fromhtml("<font color=\"#CC0000\">" + title_view + "</font>"))
                    .setMessage(title_test)
                    .setPositiveButton(positive, object : DialogInterface.OnClickListener {
                        override fun onClick(di: DialogInterface, i: Int) {
                            if (from.contains("Never")) {
                                val intent = Intent()
                                intent.action = android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                                val uri = Uri.fromParts("package", packageName, null)
                                intent.data = uri
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                startActivity(intent)
                            } else {
                                // The answer arrives in the activity's onRequestPermissionsResult,
                                // carrying the requestCode.
                                ActivityCompat.requestPermissions(
                                        this@AppConstants,
                                        arrayOf(myPermission),
                                        requestCode
                                )
                                // After the first request this from is marked as asked, so a later
                                // check with no rationale leads to the settings popup.
                                Pref.getIn()!!.firstTimeAskingPermission(from, false)
                            }
                        }
                    })
                    .setNegativeButton("CANCEL", PermissionPopupCancelListener())
                    .setCancelable(false)
                    .create()
            dialog.show()


    }

    /**
     * Parses HTML into styled text, using the legacy mode flag on API 24 and up and the
     * single-argument call below it.
     */
    fun fromhtml(html: String): Spanned? {
        val result: Spanned
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            result = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        } else {
            result = Html.fromHtml(html)
        }
        return result
    }

    /**
     * Shows a non-cancelable update prompt; OK opens the app's store page, and Later closes the
     * prompt.
     */
    fun dialog_AppUpdate(context: Context, title: String, message: String, type: Int, flag: Boolean) {
        val dialogUpdate = Dialog(context, R.style.ThemeDialogCustom)
        dialogUpdate.setContentView(R.layout.custom_dialog_with_ok_cancel)
        dialogUpdate.setCancelable(false)
        val tv_title = dialogUpdate.findViewById(R.id.alert_title) as TextView
        val tv_mesage = dialogUpdate.findViewById(R.id.alert_text) as TextView
        tv_title.text = title
        tv_mesage.text = message
        val bt_ok = dialogUpdate.findViewById(R.id.btn_ok) as Button
        val bt_cancel = dialogUpdate.findViewById(R.id.btn_cancel) as Button

        bt_ok.text = context.resources.getString(R.string.updatenow)
        bt_cancel.text = context.resources.getString(R.string.updatelater)
        // Type 1 hides Later, so the only way out is the update button.
        if (type == 1)
            bt_cancel.visibility = View.GONE
        else
            bt_cancel.visibility = View.VISIBLE
        bt_ok.setOnClickListener(AppConstants.AppUpdateNowListener(context))
        bt_cancel.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                dialogUpdate.dismiss()
                // When flag is set, choosing Later is followed by a welcome alert built from the
                // name and company saved in Pref.
                if(flag)
                {
                    alertMessage(context, "Welcome...!", "Welcome " + Pref.getIn()!!.name + " from " + Pref.getIn()!!.company)

                }
            }
        })
        // Any exception from show() is printed, so the caller goes on without the prompt.
        try {
            dialogUpdate.show()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Closes the web page dialog from its close icon.
     */
    class AlertUrlCloseListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    class AlertUrlKeyListener(private val dialog: Dialog) : DialogInterface.OnKeyListener{
        override fun onKey(dialogInterface: DialogInterface, keyCode: Int, keyEvent: KeyEvent): Boolean {
            // Reacts only to a short press of the search key and consumes it; returning false lets
            // every other key reach the dialog.
            if (keyCode == KeyEvent.KEYCODE_SEARCH && !keyEvent.isLongPress) {
                dialog.dismiss()
                return true
            }
            return false
        }
    }

    /**
     * An inner class, so each client holds a reference to the activity that created it.
     */
    inner class AlertUrlWebViewClient(internal var context: Context, internal var webview: WebView, internal var bt_close: ImageView) :
        WebViewClient() {

        override fun onPageFinished(view: WebView, url: String) {

            // The fade runs only if the button is still GONE, so later page loads do not repeat
            // it.
            if (bt_close.visibility == View.GONE) {
                bt_close.alpha = 0.0f
                bt_close.visibility = View.VISIBLE
                bt_close.animate().alpha(1.0f).setDuration(1000).setListener(null)
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            try {
                // The default implementation returns false, so the WebView loads the link itself
                // instead of handing it to another app.
                return super.shouldOverrideUrlLoading(view, url)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            return false
        }


    }

    /**
     * Serves the sync dialog's hidden OK button and does nothing on click.
     */
    class AlertSyncHiddenListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
        }
    }

    /**
     * BACK closes the sync prompt without syncing.
     */
    class AlertSyncBackListener(private val dialog: Dialog) : View.OnClickListener {

        override fun onClick(view: View) {
            dialog.dismiss()
        }
    }

    /**
     * Holds the activity that starts the sync screen and the from value passed to it as the "from"
     * extra.
     */
    class AlertSyncSyncListener(private val act: Activity, private val from: String, private val dialog: Dialog) :
        View.OnClickListener {

        override fun onClick(view: View) {
            // Opens the sync screen, which goes on to the requested screen once the sync is done.
            dialog.dismiss()
            val intent = Intent(act, SyncApiData::class.java)
            intent.putExtra("from", from)
            act.startActivity(intent)
        }
    }



    /**
     * Has nothing to do, because the dialog closes itself after any button press.
     */
    class PermissionPopupCancelListener : DialogInterface.OnClickListener {

        override fun onClick(dialog: DialogInterface, which: Int) {

        }
    }


    /**
     * Lifts the container while et has focus, using offset when it is positive and the field's top
     * otherwise.
     */
    class ScreenLiftLayoutListener(private val scroll: View, private val et: View, private val offset: Int) :
        ViewTreeObserver.OnGlobalLayoutListener {

        override fun onGlobalLayout() {
            if (et.hasFocus()) {
                try {
                    var location = et.top
                    if (offset > 0)
                        location = offset
                    // The same amount is applied as negative translation and as scroll, so the
                    // view is shifted both ways at once.
                    scroll.setTranslationY(-location.toFloat())
                    scroll.scrollTo(0, location)
                } catch (ex: java.lang.Exception) {
                    ex.printStackTrace()
                }
            }
        }
    }

    /**
     * Adds a 70 dp margin to offset; at density 2.0, an offset of 100 gives a lift of 240 px.
     */
    class ScreenLiftMarginRunnable(private val scroll: View, private val offset: Int) : Runnable {

        override fun run() {
            var location = offset + (70 * scroll.resources.displayMetrics.density).toInt()
            scroll.setTranslationY(-location.toFloat())
            scroll.setScrollX(0)
        }
    }

    /**
     * Lifts by exactly offset pixels and resets horizontal scroll.
     */
    class ScreenLiftOffsetRunnable(private val scroll: View, private val offset: Int) : Runnable {

        override fun run() {
            scroll.setTranslationY(-offset.toFloat())
            scroll.setScrollX(0)
        }
    }

    /**
     * Scrolls the ScrollView to its top without touching translation.
     */
    class ScrollontopFullScrollRunnable(private val myscroll: ScrollView, private val focus: Int) : Runnable {

        override fun run() {
            myscroll.fullScroll(ScrollView.FOCUS_UP)
        }
    }

    /**
     * Resets both scroll and translation, undoing any lift ScreenLift applied.
     */
    class ScrollontopResetRunnable(private val myscroll: ScrollView, private val focus: Int) : Runnable {

        override fun run() {
            myscroll.scrollTo(0, 0)
            myscroll.translationY = 0f
        }
    }

    /**
     * Opens the app's page in a store app, using this app's package name as the id.
     */
    class AppUpdateNowListener(private val context: Context) : View.OnClickListener {

        override fun onClick(view: View) {
            val appPackageName = context.packageName
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=$appPackageName")
                    )
                )
            } catch (anfe: android.content.ActivityNotFoundException) {
                // If no app can handle the market scheme, the same page is opened as a web link in
                // a browser instead.
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            }

        }
    }

}
