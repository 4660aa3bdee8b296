package com.leo.afbaselibrary.nets;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.leo.afbaselibrary.nets.entities.ResultEntity;
import com.leo.afbaselibrary.nets.exceptions.ResultException;

import java.io.IOException;
import java.io.InputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Builds the Retrofit api T once: every request carries the token, device id and api version
 * headers, and every answer is unwrapped from {"status","message","content"} (a status other than
 * 200 fails with ResultException). The system property midou.server, when set, replaces
 * getBaseUrl().
 */
public abstract class BaseNet<T> {
    private static final String TAG = "BaseNet";

    private T api;

    protected abstract Context getContext();

    /** asset names of the certificates trusted for https */
    protected abstract String[] getCertificateNames();

    public abstract String getToken();

    public abstract String getDeviceId();

    protected abstract String getBaseUrl();

    /** address of a mock API; the requests always use the base URL above */
    protected abstract String getCustomUrl();

    protected abstract boolean isNeedHttps();

    /** last change of a request before it is sent */
    protected abstract Request dealRequest(Request request) throws IOException;

    public synchronized T getApi() {
        if (api == null) {
            String baseUrl = System.getProperty("midou.server", getBaseUrl());
            OkHttpClient.Builder client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> chain.proceed(dealRequest(chain.request().newBuilder()
                            .header("token", getToken())
                            .header("AndroidDeviceId", getDeviceId())
                            .header("ApiVersion", "1")
                            .build())));
            if (isNeedHttps() && baseUrl.startsWith("https")) {
                pinCertificates(client);
            }
            @SuppressWarnings("unchecked")
            Class<T> apiClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
            api = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client.build())
                    .addConverterFactory(new EnvelopeConverterFactory())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(apiClass);
        }
        return api;
    }

    /** drops the api so that the next getApi() builds it again */
    public synchronized void clear() {
        api = null;
    }

    /**
     * Trusts only the certificates named by getCertificateNames(); if they cannot be read the
     * system trust is kept.
     */
    private void pinCertificates(OkHttpClient.Builder client) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            String[] names = getCertificateNames();
            for (int i = 0; i < names.length; i++) {
                try (InputStream in = getContext().getAssets().open(names[i])) {
                    keyStore.setCertificateEntry("cert" + i, factory.generateCertificate(in));
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager trustManager = (X509TrustManager) tmf.getTrustManagers()[0];
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, new X509TrustManager[]{trustManager}, null);
            client.sslSocketFactory(ssl.getSocketFactory(), trustManager);
        } catch (IOException | GeneralSecurityException e) {
            Log.w(TAG, "certificates not loaded, system trust kept", e);
        }
    }

    /**
     * Unwraps the envelope. Empty content becomes the message (or "") for String and an empty
     * list for lists, since a stream cannot carry null; for other types it is an error.
     */
    private static class EnvelopeConverterFactory extends Converter.Factory {
        private final Gson gson = new Gson();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            return body -> {
                ResultEntity result;
                try (ResponseBody b = body) {
                    result = gson.fromJson(b.charStream(), ResultEntity.class);
                }
                if (result.getStatus() != 200) {
                    throw new ResultException(result.getStatus(), result.getMessage());
                }
                JsonElement content = result.getContent();
                if (content == null || content.isJsonNull()) {
                    if (type == String.class) {
                        return result.getMessage() == null ? "" : result.getMessage();
                    }
                    if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() == List.class) {
                        return new ArrayList<>();
                    }
                    throw new ResultException(9001, "返回参数异常");
                }
                if (type == String.class) {
                    return content.isJsonPrimitive() ? content.getAsString() : content.toString();
                }
                return gson.fromJson(content, type);
            };
        }
    }
}
