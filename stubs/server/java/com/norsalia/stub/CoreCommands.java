// Stands in for the backend's sign-in by SMS code (login/loginByCode): any code of 4 to 6 digits passes; the answer
// carries the app's mini-program id from the data file app.json.
package com.norsalia.stub;

import com.alibaba.fastjson.JSONObject;

public final class CoreCommands {
    private CoreCommands() {
    }

    public static void register(StubServer s) {
        JSONObject app = Data.object("app");
        s.on("login", "loginByCode", r -> {
            String phone = r.str("phone").trim();
            String code = r.str("code").trim();
            if (!phone.matches("1\\d{10}")) throw new Fail("0002", "请输入正确的手机号");
            if (!code.matches("\\d{4,6}")) throw new Fail("0002", "验证码错误");
            String userKey = s.login(phone);
            JSONObject user = s.user(s.userOf(userKey));
            JSONObject result = new JSONObject(true);
            result.put("userKey", userKey);
            result.put("userId", user.getString("userId"));
            result.put("phone", phone);
            result.put("nickName", user.getString("nickName"));
            result.put("headPic", user.getString("headPic"));
            result.put("wxPPRimevalId", app.getString("wxPPRimevalId"));
            return result;
        });
    }
}
