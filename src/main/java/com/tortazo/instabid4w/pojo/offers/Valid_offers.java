/*
 * Wraps the valid group of offers: a show-all string and the Offer list, both null until set, with
 * the same layout as the expired and availed wrappers. toString nests each offer's own text.
 */
package com.tortazo.instabid4w.pojo.offers;

import java.util.ArrayList;

public class Valid_offers
{
    private String showall_button;

    private ArrayList<Offer> offer;

    public String getShowall_button ()
    {
        return showall_button;
    }

    public void setShowall_button (String showall_button)
    {
        this.showall_button = showall_button;
    }

    public ArrayList<Offer> getOffer() {
        return offer;
    }

    public void setOffer(ArrayList<Offer> offer) {
        this.offer = offer;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [showall_button = "+showall_button+", offer = "+offer+"]";
    }
}
