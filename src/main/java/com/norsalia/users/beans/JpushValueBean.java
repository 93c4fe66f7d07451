/*
 * Holds four strings: a type, a related id, a title and a url. None is checked, and the url is
 * kept as raw text without being parsed.
 */
package com.norsalia.users.beans;

public class JpushValueBean {
    private String type;
    private String relId;
    private String title;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
