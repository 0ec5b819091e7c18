/*
 * Serializable holder for one folder's name, image path and selected state; both strings start as
 * empty rather than null, and a new instance starts unselected.
 */
package com.tortazo.instabid4w.pojo;

import java.io.Serializable;

public class FolderNamePojo implements Serializable {

    private String folder_name = "";
    private String folder_imagepath = "";
    private boolean isSelected;

    public String getFolderName() {
        return folder_name;
    }

    public void setFolderName(String folder_name) {
        this.folder_name = folder_name;
    }


    public String getFolderImagepath() {
        return folder_imagepath;
    }

    public void setFolderImagepath(String folder_imagepath) {
        this.folder_imagepath = folder_imagepath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
