/*
 * Holds one picture string behind a plain getter and setter.
 */
package com.norsalia.users.beans;

public class PictureListBean {
    private String picture;

    public String getPicture() {
        return picture;
    }

    public void setPicture(String picture) {
        this.picture = picture;
    }
}
