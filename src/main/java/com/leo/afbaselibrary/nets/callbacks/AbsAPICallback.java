/*
 * Adapts an RxJava Observer so that subclasses handle only results and one typed error: onError
 * sorts any throwable into an ApiException with a code and a text to show. Subscribing and
 * completion are ignored, so nothing here cancels a request or marks its end.
 */
package com.leo.afbaselibrary.nets.callbacks;

import com.google.gson.JsonParseException;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

import org.json.JSONException;

import java.io.IOException;
import java.text.ParseException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer of one request: results go to onNext, every failure to onResultError as an ApiException
 * carrying a text to show.
 */
public abstract class AbsAPICallback<T> implements Observer<T> {
    /**
     * These local codes cover failures that bring no server or HTTP code; server and HTTP errors
     * keep their own codes.
     */
    private static final int UNKNOWN_ERROR = 1000;
    private static final int PARSE_ERROR = 1001;
    private static final int NETWORK_ERROR = 1002;

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onError(Throwable e) {
        ApiException ex;
        // An ApiException passes through unchanged, and a ResultException keeps the server's code
        // and message, e.g. status 401 with message m becomes ApiException 401, m.
        if (e instanceof ApiException) {
            ex = (ApiException) e;
        } else if (e instanceof ResultException) {
            ResultException re = (ResultException) e;
            ex = new ApiException(e, re.getCode(), re.getMessage());
        } else if (e instanceof HttpException) {
            // HTTP failures keep the status code, e.g. 500, but show a generic network text.
            ex = new ApiException(e, ((HttpException) e).code(), "网络错误");
        } else if (e instanceof IOException) {
            // Any other IOException, such as a timeout or a refused connection, maps to
            // NETWORK_ERROR 1002.
            ex = new ApiException(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        } else if (e instanceof JsonParseException || e instanceof JSONException || e instanceof ParseException) {
            ex = new ApiException(e, PARSE_ERROR, "数据解析错误");
        } else {
            // Anything not matched above becomes 1000 with a generic text, and the original
            // throwable is passed into the ApiException.
            ex = new ApiException(e, UNKNOWN_ERROR, "未知错误");
        }
        onResultError(ex);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void onResultError(ApiException ex);
}
