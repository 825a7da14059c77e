/*
 * Describes one photo album: its id, name, absolute path, the path of its first picture, a list of
 * PhotoInfo entries and a selection flag used in multi-select mode. All state sits in private
 * fields, reached only through getters and setters.
 */
package com.caldanor.lovehealthy.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description: 相册集对象
 */
public class AlbumInfo implements Serializable {

    private int image_id;
    private String name_album;
    private String path_absolute;
    private String path_file; // 首张图片
    private boolean isCheck; // 是否要选中该相册,多选方式开启

    public int getImage_id() {
        return image_id;
    }

    public void setImage_id(int image_id) {
        this.image_id = image_id;
    }

    public String getName_album() {
        return name_album;
    }

    public void setName_album(String name_album) {
        this.name_album = name_album;
    }

    public String getPath_absolute() {
        return path_absolute;
    }

    public void setPath_absolute(String path_absolute) {
        this.path_absolute = path_absolute;
    }

    public String getPath_file() {
        return path_file;
    }

    public void setPath_file(String path_file) {
        this.path_file = path_file;
    }

    /**
     * Returns the list reference itself, not a copy, so changes a caller makes to the returned
     * list show up in the album.
     */
    public ArrayList<PhotoInfo> getList() {
        return list;
    }

    public void setList(ArrayList<PhotoInfo> list) {
        this.list = list;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * This is an ordinary instance field even though it is declared after the accessors, and it
     * stays null until setList is called.
     */
    private ArrayList<PhotoInfo> list;

}
