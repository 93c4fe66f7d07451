/*
 * Wraps one server command as an RxJava source. subscribe posts on the subscribing thread through
 * OkHttpUtils.doPostExcute and parses the envelope with JsonUtils. On a success code it emits the
 * bean once and completes; any other code signals InterfaceFailException with the code and
 * description. Network failures and bad HTTP statuses are thrown out of subscribe, and RxJava's
 * create turns them into onError.
 */
package com.norsalia.users.net;

import com.norsalia.users.beans.GeneralResultBean;
import com.norsalia.users.exception.InterfaceFailException;
import com.norsalia.users.tools.JsonUtils;

import java.io.IOException;
import java.util.Map;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import okhttp3.Response;

/**
 * One server command as an Observable source: emits the parsed answer when its code is a success
 * ("0" or beginning with "1"), else errors with InterfaceFailException(code, desc); I/O errors
 * with IOException.
 */
public class GeneralOnSubscribe<T> implements ObservableOnSubscribe<GeneralResultBean<T>> {

    private final String url;
    private final String module;
    private final String cmd;
    private final Map<String, ?> params;
    private final Class<T> clazz;

    public GeneralOnSubscribe(String url, String module, String cmd, Map<String, ?> params, Class<T> clazz) {
        this.url = url;
        this.module = module;
        this.cmd = cmd;
        this.params = params;
        this.clazz = clazz;
    }

    @Override
    public void subscribe(ObservableEmitter<GeneralResultBean<T>> emitter) throws Exception {
        String body;
        // try-with-resources closes the response whether the body is read or the status check
        // throws.
        try (Response response = OkHttpUtils.getInstance().doPostExcute(url, module, cmd, params)) {
            if (!response.isSuccessful()) {
                // A non-2xx status fails before the body is read, for example as "HTTP 500".
                throw new IOException("HTTP " + response.code());
            }
            body = response.body().string();
        }
        GeneralResultBean<T> bean = JsonUtils.parseGeneralResult(body, clazz);
        String code = bean.getResultcode();
        // A null code is an error. So is "0001": unlike OkHttpUtils, which calls logout for it,
        // this source signals InterfaceFailException.
        if (code != null && ("0".equals(code) || code.startsWith("1"))) {
            emitter.onNext(bean);
            emitter.onComplete();
        } else {
            emitter.onError(new InterfaceFailException(code, bean.getResultdesc()));
        }
    }
}
