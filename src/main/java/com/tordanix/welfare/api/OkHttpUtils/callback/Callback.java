package com.tordanix.welfare.api.OkHttpUtils.callback;

import okhttp3.Response;

/**
 * A request's callback: the response is parsed off the main thread, the outcome is handed on on
 * the main thread.
 */
public abstract class Callback<T> {

    /** Runs on OkHttp's thread; an exception leads to onError. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onError(Exception e);

    public abstract void onResponse(T response);
}
