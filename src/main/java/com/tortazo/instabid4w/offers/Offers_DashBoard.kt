/*
 * Hosts three offer tabs, whose pages come from TabPagerAdapter, in a ViewPager that stays in sync
 * with a TabLayout in both directions. onCreate calls loadActivity, which sets the layout, reads
 * the "from" extra, finds the views and only then configures the tabs. Through UpdateTab, other
 * code can jump to the first tab or rebuild the whole screen. The offerctx companion field lets
 * that code reach the current instance.
 */
package com.tortazo.instabid4w.offers

import android.content.Intent
import android.os.Bundle
import androidx.viewpager.widget.ViewPager

import com.tortazo.instabid4w.AppConstants
import com.tortazo.instabid4w.HomeActivity
import com.tortazo.instabid4w.R
import com.google.android.material.tabs.TabLayout

/*
Splits the module (availed offers, valid offers, expired offers) using a tab layout
 */

class Offers_DashBoard : AppConstants(), UpdateTab {
    override fun updateAvail() {
        // Page 0 is "Availed Offers", matching TITLES[0].
        mViewPager!!.setCurrentItem(0)
    }

    override fun updateOfflinebid() {
        // recreate runs onCreate again, so the tabs, the adapter and the starting page are all
        // rebuilt from the intent.
        recreate();

    }

    companion object {
        var offerctx: Offers_DashBoard? = null
    }

    /**
     * Each new instance replaces offerctx, so the companion points at the most recently
     * constructed dashboard until it is destroyed.
     */
    init {
        offerctx = this
    }

    private var mViewPager: ViewPager? = null
    private var tablayout: TabLayout? = null
    /**
     * Holds three titles, and that count sets both the tab count and the number of pages given to
     * the adapter.
     */
    internal var TITLES = arrayOfNulls<String>(3)
    /**
     * Starts false and is read with !! in configureTabLayout, so it must never be set to null
     * before that point.
     */
    private var openValidOffers: Boolean? = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        loadActivity()


    }

    fun setMViewPager(mViewPager: ViewPager?) {
        this.mViewPager = mViewPager
    }

    fun getMViewPager(): ViewPager? {

        return mViewPager
    }

     fun getTablayout(): TabLayout? {
        return tablayout
    }

     fun setTablayout(tablayout: TabLayout?) {
        this.tablayout = tablayout
    }

    fun getOpenValidOffers(): Boolean? {
        return openValidOffers
    }

    fun setOpenValidOffers(openValidOffers: Boolean?) {
        this.openValidOffers = openValidOffers
    }

    fun loadActivity() {
        setContentView(R.layout.offers_dashboard)

        TITLES[0] = "Availed Offers"
        TITLES[1] = "Valid Offers"
        TITLES[2] = "Expired Offers"
        // With no extras, openValidOffers stays false and the pager opens on the first tab.
        var bundle = intent.getExtras()
        if (bundle != null) {
            // Only this exact string, which Offer_Results sends, selects the Valid Offers tab. Any
            // other value leaves the default.
            if (bundle.getString("from") == "Valid Offers") {
                openValidOffers = true

            }
        }

        // initViews must run first, because configureTabLayout dereferences tablayout and
        // mViewPager with !!.
        initViews()
        configureTabLayout()


    }

    fun initViews() {
        tablayout = findViewById(R.id.sliding_tabs) as TabLayout
        mViewPager = super.findViewById(R.id.viewpager) as ViewPager

    }

    private fun configureTabLayout() {

        tablayout!!.setTabMode(TabLayout.MODE_FIXED)

        // Tabs are added in TITLES order, so tab index i matches page index i.
        for (i in 0 until TITLES.size) {
            tablayout!!.addTab(tablayout!!.newTab().setText(TITLES[i]))
        }

        // The adapter receives the tab count (3), so the number of pages always equals the number
        // of tabs.
        val adapter: TabPagerAdapter = TabPagerAdapter(
            supportFragmentManager,
            tablayout!!.tabCount
        )
        mViewPager!!.setAdapter(adapter)
        // Swiping the pager updates the selected tab. The listener below does the reverse, moving
        // the pager when a tab is tapped.
        mViewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tablayout))
        tablayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabUnselected(tab: TabLayout.Tab) {
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }

            override fun onTabSelected(tab: TabLayout.Tab) {
                mViewPager!!.setCurrentItem(tab.getPosition())


            }

        })
        // Runs after the adapter is set, so page 1 exists when it is selected.
        if (openValidOffers!!) {
            mViewPager!!.setCurrentItem(1)
        }


    }

    /**
     * After super finishes this screen, HomeActivity starts as the root of a new task instead of
     * any earlier screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        val intent = Intent(this, HomeActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        finish()
    }

    override fun onDestroy() {
        super.onDestroy()
        // a recreated dashboard has already put itself in offerctx
        if (offerctx === this) offerctx = null
    }

}
