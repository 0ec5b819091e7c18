package com.tortazo.instabid4w.utils;

/**
 * The gallery names only the nested Section type (for its unused "dummy" field); no screen builds
 * a GridAdapter.
 */
public class GridAdapter {
    /**
     * Section is empty and static, so it can be named without any GridAdapter instance.
     */
    public static class Section {
    }
}
