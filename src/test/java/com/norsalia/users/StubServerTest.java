/*
 * Drives the StubServer over real HttpURLConnection calls. Some calls are form posts carrying
 * module, cmd, userKey and a JSON params field; one is a multipart upload whose returned URL is
 * then fetched. The assertions pin down the JSON fields resultcode, resultdesc and result, and how
 * login keys map to phone numbers.
 */
package com.norsalia.users;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.norsalia.stub.StubServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import org.junit.Test;

/** The stand-in server core over plain HTTP: login keys, its error codes, uploads served back. */
public class StubServerTest {
    // the routed URLs of other tests in this JVM lead to the server TestSupport started
    private static final StubServer server = TestSupport.server();

    @Test
    public void loginGivesOneKeyPerPhoneAndCommandsAnswerTheirCodes() throws IOException {
        // Logging in one phone with code 1234 and then 654321 yields one key, and a different
        // phone yields another. server.login(phone) returns the same key without HTTP.
        String key = login("13912345678", "1234").getJSONObject("result").getString("userKey");
        assertEquals(key, login("13912345678", "654321").getJSONObject("result").getString("userKey"));
        assertNotEquals(key, login("13912345679", "1234").getJSONObject("result").getString("userKey"));
        assertEquals(key, server.login("13912345678"));
        // A two-digit code is refused with resultcode 0002.
        assertEquals("0002", login("13912345678", "12").getString("resultcode"));

        // No handler is registered for module nope and cmd none, so the server answers 0404 and
        // names the pair in resultdesc.
        JSONObject unknown = JSON.parseObject(post("module=nope&cmd=none"));
        assertEquals("0404", unknown.getString("resultcode"));
        assertEquals("unknown command nope/none", unknown.getString("resultdesc"));

        // Registers a handler that only requires a logged-in user. userKey 0 gets 0001, while the
        // real key gets its user back as result, matching server.userOf.
        server.on("test", "whoami", r -> r.requireUser());
        assertEquals("0001", JSON.parseObject(post("module=test&cmd=whoami&userKey=0")).getString("resultcode"));
        JSONObject me = JSON.parseObject(post("module=test&cmd=whoami&params=%7B%7D&userKey=" + key));
        assertEquals(server.userOf(key), me.getString("result"));
    }

    @Test
    public void uploadIsServedBack() throws IOException {
        byte[] picture = {(byte) 0xff, (byte) 0xd8, 1, 2, 13, 10, 0, (byte) 0xd9};
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/xtwl_universal_interface/upload").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=XyZ");
        try (OutputStream out = c.getOutputStream()) {
            // Writes one multipart part by hand: the boundary XyZ must match the Content-Type
            // header, and the closing --XyZ-- ends the body.
            out.write(("--XyZ\r\nContent-Disposition: form-data; name=\"file\"; filename=\"a.jpg\"\r\n"
                    + "Content-Type: image/jpeg\r\n\r\n").getBytes(StandardCharsets.UTF_8));
            out.write(picture);
            out.write("\r\n--XyZ--\r\n".getBytes(StandardCharsets.UTF_8));
        }
        String url = new String(read(c.getInputStream()), StandardCharsets.UTF_8);
        // The response body is the plain URL of the stored file, here /files/1.jpg under the
        // server's base URL. Fetching it must return exactly the bytes sent.
        assertEquals(server.url() + "/files/1.jpg", url);
        assertArrayEquals(picture, read(new URL(url).openStream()));
    }

    private static JSONObject login(String phone, String code) throws IOException {
        // params is a JSON object, URL-encoded so its quotes and braces survive the form body.
        // userKey is sent empty.
        String params = URLEncoder.encode("{\"phone\":\"" + phone + "\",\"code\":\"" + code + "\"}", "UTF-8");
        return JSON.parseObject(post("module=login&cmd=loginByCode&userKey=&params=" + params));
    }

    private static String post(String form) throws IOException {
        // The path is arbitrary; the server picks the handler from the module and cmd form fields.
        HttpURLConnection c = (HttpURLConnection) new URL(server.url() + "/any/cmd/").openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        return new String(read(c.getInputStream()), StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        in.transferTo(out);
        in.close();
        return out.toByteArray();
    }
}
