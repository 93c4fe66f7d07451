/*
 * Models a nested layout tree. A result holds an info block with an integral string and a list of
 * sections. Each section holds lines, each line holds columns, and each column carries a picture,
 * a title and link data. Reaching a cell means walking result, list, linelist, then columnlist,
 * and any level is null if it was never set, so each step needs a check. Every type is static and
 * nested, with plain getters and setters only.
 */
package com.norsalia.users.beans;

import java.util.List;

public class CircleHomeResultBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Static nesting lets each level be created without an enclosing instance.
     */
    public static class ResultBean {
        private InfoBean info;
        private List<ListBean> list;

        public InfoBean getInfo() {
            return info;
        }

        public void setInfo(InfoBean info) {
            this.info = info;
        }

        /**
         * The list keeps the order it was set with. Nothing here sorts it or removes duplicates.
         */
        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class InfoBean {
            private String integral;

            public String getIntegral() {
                return integral;
            }

            public void setIntegral(String integral) {
                this.integral = integral;
            }
        }

        public static class ListBean {
            private List<LinelistBean> linelist;

            public List<LinelistBean> getLinelist() {
                return linelist;
            }

            public void setLinelist(List<LinelistBean> linelist) {
                this.linelist = linelist;
            }

            /**
             * One row within a section. Its columnlist holds that row's cells: two entries mean
             * two cells.
             */
            public static class LinelistBean {
                private List<ColumnlistBean> columnlist;

                public List<ColumnlistBean> getColumnlist() {
                    return columnlist;
                }

                public void setColumnlist(List<ColumnlistBean> columnlist) {
                    this.columnlist = columnlist;
                }

                /**
                 * Leaf cell. linkType, linkId, contentId and linkContent are stored as opaque
                 * strings, and this class does not interpret them.
                 */
                public static class ColumnlistBean {
                    private String picture;
                    private String title;
                    private String linkType;
                    private String linkId;
                    private String contentId;
                    private String linkContent;

                    public String getPicture() {
                        return picture;
                    }

                    public void setPicture(String picture) {
                        this.picture = picture;
                    }

                    public String getTitle() {
                        return title;
                    }

                    public void setTitle(String title) {
                        this.title = title;
                    }

                    public String getLinkType() {
                        return linkType;
                    }

                    public void setLinkType(String linkType) {
                        this.linkType = linkType;
                    }

                    public String getLinkId() {
                        return linkId;
                    }

                    public void setLinkId(String linkId) {
                        this.linkId = linkId;
                    }

                    public String getContentId() {
                        return contentId;
                    }

                    public void setContentId(String contentId) {
                        this.contentId = contentId;
                    }

                    public String getLinkContent() {
                        return linkContent;
                    }

                    public void setLinkContent(String linkContent) {
                        this.linkContent = linkContent;
                    }
                }
            }
        }
    }
}
