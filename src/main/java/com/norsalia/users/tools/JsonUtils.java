package com.norsalia.users.tools;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.users.beans.GeneralResultBean;

public class JsonUtils {

    /**
     * Parses the answer envelope and its result as the given class; a non-"0" code is kept, not thrown.
     */
    public static <T> GeneralResultBean<T> parseGeneralResult(String json, Class<T> clazz) {
        JSONObject object = JSON.parseObject(json);
        GeneralResultBean<T> bean = new GeneralResultBean<>();
        bean.setResultcode(object.getString("resultcode"));
        bean.setResultdesc(object.getString("resultdesc"));
        if (object.get("result") != null) {
            bean.setResult(object.getObject("result", clazz));
        }
        return bean;
    }
}
