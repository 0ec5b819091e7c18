package com.tortazo.instabid4w.offers

/**
 * Lets the offer dialogs refresh the dashboard: after an avail (back to the availed tab) and after
 * an offline bid (rebuild the tabs).
 */
interface UpdateTab {
    fun updateAvail()
    fun updateOfflinebid()
}
