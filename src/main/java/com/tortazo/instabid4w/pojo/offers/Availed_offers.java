/*
 * Wraps the availed group of offers: a show-all value kept as a string and the list of Offer
 * items, both null until set. toString prints them under the label ClassPojo, with each offer
 * shown through its own toString.
 */
package com.tortazo.instabid4w.pojo.offers;

import java.util.ArrayList;

public class Availed_offers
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
