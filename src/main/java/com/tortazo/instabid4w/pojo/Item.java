package com.tortazo.instabid4w.pojo;

/**
 * One row of a sectioned spinner: either a section header (ItemsSections) or a name (Items).
 */
public interface Item {
    /**
     * True makes CustomAdapter_Makes disable the row, so it cannot be chosen from the drop-down.
     */
    boolean isSectionItem();
}
