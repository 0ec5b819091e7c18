package com.tortazo.instabid4w.pojo;

/**
 * A section header row ("Top Cities", "Popular Makes", or the leading prompt) of a sectioned
 * spinner.
 */
public class ItemsSections implements Item {
    /**
     * This starts empty, so a header whose letter was never set shows blank text; toString returns
     * the same text.
     */
    private String sectionLetter = "";

    public String getSectionLetter() {
        return sectionLetter;
    }

    public void setSectionLetter(String sectionLetter) {
        this.sectionLetter = sectionLetter;
    }

    @Override
    public boolean isSectionItem() {
        return true;
    }

    @Override
    public String toString() {
        return sectionLetter;
    }
}
