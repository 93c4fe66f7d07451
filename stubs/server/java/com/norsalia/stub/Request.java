// Stands in for a request to the app's backend: the form fields module, cmd, params (JSON) and userKey.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONObject;

public final class Request {
    public final StubServer server;
    public final String module;
    public final String cmd;
    public final JSONObject params;
    /** The form field userKey, or else the params' "userKey". */
    public final String userKey;

    Request(StubServer server, String module, String cmd, JSONObject params, String userKey) {
        this.server = server;
        this.module = module;
        this.cmd = cmd;
        this.params = params;
        this.userKey = userKey == null || userKey.isEmpty() ? params.getString("userKey") : userKey;
    }

    /** The logged-in user's id; an unknown or empty user key answers "0001". */
    public String requireUser() throws Fail {
        String userId = server.userOf(userKey);
        if (userId == null) throw new Fail("0001", "请先登录");
        return userId;
    }

    /** The parameter as a string, "" when absent. */
    public String str(String name) {
        String v = params.getString(name);
        return v == null ? "" : v;
    }
}
