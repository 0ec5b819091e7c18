package com.tortazo.instabid4w.pojo.offers;

/**
 * A server answer read with Gson: status and details, and for loadlead the lead itself under
 * "fields". The edit screens also build an empty one when no lead is being edited.
 */
public class CartDetailsPojo {
    /**
     * This is a plain int, so an answer without a status reads as 0.
     */
    private int status;

    private String details;

    /**
     * This starts as an empty Fields, so getFields is not null for a hand-built answer or one that
     * has no "fields" key.
     */
    private Fields fields = new Fields();

    public int getStatus() {
        return status;
    }

    public String getDetails() {
        return details;
    }

    public Fields getFields() {
        return fields;
    }
}
