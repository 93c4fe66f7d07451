// Stand-in for the Umeng share SDK (com.umeng.socialize): a WeChat mini-program card.
package com.umeng.socialize.media;

public class UMMin {
    private final String webUrl;
    private UMImage thumb;
    private String title;
    private String description;
    private String path;
    private String userName;

    public UMMin(String webUrl) {
        this.webUrl = webUrl;
    }

    public void setThumb(UMImage thumb) { this.thumb = thumb; }
    public void setTitle(String title) { this.title = title; }
    public void setDescription(String description) { this.description = description; }
    public void setPath(String path) { this.path = path; }
    public void setUserName(String userName) { this.userName = userName; }
    public String getWebUrl() { return webUrl; }
    public UMImage getThumb() { return thumb; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getPath() { return path; }
    public String getUserName() { return userName; }
}
