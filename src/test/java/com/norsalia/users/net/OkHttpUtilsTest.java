/*
 * Checks how OkHttpUtils.doPost and GeneralOnSubscribe route the answers of the server from
 * TestSupport.server(), whose handlers either return a result or throw a Fail with a code and
 * message. call posts through doPost with a Recorder and waits for its end callback, so each
 * assertion compares the full ordered callback list; in every case shown it begins with start and
 * ends with end. The second test runs GeneralOnSubscribe synchronously with blockingFirst and
 * reads either the result bean or the InterfaceFailException it raises.
 */
package com.norsalia.users.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.stub.Fail;
import com.norsalia.stub.StubServer;
import com.norsalia.users.TestSupport;
import com.norsalia.users.base.ContactUtils;
import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.interfaces.OkHttpListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** OkHttpUtils and GeneralOnSubscribe against the stand-in server: which callback each answer reaches. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

    /** Records the callbacks in order, checking each runs on the main thread. */
    private static class Recorder implements OkHttpListener {
        final List<String> calls = new ArrayList<>();

        /**
         * Fails the request's run if any callback arrives off the main thread, not just records
         * it.
         */
        private void add(String call) {
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            calls.add(call);
        }

        public void start() { add("start"); }
        /**
         * Only the answer's result field is kept, so an answer without one records "success null".
         */
        public void success(String result) { add("success " + JSON.parseObject(result).getString("result")); }
        public void fail(String errorCode, String errorMsg) { add("fail " + errorCode + " " + errorMsg); }
        public void connectFail(String errorMsg) { add("connectFail"); }
        public void end() { add("end"); }
        public void logout() { add("logout"); }
    }

    private static List<String> call(String module, String cmd, Map<String, String> params) {
        Recorder r = new Recorder();
        OkHttpUtils.getInstance().doPost("http://read.api.example/read_interface/cmd/", module, cmd, params, r);
        // Without this wait the list would be returned before the callbacks run.
        TestSupport.await(() -> r.calls.contains("end"));
        return r.calls;
    }

    @Test
    public void listenerGetsSuccessFailLogoutOrConnectFailAsTheServerAnswers() throws IOException {
        StubServer server = TestSupport.server();
        // Echo answers with the word and the requesting user, so the success line proves the user
        // key reached the server.
        server.on("test", "echo", r -> r.params.getString("word") + "@" + r.requireUser());
        server.on("test", "priceChanged", r -> {
            throw new Fail("1002", "price changed");
        });
        ContactUtils.USERKEY = server.login("13900002222");
        Map<String, String> params = new HashMap<>();
        params.put("word", "hi");

        assertEquals(List.of("start", "success hi@" + server.userOf(ContactUtils.USERKEY), "end"),
                call("test", "echo", params));
        // A Fail with code 1002 reaches success with no result instead of the fail callback.
        assertEquals(List.of("start", "success null", "end"), call("test", "priceChanged", params));
        params.put("phone", "13900002222");
        params.put("code", "1");
        // A wrong code for loginByCode reaches fail with the server's code and message.
        assertEquals(List.of("start", "fail 0002 验证码错误", "end"), call("login", "loginByCode", params));

        // A key the server does not know makes echo's user check fail, which reaches logout.
        ContactUtils.USERKEY = "0";
        assertEquals(List.of("start", "logout", "end"), call("test", "echo", params));

        int closedPort;
        // Binding port 0 yields a free port, which is closed again so nothing listens there and
        // the connection is refused.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("norsalia.server", "http://127.0.0.1:" + closedPort);
        try {
            assertEquals(List.of("start", "connectFail", "end"), call("test", "echo", params));
        } finally {
            // Runs even when the assertion above throws, after the server address was pointed at
            // the closed port.
            TestSupport.server();
        }
    }

    @Test
    public void generalOnSubscribeEmitsSuccessAndErrorsWithTheServersCode() {
        StubServer server = TestSupport.server();
        // The handler's whole object, including its own resultcode "x", becomes the result; the
        // outer resultcode is still "0".
        server.on("test", "point", r -> JSONObject.parseObject("{\"resultcode\":\"x\",\"result\":\"" + r.str("id") + "\"}"));
        Map<String, Object> params = new HashMap<>();
        // The id goes in as an Integer and the handler reads it back as the string "7".
        params.put("id", 7);

        GeneralResultBean<JSONObject> ok = Observable.create(new GeneralOnSubscribe<>(
                "http://read.shop.example/read_interface/cmd/", "test", "point", params, JSONObject.class)).blockingFirst();
        assertEquals("0", ok.getResultcode());
        assertEquals("7", ok.getResult().getString("result"));

        // A phone of "1" makes loginByCode fail with code 0002 before any code is checked.
        params.put("phone", "1");
        try {
            Observable.create(new GeneralOnSubscribe<>("http://read.shop.example/read_interface/cmd/", "login",
                    "loginByCode", params, JSONObject.class)).blockingFirst();
            throw new AssertionError("no error");
        } catch (RuntimeException e) {
            InterfaceFailException fail = (InterfaceFailException) e.getCause();
            assertEquals("0002", fail.getErrorCode());
            assertEquals("请输入正确的手机号", fail.getMessage());
        }
    }
}
