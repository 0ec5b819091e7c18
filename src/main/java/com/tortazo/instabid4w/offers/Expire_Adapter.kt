/*
 * Lists offers as rows showing each one's model, valid date and price. Each row's button sends a
 * load-lead request built from that offer's selllead_id through RetrofitClient.doBackProcess. The
 * APIResponse callback parses the reply into CartDetailsPojo. A status of 1 opens CreateInstabid
 * with the raw reply, and any other status goes to AppConstants.apiStatusRes. Views are recycled,
 * so every bind sets both the text and the visibility of the optional fields.
 */
package com.tortazo.instabid4w.offers

import android.content.Context
import android.content.Intent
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
import com.tortazo.instabid4w.utils.TextviewBold

import com.google.gson.Gson

import org.json.JSONObject

class Expire_Adapter(
    internal var context: Context,
    public val gaureentyoffers: kotlin.collections.ArrayList<Offer>
) :
    RecyclerView.Adapter<Expire_Adapter.ExpireViewHolder>() {


    override fun onBindViewHolder(holder: ExpireViewHolder, position: Int) {

        // The listener keeps the position from this bind, and the offer at that position is only
        // read when the button is tapped.
        holder.goffer_btn_exp_submtAsNew.setOnClickListener {

            RetrofitClient.getInstance()
                .doBackProcess(
                    context,
                    getLoadLeadParams(gaureentyoffers.get(position).selllead_id),
                    "",
                    object :
                        APIResponse {
                        override fun onSuccess(res: String) {
                            try {
                                // Any parse or JSON error in this block is caught below and only
                                // logged, so the user sees nothing.
                                val pojo: CartDetailsPojo =
                                    Gson().fromJson(res, CartDetailsPojo::class.java)
                                // Only status 1 opens CreateInstabid, and the mode flag is set
                                // before that activity starts.
                                if (pojo.status == 1) {
                                    Pref.getIn().setMode(true)
                                    val intent = Intent(context, CreateInstabid::class.java)
                                    // The whole unparsed response goes in the "data" extra, not
                                    // the parsed pojo.
                                    intent.putExtra("data", res)
                                    context.startActivity(intent)
                                } else {
                                    // The response is parsed again as a JSONObject so apiStatusRes
                                    // gets the full body along with the status.
                                    AppConstants().apiStatusRes(
                                        context,
                                        pojo.status,
                                        JSONObject(res)
                                    )
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                            }
                        }

                        // The failure body is expected to be JSON with a "details" string, which
                        // becomes the alert text.
                        override fun onFailure(res: String) {
                            AppConstants().alertMessage(
                                context,
                                "Alert..!",
                                JSONObject(res).getString("details")
                            )
                        }
                    })
        }

        holder.txt_expire_offer_model.setText(gaureentyoffers.get(position).model_text)

        // An empty date hides the field with GONE, which frees its space. Both branches set
        // visibility so a recycled row does not keep the state of an earlier offer.
        if (gaureentyoffers.get(position).valid_date.length > 0) {
            holder.txt_expire_offer_validdate.setText(gaureentyoffers.get(position).valid_date)
            holder.txt_expire_offer_validdate.visibility = View.VISIBLE
        } else {
            holder.txt_expire_offer_validdate.visibility = View.GONE
        }
        // Price works the same way as the date: empty text hides the view, otherwise it is shown.
        if (gaureentyoffers.get(position).price.length > 0) {
            holder.txt_expire_offer_cost.setText(gaureentyoffers.get(position).price)
            holder.txt_expire_offer_cost.visibility = View.VISIBLE
        } else {
            holder.txt_expire_offer_cost.visibility = View.GONE
        }


    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ExpireViewHolder {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        var v: View =
            LayoutInflater.from(context).inflate(R.layout.expire_offers_adapter_item, parent, false)

        return ExpireViewHolder(v)
    }

    override fun getItemCount(): Int {
        return gaureentyoffers.size
    }


    /**
     * Builds the form params for the load-lead call. For lead id "42" the map is action = the
     * loadlead string resource, selllead_id = "42".
     */
    fun getLoadLeadParams(str_leadId: String): HashMap<String, String> {
        var params = HashMap<String, String>()
        params.put("action", context.getResources().getString(R.string.loadlead))
        params.put("selllead_id", str_leadId)
        return params
    }

    /**
     * Looks up the four row views once when the row is inflated, so binding does no findViewById
     * calls.
     */
    public class ExpireViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        internal var txt_expire_offer_model: TextView =
            itemView.findViewById<TextView>(R.id.txt_expire_offer_model)
        internal var txt_expire_offer_cost: TextviewBold =
            itemView.findViewById<TextviewBold>(R.id.txt_expire_offer_cost)
        internal var txt_expire_offer_validdate: TextView =
            itemView.findViewById<TextView>(R.id.txt_expire_offer_validdate)
        internal var goffer_btn_exp_submtAsNew: TextviewBold =
            itemView.findViewById(R.id.goffer_btn_exp_submtAsNew)

    }


}
