package com.tortazo.instabid4w.offers

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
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
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.database.Pref
import com.tortazo.instabid4w.detailforms.CreateInstabid
import com.tortazo.instabid4w.networkcall.APIResponse
import com.tortazo.instabid4w.networkcall.RetrofitClient
import com.tortazo.instabid4w.pojo.offers.CartDetailsPojo
import com.tortazo.instabid4w.pojo.offers.Offer
import com.google.gson.Gson

import org.json.JSONObject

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
            var str1: SpannableString?=null
            var no:String=""
            // Capitalises only the first character; the rest of the name is kept unchanged. This
            // is only reached when name is non-empty, so first() cannot throw.
            var str2:SpannableString?=SpannableString(gaureentyoffers.get(position).name.first().toUpperCase().toString() + gaureentyoffers.get(position).name.substring(1))

            if (offer.mobile.isNotEmpty()){
                no ="("+offer.mobile +")"
                str1 = SpannableString(no)
                str2!!.setSpan(StyleSpan(Typeface.BOLD), 0, gaureentyoffers.get(position).name.length, 0)
                // With a mobile of "98765", no is "(98765)", length 7. The opening parenthesis at
                // index 0 is bolded here, and the closing one is bolded further down.
                str1!!.setSpan(StyleSpan(Typeface.BOLD),0,1,0)

            }

            val clickableSpan = object : ClickableSpan() {
                override fun onClick(widget: View) {
                    alertMessageDialog(context, "call", "Confirm Call", "Call: ${gaureentyoffers.get(position).name} (${gaureentyoffers.get(position).mobile})", gaureentyoffers.get(position).mobile)

                }

            }

            builder.append(str2)
            if (offer.mobile.isNotEmpty()) {
                if (str1 != null) {
                    // Bolds the closing parenthesis: for a 5-digit mobile this is range 6..7, just
                    // past the digits.
                    str1.setSpan(StyleSpan(Typeface.BOLD), gaureentyoffers.get(position).mobile.length +1, no.length,0)
                    // Only the digits, range 1..length+1, are clickable and blue; the parentheses
                    // are left out of the link.
                    str1.setSpan(clickableSpan,1,gaureentyoffers.get(position).mobile.length +1,0)
                    str1.setSpan(ForegroundColorSpan(Color.BLUE),1,gaureentyoffers.get(position).mobile.length +1,0);
                    builder.append(str1)
                }
            }

            // Without LinkMovementMethod the ClickableSpan would show but never receive taps.
            holder.tv_name_mobileno.movementMethod = LinkMovementMethod.getInstance()
            holder.tv_name_mobileno.setText(builder, TextView.BufferType.SPANNABLE)


        }

        // The line break between model text and price/quote is added only when either value is
        // present.
        if (offer.price.isNotEmpty() || offer.quote.isNotEmpty()) {
            holder.tv_valid_model.text = Html.fromHtml("""<i>${offer.model_text}</i><br></br><b>${offer.price}</b><i>${offer.quote}</i>""")
        } else {
            holder.tv_valid_model.text = Html.fromHtml("""<i>${offer.model_text}</i><b>${offer.price}</b><i> ${offer.quote}</i>""")
        }

        if (offer.valid_date!=null && offer.valid_date.isNotEmpty()) {
            holder.tv_valid_validdate!!.text =Html.fromHtml(offer.valid_date)
            holder.tv_valid_validdate!!.visibility = View.VISIBLE
        } else {
            holder.tv_valid_validdate!!.visibility=View.GONE
        }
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


        // An available offer hides the edit button and also the offline-bid button, even when
        // offline_bid_received is "2". So "avail" takes precedence over the offline-bid action.
        if (holder.btn_valid_avail.visibility==View.VISIBLE ) {
            holder.btn_valid_edit.visibility=View.GONE
            if (holder.btn_offline_bid.visibility==View.VISIBLE ) {
                holder.btn_offline_bid.visibility=View.GONE
            }
        }else{
            holder.btn_valid_edit.visibility=View.VISIBLE
        }

        // A status of "1" shows the received offline bid text; "2" (handled above) shows a button
        // instead.
        if (offer.offline_bid_received.equals("1")){
            holder.tv_offline_bid!!.visibility=View.VISIBLE
            holder.tv_offline_bid!!.text =Html.fromHtml("<b>Offline Bid: </b>${offer.offline_bid_text}")

        }else{
            holder.tv_offline_bid!!.visibility=View.GONE
        }

        // The listeners capture the bind-time position, so they read the offer at that index when
        // clicked.
        holder.btn_valid_avail.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val model_text=gaureentyoffers.get(position).model_text
                val selllead_id=gaureentyoffers.get(position).selllead_id
                val gf_avail_id=gaureentyoffers.get(position).gf_avail_id

                alertMessageDialog1(context,"Please re-confirm",model_text,selllead_id, gf_avail_id)
            }
        })

        holder.btn_offline_bid.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                alertDialogOfflineBid(context,gaureentyoffers.get(position).gf_avail_id,gaureentyoffers.get(position).price_value,position)

            }
        })

        holder.btn_valid_edit.setOnClickListener(object : View.OnClickListener {

            override fun onClick(view: View) {
                // Fetches the cart for this selllead_id; a status of 1 opens CreateInstabid with
                // the raw response.
                RetrofitClient.getInstance().doBackProcess(context, getParams(context,gaureentyoffers.get(position).selllead_id), "", object :
                        APIResponse {
                    override fun onSuccess(res: String?) {
                        try {

                            val cartResponse = Gson().fromJson<CartDetailsPojo>(res, CartDetailsPojo::class.java!!)

                            if (cartResponse.getStatus() == 1) {

                                // The mode flag is set before the activity starts so that
                                // CreateInstabid sees it on launch.
                                Pref.getIn().setMode(true)

                                val intent = Intent(context, CreateInstabid::class.java)
                                intent.putExtra("data", res)
                                context.startActivity(intent)
                            } else {
                                // Other status codes are passed, with the parsed body, to the
                                // shared status handler.
                                AppConstants().apiStatusRes(context, cartResponse.getStatus(), JSONObject(res))
                            }
                        } catch (e: Exception) {
                            // Parse errors are only logged, so the user gets no feedback in that
                            // case.
                            e.printStackTrace()
                        }

                    }

                    override fun onFailure(res: String?) {
                        // The failure body is read as JSON with a "details" field.
                        AppConstants().alertMessage(context!!, "Alert..!", JSONObject(res).getString("details"))

                    }
                })

            }
        })




    }

    override fun getItemCount(): Int {
        return gaureentyoffers.size

    }
}
