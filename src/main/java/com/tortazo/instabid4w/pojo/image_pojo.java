package com.tortazo.instabid4w.pojo;

import java.io.Serializable;

/**
 * One photo slot passed between the images screen, the camera and the gallery. path stays null
 * until a photo fills the slot; image_check is "yes" once the gallery has put an image in it.
 */
public class image_pojo implements Serializable {
    private String sno;
    private String name;
    private String orientation;
    /**
     * This is null until setPath runs. Every field is a String, so the whole slot serializes when
     * it goes into an Intent or Bundle.
     */
    private String path;
    /**
     * This starts as "no", so a fresh slot counts as not filled from the gallery until
     * setImage_check changes it.
     */
    private String image_check = "no";

    public image_pojo(String sno, String name, String orientation) {
        this.sno = sno;
        this.name = name;
        this.orientation = orientation;
    }

    public String getSno() {
        return sno;
    }

    public String getName() {
        return name;
    }

    public String getOrientation() {
        return orientation;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getImage_check() {
        return image_check;
    }

    public void setImage_check(String image_check) {
        this.image_check = image_check;
    }
}
