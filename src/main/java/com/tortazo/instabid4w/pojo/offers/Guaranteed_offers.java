/*
 * Groups the offers by state into valid, expired and availed, each held in its own wrapper with a
 * show-all value and an Offer list. No wrapper is created here, so each getter returns null until
 * its setter has run, and callers must check before reading a list. toString nests the output of
 * the three wrappers.
 */
package com.tortazo.instabid4w.pojo.offers;

public class Guaranteed_offers {
    private Valid_offers valid_offers;

    private Expired_offers expired_offers;

    private Availed_offers availed_offers;

    public Valid_offers getValid_offers() {
        return valid_offers;
    }

    public void setValid_offers(Valid_offers valid_offers) {
        this.valid_offers = valid_offers;
    }

    public Expired_offers getExpired_offers() {
        return expired_offers;
    }

    public void setExpired_offers(Expired_offers expired_offers) {
        this.expired_offers = expired_offers;
    }

    public Availed_offers getAvailed_offers() {
        return availed_offers;
    }

    public void setAvailed_offers(Availed_offers availed_offers) {
        this.availed_offers = availed_offers;
    }

    @Override
    public String toString() {
        return "ClassPojo [valid_offers = " + valid_offers + ", expired_offers = " + expired_offers + ", availed_offers = " + availed_offers + "]";
    }
}
