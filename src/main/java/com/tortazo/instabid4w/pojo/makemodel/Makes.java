package com.tortazo.instabid4w.pojo.makemodel;

/**
 * One synced make and whether it is popular ("y").
 */
public class Makes {
    private String name;
    /**
     * Only "y" marks a popular make; the field is null until setPop runs.
     */
    private String pop;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPop() {
        return pop;
    }

    public void setPop(String pop) {
        this.pop = pop;
    }
}
