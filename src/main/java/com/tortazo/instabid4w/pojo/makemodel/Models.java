package com.tortazo.instabid4w.pojo.makemodel;

/**
 * One synced model with the name of its make.
 */
public class Models {
    /**
     * A model is linked to its make by name alone; there is no id field to join on.
     */
    private String makename;
    private String modelname;

    public String getMakename() {
        return makename;
    }

    public void setMakename(String makename) {
        this.makename = makename;
    }

    public String getModelname() {
        return modelname;
    }

    public void setModelname(String modelname) {
        this.modelname = modelname;
    }
}
