/*
 * Keeps one list of LocalMedia items, stored and returned as the same reference, and null until
 * setSelectList runs.
 */
package com.norsalia.users.beans;

import java.util.List;

public class YouXuanCommitBean {
    private List<LocalMedia> selectList;

    public List<LocalMedia> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<LocalMedia> selectList) {
        this.selectList = selectList;
    }
}
