/*
 * Looks up a list row's text and button views once, when the holder is built, and keeps them in
 * fields so a RecyclerView adapter can fill recycled rows without searching the view tree again.
 */
package com.tortazo.instabid4w.offers

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tortazo.instabid4w.R
import com.tortazo.instabid4w.utils.TextviewBold

class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    internal var tv_name_mobileno: TextView;
    internal var tv_valid_model: TextView;
    /**
     * Nullable, so code using this holder must check it before use.
     */
    internal var tv_valid_validdate: TextView?;
    internal var tv_offline_bid: TextView?;
    internal var btn_valid_avail: TextviewBold;
    internal var btn_valid_edit: TextviewBold;
    internal var btn_offline_bid: TextviewBold;



    init {
        tv_name_mobileno = itemView.findViewById(R.id.tv_name_mobileno) as TextView
        tv_valid_model = itemView.findViewById(R.id.tv_modeltext) as TextView
        // The nullable cast leaves the field null when the row lacks this id, whereas the non-null
        // casts around it throw if their view is missing.
        tv_valid_validdate = itemView.findViewById(R.id.tv_valid_validdate) as TextView?
        tv_offline_bid = itemView.findViewById(R.id.tv_offline_bid) as TextView?
        btn_valid_avail = itemView.findViewById(R.id.btn_valid_avail) as TextviewBold
        btn_valid_edit = itemView.findViewById(R.id.btn_valid_edit) as TextviewBold
        btn_offline_bid = itemView.findViewById(R.id.btn_offline_bid) as TextviewBold


    }
}
