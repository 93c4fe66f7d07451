// Stands in for the backend's non-"0" answers: a command throws it to answer {resultcode: code, resultdesc: desc}.
package com.norsalia.stub;

public class Fail extends Exception {
    public final String code;
    public final String desc;
    public final Object result;

    public Fail(String code, String desc) {
        this(code, desc, null);
    }

    /** A code beginning with "1" counts as success for the app; such an answer may still carry a result. */
    public Fail(String code, String desc, Object result) {
        super(code + " " + desc);
        this.code = code;
        this.desc = desc;
        this.result = result;
    }

    public Fail(String code) {
        this(code, "0001".equals(code) ? "请先登录" : "操作失败");
    }
}
