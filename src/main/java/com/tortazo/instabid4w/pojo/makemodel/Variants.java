/*
 * Pairs a variant name with the name of its model. Both fields start null until their setters run,
 * and a variant is linked to its model only through that name.
 */
package com.tortazo.instabid4w.pojo.makemodel;

/**
 * One synced variant with the name of its model.
 */
public class Variants {
    private String modelname;
    private String variantname;

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }

    public String getVariantname() {
        return variantname;
    }

    public void setVariantname(String variantname) {
        this.variantname = variantname;
    }
}
