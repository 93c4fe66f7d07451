/*
 * Holds a comment category id, a name and an integer count. The constructor sets all three, and
 * setters can change them. There is no no-argument constructor, so any code that builds one must
 * supply all three values.
 */
package com.norsalia.users.beans;

public class CommentTitleBean {
    private String commentId;
    private int commentNum;
    private String commentName;

    public CommentTitleBean(String commentId, int commentNum, String commentName) {
        this.commentId = commentId;
        this.commentNum = commentNum;
        this.commentName = commentName;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getCommentName() {
        return commentName;
    }

    public void setCommentName(String commentName) {
        this.commentName = commentName;
    }
}
