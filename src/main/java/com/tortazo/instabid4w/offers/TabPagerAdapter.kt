/*
 * Backs a tab pager whose page count is the tabCount given to the constructor, and whose page at
 * every position is built by Offers_Fragment.getInstance with that position.
 */
package com.tortazo.instabid4w.offers

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TabPagerAdapter(fm: FragmentManager, private val tabCount: Int) : FragmentPagerAdapter(fm) {
    var offers_Fragment :Offers_Fragment?=null
    override fun getItem(position: Int): Fragment {


        when (position) {
            position ->
               return Offers_Fragment.getInstance(position)


            else ->
               return Offers_Fragment.getInstance(position)
        }
    }

    override fun getCount(): Int {
        return tabCount
    }


}
