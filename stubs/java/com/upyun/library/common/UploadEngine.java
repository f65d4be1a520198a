// Stand-in for the UpYun upload SDK's form upload (com.upyun.library).
package com.upyun.library.common;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.upyun.library.listener.UpCompleteListener;
import com.upyun.library.listener.UpProgressListener;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class UploadEngine {

    private static final UploadEngine INSTANCE = new UploadEngine();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static UploadEngine getInstance() {
        return INSTANCE;
    }

    public void formUpload(File file, String policy, String operator, String signature,
                           UpCompleteListener completeListener, UpProgressListener progressListener) {
        String bucket;
        try {
            bucket = new JSONObject(new String(Base64.decode(policy, Base64.DEFAULT), "UTF-8")).optString("bucket");
        } catch (Exception e) {
            bucket = "";
        }
        if (bucket.isEmpty()) {
            complete(completeListener, false, "参数错误");
            return;
        }
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), new FileBody(file, progressListener))
                .addFormDataPart("policy", policy)
                .addFormDataPart("authorization", "UPYUN " + operator + ":" + signature)
                .build();
        // The upyun.form.host system property is read only by this stub. It lets uploads go to a
        // local server such as StubServer instead of the public API host.
        Request request = new Request.Builder()
                .url(System.getProperty("upyun.form.host", "http://v0.api.upyun.com") + "/" + bucket)
                .header("x-upyun-api-version", "2")
                .post(body)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                complete(completeListener, false, e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String text = response.body() != null ? response.body().string() : "";
                complete(completeListener, response.isSuccessful(), text);
            }
        });
    }

    private void complete(UpCompleteListener listener, boolean ok, String result) {
        if (listener != null) {
            mainHandler.post(() -> listener.onComplete(ok, result));
        }
    }

    private class FileBody extends RequestBody {
        private final File file;
        private final UpProgressListener listener;

        FileBody(File file, UpProgressListener listener) {
            this.file = file;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return null;
        }

        @Override
        public long contentLength() {
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            long total = contentLength();
            long written = 0;
            try (Source source = Okio.source(file)) {
                for (long n; (n = source.read(sink.buffer(), 8192)) != -1; ) {
                    sink.flush();
                    written += n;
                    long done = written;
                    if (listener != null) {
                        mainHandler.post(() -> listener.onRequestProgress(done, total));
                    }
                }
            }
        }
    }
}
