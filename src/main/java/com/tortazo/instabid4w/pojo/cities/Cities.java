package com.tortazo.instabid4w.pojo.cities;

/**
 * One synced area row: its city, the area (location) and whether the city is a top city ("y").
 */
public class Cities {
    /**
     * There is no constructor with arguments, so each field stays null until its setter runs, and
     * readers must allow for null.
     */
    private String city;
    private String location;
    private String topcity;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getTopcity() {
        return topcity;
    }

    public void setTopcity(String topcity) {
        this.topcity = topcity;
    }
}
