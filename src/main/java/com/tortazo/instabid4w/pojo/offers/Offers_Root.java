/*
 * Top level of an offers response: a dealer id, a details string, an integer status and the
 * guaranteed offers grouped by state. Reaching an Offer list goes from the root to
 * Guaranteed_offers and then to one of its three wrappers, and any step can be null when that part
 * was never set.
 */
package com.tortazo.instabid4w.pojo.offers;

public class Offers_Root
{

    private String safe_dealer_id;

    private String details;

    /**
     * As a primitive int, status reads 0 when never set, so a missing status cannot be told apart
     * from a real 0.
     */
    private int status;

    private Guaranteed_offers guaranteed_offers;

    public String getSafe_dealer_id ()
    {
        return safe_dealer_id;
    }

    public void setSafe_dealer_id (String safe_dealer_id)
    {
        this.safe_dealer_id = safe_dealer_id;
    }

    public String getDetails ()
    {
        return details;
    }

    public void setDetails (String details)
    {
        this.details = details;
    }

    public int getStatus ()
    {
        return status;
    }

    public void setStatus (int status)
    {
        this.status = status;
    }

    public Guaranteed_offers getGuaranteed_offers() {
        return guaranteed_offers;
    }

    public void setGuaranteed_offers(Guaranteed_offers guaranteed_offers) {
        this.guaranteed_offers = guaranteed_offers;
    }

    @Override
    public String toString()
    {
        return "ClassPojo [safe_dealer_id = "+safe_dealer_id+", details = "+details+", status = "+status+", guaranteed_offers = "+guaranteed_offers+"]";
    }
}
