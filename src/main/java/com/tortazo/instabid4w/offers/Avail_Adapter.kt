/*
 * Binds a list of Offer objects to rows of the avail_offers_adapter_item layout in a RecyclerView.
 * Each AvailViewHolder looks up its TextViews once when created, and onBindViewHolder then fills
 * them for the row's position, rendering the text through Html.fromHtml. The offline-bid and
 * validity-date lines are shown only when the offer has that data. The row count is the size of
 * the list passed in.
 */
package com.tortazo.instabid4w.offers

import android.content.Context
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.pojo.offers.Offer

/**
 * The adapter keeps the list it was given, so getItemCount and onBindViewHolder read its current
 * contents.
 */
class Avail_Adapter(internal var context: Context, val gaureentyoffers: ArrayList<Offer>) : RecyclerView.Adapter<Avail_Adapter.AvailViewHolder>() {

    class AvailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        internal var availedOfferId: TextView
        internal var avail_leadId: TextView
        internal var goffer_model: TextView
        internal var tv_goffer_avaidate: TextView
        internal var tv_offline_bid_avail: TextView

        init {

            availedOfferId = itemView.findViewById<View>(R.id.availedOfferId) as TextView
            avail_leadId = itemView.findViewById<View>(R.id.avail_leadId) as TextView
            goffer_model = itemView.findViewById<View>(R.id.goffer_model) as TextView
            tv_goffer_avaidate = itemView.findViewById<View>(R.id.goffer_avaidate) as TextView
            tv_offline_bid_avail = itemView.findViewById<View>(R.id.tv_offline_bid_avail) as TextView
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AvailViewHolder {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        val itemView = LayoutInflater.from(context).inflate(R.layout.avail_offers_adapter_item, parent, false)

        return AvailViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: AvailViewHolder, position: Int) {


        holder.avail_leadId.text = gaureentyoffers[position].gf_avail_id

        // When price and quote are both empty, the model text is shown alone on one line;
        // otherwise a line break puts the bold price and italic quote under the model.
        if (gaureentyoffers[position].price.length <= 0 && gaureentyoffers[position].quote.length <= 0) {
            holder.goffer_model.setText(Html.fromHtml("<i>" + gaureentyoffers[position].model_text + "</i>" + "<b>" +
                    gaureentyoffers[position].price + "</b>" + "<i> " + gaureentyoffers[position].quote + "</i>"))
        } else {
            holder.goffer_model.text = Html.fromHtml("<i>" + gaureentyoffers[position].model_text + "</i>" + "<br></br>" + "<b>" +
                    gaureentyoffers[position].price + "</b>" + "<i>" + gaureentyoffers[position].quote + "</i>")
        }

        // Only the exact string "1" shows the offline bid; any other value, including null, hides
        // the line.
        if (gaureentyoffers[position].offline_bid_received == "1") {
            // Visibility is set in both branches because holders are recycled, and a row reused
            // from an offer with a bid would otherwise keep showing it.
            holder.tv_offline_bid_avail.visibility = View.VISIBLE
            holder.tv_offline_bid_avail.text = Html.fromHtml("<b>Offline Bid: </b>" + gaureentyoffers[position].offline_bid_text)
        } else
            holder.tv_offline_bid_avail.visibility = View.GONE

        val validDate = gaureentyoffers[position].valid_date
        // A null or empty valid_date hides the date line, again so a recycled row does not show a
        // previous offer's date.
        if (validDate != null && validDate.length > 0) {
            holder.tv_goffer_avaidate.text = Html.fromHtml(validDate)
            holder.tv_goffer_avaidate.visibility = View.VISIBLE
        } else {
            holder.tv_goffer_avaidate.visibility = View.GONE
        }


    }

    override fun getItemCount(): Int {
        return gaureentyoffers.size

    }


}
