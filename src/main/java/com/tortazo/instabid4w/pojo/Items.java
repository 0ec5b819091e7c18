package com.tortazo.instabid4w.pojo;

/**
 * A selectable name row (city or make) of a sectioned spinner.
 */
public class Items implements Item {
    /**
     * This starts empty rather than null, so an unnamed row shows blank text through toString and
     * getName.
     */
    private String name = "";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public boolean isSectionItem() {
        return false;
    }

    /**
     * The spinner's selected item text, so getSelectedItem().toString() reads the name.
     */
    @Override
    public String toString() {
        return name;
    }
}
