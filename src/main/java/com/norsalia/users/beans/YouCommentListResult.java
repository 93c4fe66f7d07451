/*
 * Models a comment-list reply: a ResultBean holding one list of comment entries and six int
 * counters. Each entry carries author fields, text and its own list of picture holders. The
 * counters and the list are set independently, so nothing keeps count equal to list.size() or
 * makes the per-kind counts add up to allCount. A caller that relies on those relations must check
 * them itself. Unset counters read as 0 and unset references as null.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YouCommentListResult {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {
        private List<ListBean> list;
        /**
         * Each counter defaults to 0, so a reply that leaves one unset cannot be told apart from a
         * true zero. For example, goodCount 3, comCount 1, badCount 0 and allCount 5 are all
         * accepted as set, because no setter recomputes or rejects them.
         */
        private int count;
        private int allCount;
        private int goodCount;
        private int comCount;
        private int badCount;
        private int picCount;

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getAllCount() {
            return allCount;
        }

        public void setAllCount(int allCount) {
            this.allCount = allCount;
        }

        public int getGoodCount() {
            return goodCount;
        }

        public void setGoodCount(int goodCount) {
            this.goodCount = goodCount;
        }

        public int getComCount() {
            return comCount;
        }

        public void setComCount(int comCount) {
            this.comCount = comCount;
        }

        public int getBadCount() {
            return badCount;
        }

        public void setBadCount(int badCount) {
            this.badCount = badCount;
        }

        public int getPicCount() {
            return picCount;
        }

        public void setPicCount(int picCount) {
            this.picCount = picCount;
        }

        /**
         * The first five fields of ListBean match
         * YGoodsDetailResult.ResultBean.CommentListBean.CommentBean, but the types are unrelated,
         * so neither can be passed where the other is expected.
         */
        public static class ListBean {
            private String headPortrait;
            private String content;
            private String nickname;
            private String addTime;
            private String isMember;
            /**
             * Each entry's pictureList is separate and may be null or empty. getPictureList
             * returns the stored list, so edits made through it change this entry.
             */
            private List<PictureListBean> pictureList;

            public String getHeadPortrait() {
                return headPortrait;
            }

            public void setHeadPortrait(String headPortrait) {
                this.headPortrait = headPortrait;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getNickname() {
                return nickname;
            }

            public void setNickname(String nickname) {
                this.nickname = nickname;
            }

            public String getAddTime() {
                return addTime;
            }

            public void setAddTime(String addTime) {
                this.addTime = addTime;
            }

            public String getIsMember() {
                return isMember;
            }

            public void setIsMember(String isMember) {
                this.isMember = isMember;
            }

            public List<PictureListBean> getPictureList() {
                return pictureList;
            }

            public void setPictureList(List<PictureListBean> pictureList) {
                this.pictureList = pictureList;
            }

            /**
             * This nested PictureListBean is distinct from the top-level PictureListBean that
             * UpdateCommentResultBean uses, and code elsewhere must name it
             * YouCommentListResult.ResultBean.ListBean.PictureListBean.
             */
            public static class PictureListBean {
                private String picture;

                public String getPicture() {
                    return picture;
                }

                public void setPicture(String picture) {
                    this.picture = picture;
                }
            }
        }
    }
}
