/*
 * Fluent builders collect a URL, query or form values and headers, then build() turns them into an
 * OkHttp Request wrapped in a RequestCall, which sends it on the single client from getClient().
 * Values and headers go out in the order they were added. A GET puts the values in the query
 * string. A POST sends a URL-encoded form, or a multipart form once any file is added. A string
 * POST sends only its content as the body.
 */
package com.tordanix.welfare.api.OkHttpUtils;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builders over one shared OkHttpClient: get() for query requests, post() for form and file
 * uploads, postString() for a ready-made text body. build() gives a RequestCall to execute.
 */
public class OkHttpUtils {
    /**
     * Created on the first getClient() call and reused afterwards, so every request shares one
     * connection pool and one set of timeouts.
     */
    private static OkHttpClient client;

    /**
     * synchronized so that two threads calling at once cannot each see null and build separate
     * clients.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .build();
        }
        return client;
    }

    /**
     * Each call returns a new builder, so values and headers from one request never carry into
     * another.
     */
    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static PostFormBuilder post() {
        return new PostFormBuilder();
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    /**
     * The unchecked cast is sound because each subclass passes itself as B (GetBuilder extends
     * Builder<GetBuilder>), so chained calls keep the subclass type and its extra methods.
     */
    @SuppressWarnings("unchecked")
    public abstract static class Builder<B extends Builder<B>> {
        protected String url;
        /**
         * Insertion order is kept; adding a key again replaces its value but keeps its first
         * position.
         */
        protected final Map<String, String> params = new LinkedHashMap<>();
        /**
         * Holds one value per name; request() adds them in insertion order.
         */
        protected final Map<String, String> headers = new LinkedHashMap<>();

        public B url(String url) {
            this.url = url;
            return (B) this;
        }

        /** Null values are left out. */
        public B params(Map<String, String> params) {
            if (params != null) {
                for (Map.Entry<String, String> e : params.entrySet()) {
                    addParams(e.getKey(), e.getValue());
                }
            }
            return (B) this;
        }

        /**
         * A null value is dropped, so an earlier non-null value for the same key stays in place.
         */
        public B addParams(String key, String value) {
            if (value != null) {
                params.put(key, value);
            }
            return (B) this;
        }

        public B addHeader(String key, String value) {
            headers.put(key, value);
            return (B) this;
        }

        /**
         * Starts every request with all collected headers; each build() then adds the URL, method
         * and body.
         */
        protected Request.Builder request() {
            Request.Builder builder = new Request.Builder();
            for (Map.Entry<String, String> e : headers.entrySet()) {
                builder.addHeader(e.getKey(), e.getValue());
            }
            return builder;
        }

        public abstract RequestCall build();
    }

    public static class GetBuilder extends Builder<GetBuilder> {
        @Override
        public RequestCall build() {
            // HttpUrl.get throws on a malformed URL, so a bad url fails here at build() rather
            // than when executed.
            HttpUrl.Builder u = HttpUrl.get(url).newBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                u.addQueryParameter(e.getKey(), e.getValue());
            }
            return new RequestCall(request().url(u.build()).get().build());
        }
    }

    public static class PostFormBuilder extends Builder<PostFormBuilder> {
        /**
         * Keyed by part name in step with fileNames; addFile writes both maps, so a repeated name
         * replaces both the file and its filename.
         */
        private final Map<String, File> files = new LinkedHashMap<>();
        private final Map<String, String> fileNames = new LinkedHashMap<>();

        public PostFormBuilder addFile(String name, String filename, File file) {
            files.put(name, file);
            fileNames.put(name, filename);
            return this;
        }

        @Override
        public RequestCall build() {
            RequestBody body;
            // With no files the body is application/x-www-form-urlencoded; with any file it is
            // multipart, with the text values written before the file parts.
            if (files.isEmpty()) {
                FormBody.Builder form = new FormBody.Builder();
                for (Map.Entry<String, String> e : params.entrySet()) {
                    form.add(e.getKey(), e.getValue());
                }
                body = form.build();
            } else {
                MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
                for (Map.Entry<String, String> e : params.entrySet()) {
                    multipart.addFormDataPart(e.getKey(), e.getValue());
                }
                for (Map.Entry<String, File> e : files.entrySet()) {
                    // Only the last path segment of the given filename is sent, e.g. "dir/a.jpg"
                    // becomes "a.jpg"; the file's bytes are sent as application/octet-stream.
                    multipart.addFormDataPart(e.getKey(), new File(fileNames.get(e.getKey())).getName(),
                            RequestBody.create(e.getValue(), MediaType.get("application/octet-stream")));
                }
                body = multipart.build();
            }
            return new RequestCall(request().url(url).post(body).build());
        }
    }

    public static class PostStringBuilder extends Builder<PostStringBuilder> {
        /**
         * Starts as "", so build() without content() sends an empty body.
         */
        private String content = "";

        public PostStringBuilder content(String content) {
            // A null is stored as "" to keep that rule.
            this.content = content == null ? "" : content;
            return this;
        }

        @Override
        public RequestCall build() {
            // The body is content alone, labelled UTF-8 JSON; params are not added to this
            // request.
            RequestBody body = RequestBody.create(content, MediaType.get("application/json; charset=utf-8"));
            return new RequestCall(request().url(url).post(body).build());
        }
    }
}
