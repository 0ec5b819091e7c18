package com.tortazo.instabid4w.pojo;

/**
 * One synced image tag: serial number, tag name and orientation ("P" portrait, otherwise
 * landscape).
 */
public class EvaluationEditImageUtil {
    /**
     * The fields are final and set only in the constructor, so a tag cannot change after it is
     * built.
     */
    private final String sno;
    private final String name;
    private final String orientation;

    public EvaluationEditImageUtil(String sno, String name, String orientation) {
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
}
