/*
 * Holds one image tag as a serial number, a name and an orientation; each field stays null until
 * its setter runs and is read back unchanged.
 */
package com.tortazo.instabid4w.pojo.imagetags;

/**
 * One synced image tag: serial number, name and orientation.
 */
public class ImageTags {
    private String sno;
    private String name;
    private String orientation;

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
