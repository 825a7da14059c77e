package com.caldanor.lovehealthy.bean;

import java.io.Serializable;

/**
 * A picture of the album and whether it is picked.
 */
public class PhotoInfo implements Serializable {

    private String path_absolute;
    public boolean isChecked;

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }
}
