package com.norsalia.users.interfaces;

/**
 * Callbacks of one OkHttpUtils request, all on the main thread: start, then success / fail /
 * connectFail / logout, then end.
 */
public interface OkHttpListener {

    void start();

    /** resultcode "0" or a code beginning with "1": the whole answer. */
    void success(String result);

    /** Any other resultcode, with the server's resultdesc. */
    void fail(String errorCode, String errorMsg);

    /** The request did not reach the server or got no answer. */
    void connectFail(String errorMsg);

    void end();

    /** The user key is unknown to the server ("0001"). */
    void logout();
}
