/*
 * Binds a list of Offer records into RecyclerView rows and wires each row's buttons to top-level
 * helpers that open dialogs or call the server. A row shows the name with a tappable mobile
 * number, the model, price and quote, an optional valid date and offline-bid text, and one or two
 * of three buttons picked from the price and offline_bid_received. Every request goes through
 * RetrofitClient.doBackProcess with a form map and an APIResponse callback. The success body is
 * parsed as CartDetailsPojo, where status 1 means success and any other status goes to
 * AppConstants().apiStatusRes. The avail and offline-bid flows end by calling back into
 * Offers_DashBoard.offerctx to refresh the dashboard.
 */
package com.tortazo.instabid4w.offers

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.net.Uri
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.pojo.offers.CartDetailsPojo
import com.tortazo.instabid4w.pojo.offers.Offer
import com.tortazo.instabid4w.utils.TextviewBold
import com.tortazo.instabid4w.utils.TextviewLight
import com.google.gson.Gson

import java.util.HashMap

import org.json.JSONObject

/**
 * Keeps the caller's list as passed in, so getItemCount and every click handler read whatever that
 * list holds at the time they run.
 */
class Valid_Adapter(internal var context: Context,
                    val gaureentyoffers: ArrayList<Offer>) :
        RecyclerView.Adapter<ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val itemView = LayoutInflater.from(context).inflate(R.layout.valid_offers_adapter_item, parent, false)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val offer=gaureentyoffers.get(position)

        if (offer.name.isNotEmpty()) {

            val builder = SpannableStringBuilder()
            var mobileSpan: SpannableString?=null
            var no:String=""
            // Upper-cases only the first character, so "ravi" becomes "Ravi"; the isNotEmpty check
            // above keeps first() from throwing on an empty name.
            var nameSpan:SpannableString?=SpannableString(gaureentyoffers.get(position).name.first().toUpperCase().toString() + gaureentyoffers.get(position).name.substring(1))

            if (offer.mobile.isNotEmpty()){
                // Wraps the number in brackets, so "9876543210" becomes "(9876543210)" of length
                // 12: index 0 is "(", 1 to 10 are digits, 11 is ")".
                no ="("+offer.mobile +")"
                mobileSpan = SpannableString(no)
                // The name is set bold only when a mobile number exists; a row without one shows
                // the plain capitalised name.
                nameSpan!!.setSpan(StyleSpan(Typeface.BOLD), 0, gaureentyoffers.get(position).name.length, 0)
                mobileSpan!!.setSpan(StyleSpan(Typeface.BOLD),0,1,0)

            }

            // Reads the list again at the bound position when tapped, and asks for confirmation in
            // a dialog instead of dialling at once.
            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    alertMessageDialog(context, "call", "Confirm Call", "Call: ${gaureentyoffers.get(position).name} (${gaureentyoffers.get(position).mobile})", gaureentyoffers.get(position).mobile)

                }

            }

            builder.append(nameSpan)
            if (offer.mobile.isNotEmpty()) {
                if (mobileSpan != null) {
                    // Bolds the closing bracket: for a 10-digit number this spans 11 to 12, while
                    // the opening bracket was bolded at 0 to 1 above.
                    mobileSpan.setSpan(StyleSpan(Typeface.BOLD), gaureentyoffers.get(position).mobile.length +1, no.length,0)
                    // The tap target and blue colour cover only the digits, 1 to mobile.length +
                    // 1, so tapping a bracket does nothing.
                    mobileSpan.setSpan(clickableSpan,1,gaureentyoffers.get(position).mobile.length +1,0)
                    mobileSpan.setSpan(ForegroundColorSpan(Color.BLUE),1,gaureentyoffers.get(position).mobile.length +1,0);
                    builder.append(mobileSpan)
                }
            }

            // Without LinkMovementMethod the TextView does not pass taps to the ClickableSpan, so
            // the number would not respond.
            holder.tv_name_mobileno.movementMethod = LinkMovementMethod.getInstance()
            holder.tv_name_mobileno.setText(builder, TextView.BufferType.SPANNABLE)


        } else {
            // a reused row must not keep the name and call link of the offer it showed before
            holder.tv_name_mobileno.text = ""
        }

        // With a price or quote, a line break puts them under the model text; otherwise only the
        // model text shows, since both are empty.
        if (offer.price.isNotEmpty() || offer.quote.isNotEmpty()) {
            holder.tv_valid_model.text = Html.fromHtml("""<i>${offer.model_text}</i><br></br><b>${offer.price}</b><i>${offer.quote}</i>""")
        } else {
            holder.tv_valid_model.text = Html.fromHtml("""<i>${offer.model_text}</i><b>${offer.price}</b><i> ${offer.quote}</i>""")
        }

        // A null or empty valid_date hides the date view, so a reused row does not keep the
        // previous offer's date.
        if (offer.valid_date!=null && offer.valid_date.isNotEmpty()) {
            holder.tv_valid_validdate!!.text =Html.fromHtml(offer.valid_date)
            holder.tv_valid_validdate!!.visibility = View.VISIBLE
        } else {
            holder.tv_valid_validdate!!.visibility=View.GONE
        }
        // Button rules: with a price, only Avail shows and both Edit and Offline Bid are hidden;
        // with no price, Edit shows and Offline Bid shows only when offline_bid_received is "2".
        if (offer.price.isNotEmpty()) {
            holder.btn_valid_avail.visibility=View.VISIBLE
        } else{
            holder.btn_valid_avail.visibility=View.GONE
        }
        if (offer.offline_bid_received.equals("2")){
            holder.btn_offline_bid.visibility=View.VISIBLE

        }else{
            holder.btn_offline_bid.visibility=View.GONE
        }


        // This runs after the offline-bid check so that a priced offer hides Offline Bid even when
        // offline_bid_received is "2".
        if (holder.btn_valid_avail.visibility==View.VISIBLE ) {
            holder.btn_valid_edit.visibility=View.GONE
            if (holder.btn_offline_bid.visibility==View.VISIBLE ) {
                holder.btn_offline_bid.visibility=View.GONE
            }
        }else{
            holder.btn_valid_edit.visibility=View.VISIBLE
        }

        // The value "1" shows the received offline bid as text, apart from the button rules above.
        if (offer.offline_bid_received.equals("1")){
            holder.tv_offline_bid!!.visibility=View.VISIBLE
            holder.tv_offline_bid!!.text =Html.fromHtml("<b>Offline Bid: </b>${offer.offline_bid_text}")

        }else{
            holder.tv_offline_bid!!.visibility=View.GONE
        }

        // Listeners are set again on every bind, so a recycled view acts on the offer at its
        // current position.
        holder.btn_valid_avail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val model_text=gaureentyoffers.get(position).model_text
                val selllead_id=gaureentyoffers.get(position).selllead_id
                val gf_avail_id=gaureentyoffers.get(position).gf_avail_id

                alertAvailDialog(context,"Please re-confirm",model_text,selllead_id, gf_avail_id)
            }
        })

        holder.btn_offline_bid.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                alertDialogOfflineBid(context,gaureentyoffers.get(position).gf_avail_id,gaureentyoffers.get(position).price_value,position)

            }
        })

        holder.btn_valid_edit.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Loads the lead with the loadlead action; on status 1 it sets the Pref mode flag
                // and opens CreateInstabid with the raw response JSON as the "data" extra.
                RetrofitClient.getInstance().doBackProcess(context, getParams(context,gaureentyoffers.get(position).selllead_id), "", object :
                        APIResponse {
                    override fun onSuccess(res: String?) {
                        try {

                            val cartResponse = Gson().fromJson<CartDetailsPojo>(res, CartDetailsPojo::class.java)

                            if (cartResponse.getStatus() == 1) {

                                Pref.getIn().setMode(true)

                                val intent = Intent(context, CreateInstabid::class.java)
                                intent.putExtra("data", res)
                                context.startActivity(intent)
                            } else {
                                AppConstants().apiStatusRes(context, cartResponse.getStatus(), JSONObject(res))
                            }
                        } catch (e: Exception) {
                            // A parse error is only logged, so the user sees nothing happen.
                            e.printStackTrace()
                        }

                    }

                    override fun onFailure(res: String?) {
                        // The failure body is read as JSON, and its "details" text is shown as the
                        // alert message.
                        AppConstants().alertMessage(context, "Alert..!", JSONObject(res).getString("details"))

                    }
                })

            }
        })




    }

    override fun getItemCount(): Int {
        return gaureentyoffers.size

    }
}

/**
 * Builds the form for the loadlead action, using the action name from string resources.
 */
fun getParams(context: Context,str_leadId: String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["action"] = context.resources.getString(R.string.loadlead)
    map["selllead_id"] = str_leadId

    return map
}

/**
 * Same as getParams but for the submitavail action, with the offer's gf_avail_id added.
 */
fun getParams_avail(context: Context,str_leadId: String,gf_avail_id:String): HashMap<String, String> {
    val map = HashMap<String, String>()
    map["action"] = context.resources.getString(R.string.submitavail)
    map["selllead_id"] = str_leadId
    map["gf_avail_id"] = gf_avail_id
    return map
}

/**
 * Reuses the generic alert layout: btn_search is relabelled "OK" and acts as confirm, btn_ok is
 * hidden, and Cancel just closes.
 */
fun alertMessageDialog(context: Context,from: String, title: String, message:String,mobileno:String){
    val myDialog = Dialog(context, R.style.ThemeDialogCustom)
    myDialog.setContentView(R.layout.custom_alert_dialogue)
    myDialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    myDialog.setCancelable(true)
    val alert_title = myDialog.findViewById<TextView>(R.id.alert_title)
    val alert_text = myDialog.findViewById<TextView>(R.id.alert_text)
    alert_title.text = title
    alert_text.setText(message)
    val btn_ok = myDialog.findViewById<Button>(R.id.btn_ok)
    val btn_cancel = myDialog.findViewById<Button>(R.id.btn_cancel)
    val btn_search = myDialog.findViewById<Button>(R.id.btn_search)
    btn_search.setVisibility(View.VISIBLE)
    btn_search.setText("OK")
    btn_cancel.setVisibility(View.VISIBLE)
    btn_ok.setVisibility(View.GONE)
    btn_ok.setOnClickListener { myDialog.dismiss() }
    btn_search.setOnClickListener {
        val uri = "tel:$mobileno"
        // ACTION_DIAL with a tel: URI opens the dialer with the number filled in and leaves
        // placing the call to the user.
        val intent = Intent(Intent.ACTION_DIAL)
        intent.data = Uri.parse(uri)
        context.startActivity(intent)
        myDialog.dismiss()
    }

    btn_cancel.setOnClickListener { myDialog.dismiss() }
    myDialog.show()
}

/**
 * Asks the user to confirm availing an offer, then posts submitavail for the given selllead and
 * gf_avail_id.
 */
fun alertAvailDialog(context: Context, title: String, message:String,selllead:String,gf_avail_id:String){
    val myDialog = Dialog(context, R.style.ThemeDialogCustom)
    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    myDialog.setContentView(R.layout.custom_alert_dialogue_images)
    myDialog.setCancelable(true)
    myDialog.getWindow()!!.getAttributes().windowAnimations = R.style.DialogAnimation
    val alert_title = myDialog.findViewById<TextviewBold>(R.id.alert_title)
    val alert_text = myDialog.findViewById<TextviewLight>(R.id.alert_text)
    alert_title.text = title
    alert_text.setText(message)
    val btn_submit = myDialog.findViewById<Button>(R.id.btn_Submit)
    val btn_Continue = myDialog.findViewById<Button>(R.id.btn_Continue)
    // The image layout has Submit and Continue buttons that this confirm dialog does not use, so
    // both are hidden.
    btn_submit.setVisibility(View.GONE)
    btn_Continue.setVisibility(View.GONE)
    val btn_search = myDialog.findViewById<Button>(R.id.btn_search)
    val btn_cancel = myDialog.findViewById<Button>(R.id.btn_cancel)
    btn_search.setVisibility(View.VISIBLE)
    btn_cancel.setVisibility(View.VISIBLE)
    btn_search.setOnClickListener {
        val retro = RetrofitClient.getInstance()
        retro.doBackProcess(context, getParams_avail(context, selllead, gf_avail_id), "", object : APIResponse {
            override fun onSuccess(res: String) {
                try {
                    val cartResponse = Gson().fromJson(res, CartDetailsPojo::class.java)

                    if (cartResponse.status == 1) {
                        // Asks the dashboard to refresh only if Offers_DashBoard.offerctx is set,
                        // then shows the server's details text as a toast.
                        Offers_DashBoard.offerctx?.updateAvail()
                        Toast.makeText(context, cartResponse.details, Toast.LENGTH_SHORT).show()

                    } else {
                        AppConstants().apiStatusRes(context, cartResponse.status, JSONObject(res))
                    }

                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            }

            override fun onFailure(res: String) {
                AppConstants().alertMessage(context, "Alert..!", JSONObject(res).getString("details"))
            }
        })
        // The dialog closes as soon as the request starts; the outcome appears later as a toast or
        // alert.
        myDialog.dismiss()
    }
    btn_cancel.setOnClickListener { myDialog.dismiss() }

    myDialog.show()
}

/**
 * Shows the server's message after an offline bid is saved; only the OK button is visible.
 */
fun alertOfflineBidDoneDialog(context: Context,title: String, message:String){
    val myDialog = Dialog(context, R.style.ThemeDialogCustom)
    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    myDialog.setContentView(R.layout.custom_alert_dialogue)
    myDialog.setCancelable(true)
    myDialog.getWindow()!!.getAttributes().windowAnimations = R.style.DialogAnimation
    val alert_title = myDialog.findViewById<TextView>(R.id.alert_title)
    val alert_text = myDialog.findViewById<TextView>(R.id.alert_text)
    alert_title.text = title
    val btn_submit = myDialog.findViewById<Button>(R.id.btn_ok)
    val btn_Continue = myDialog.findViewById<Button>(R.id.btn_search)
    val btn_cancel_1 = myDialog.findViewById<Button>(R.id.btn_cancel)
    btn_submit.setVisibility(View.VISIBLE)
    btn_Continue.setVisibility(View.GONE)
    btn_cancel_1.setVisibility(View.GONE)
    alert_text.setText(message)
    btn_submit.setOnClickListener {
        // The dashboard refresh runs only through OK; closing the dialog with the back key skips
        // updateOfflinebid.
        Offers_DashBoard.offerctx?.updateOfflinebid()
        myDialog.dismiss() }
    btn_Continue.setOnClickListener { myDialog.dismiss() }
    btn_cancel_1.setOnClickListener { myDialog.dismiss() }

    myDialog.show()
}

 /**
  * Collects a dealer name, mobile number and bid amount, checks them, and posts an offline bid for
  * gf_avail_id when the bid is above price.
  */
 fun alertDialogOfflineBid(context: Context,gf_avail_id: String, price: String,position:Int){
    val dialog = Dialog(context, R.style.ThemeDialogCustom)
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
    dialog.setContentView(R.layout.custom_alert_dialogue_offline_bid)
    dialog.setCancelable(true)
    dialog.window!!.attributes.windowAnimations = R.style.DialogAnimation
    val submit_data = dialog.findViewById<TextviewBold>(R.id.btn_submit)
    val dealer_name = dialog.findViewById<View>(R.id.dealer_name) as EditText
    val mobile_No = dialog.findViewById<View>(R.id.mobile_no) as EditText
    val bid_amount = dialog.findViewById<View>(R.id.bid_amount) as EditText

    val name_text = dialog.findViewById<TextView>(R.id.name_text)
    val mobile_text = dialog.findViewById<TextView>(R.id.mobile_text)
    val bid_text = dialog.findViewById<TextView>(R.id.bid_text)
    // Every tap checks all three fields again and shows or hides each error label, and those
    // labels then serve as the validity flags below.
    submit_data.setOnClickListener {

        if(dealer_name.getText().length == 0){
            name_text.visibility = View.VISIBLE
        }else{
            name_text.visibility = View.GONE
        }
        // Only the trimmed length is checked: "987654321" (9 characters) shows the error and any
        // 10 or more characters pass. The name and bid checks do not trim, so spaces alone pass
        // them.
        if ( mobile_No.text.toString().trim().length < 10) {
            mobile_text.visibility = View.VISIBLE
        }else{
            mobile_text.visibility = View.GONE
        }

        if(bid_amount.getText().length == 0){
            bid_text.visibility = View.VISIBLE
        }else{
            bid_text.visibility = View.GONE
        }

        if(name_text.visibility != View.VISIBLE && mobile_text.visibility != View.VISIBLE && bid_text.visibility != View.VISIBLE){

         val amt1 : Long =  getViewData(bid_amount).toLong()
         val amt2: Long = price.toLong()

            // The bid must be strictly higher: with price "50000", a bid of 50000 gets the toast
            // and 50001 is sent.
            if(amt1 > amt2){

                var action: String
                val map = HashMap<String, String>()
                action = context.resources.getString(R.string.offlinebid_service)
                map["action"] = action
                map["offline_bid_dealer"] = getViewData(dealer_name)
                map["offline_bid_amount"] = getViewData(bid_amount)
                map["offline_bid_mobile"] = getViewData(mobile_No)
                map["gf_avail_id"] = gf_avail_id

                val retro = RetrofitClient.getInstance()
                retro.doBackProcess(context, map, "", object : APIResponse {
                    override fun onSuccess(res: String) {
                        try {
                            val cartResponse = Gson().fromJson(res, CartDetailsPojo::class.java)

                            // On status 1 the entry dialog closes and the done dialog opens; any
                            // other status leaves the entry dialog open so the user can retry.
                            if (cartResponse.status == 1) {
                               val offlinebidamount =cartResponse.details
                               alertOfflineBidDoneDialog(context,"Message..!",offlinebidamount)
                                dialog.dismiss()

                            } else {
                                AppConstants().apiStatusRes(context, cartResponse.status, JSONObject(res))

                            }

                        } catch (ex: Exception) {
                            ex.printStackTrace()
                            // A parse error also closes the entry dialog, with no message to the
                            // user.
                            dialog.dismiss()
                        }

                    }
                    override fun onFailure(res: String) {
                        // On failure the entry dialog closes before the server's "details" alert
                        // is shown.
                        dialog.dismiss()
                        AppConstants().alertMessage(context, "Alert..!", JSONObject(res).getString("details"))
                    }


                })

            }else{
                Toast.makeText(context, " Amount should be greater than shared Instabid: Rs."+price, Toast.LENGTH_LONG).show()
            }

        }


    }

    dialog.show()
}

/**
 * Returns the text of an EditText, or "" for null or any other kind of view.
 */
fun getViewData(v: View?): String {
        var s = ""
        if (v != null && v is EditText) {
            s = v.text.toString()
        }
        return s
    }
