/*
 * Wraps a ResultBean whose only member is the nested ThemeListBean type, which stores an id, name
 * and image URL as text.
 */
package com.norsalia.users.beans;

public class PddMainResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Has no fields of its own, so an instance carries no data; ThemeListBean is only nested here
     * by name.
     */
    public static class ResultBean {
        public static class ThemeListBean {
            private String id;
            private String name;
            private String imageUrl;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getImageUrl() {
                return imageUrl;
            }

            public void setImageUrl(String imageUrl) {
                this.imageUrl = imageUrl;
            }
        }
    }
}
