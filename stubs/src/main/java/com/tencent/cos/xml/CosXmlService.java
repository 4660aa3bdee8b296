// Stand-in for Tencent COS's CosXmlService (the COS SDK is not available here).
package com.tencent.cos.xml;

import android.content.Context;
import android.util.Log;

import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Sends objects to the store: an HTTP PUT of the file to <cos.endpoint><bucket><cosPath>, with
 * the credentials' id and session token as headers.
 */
public class CosXmlService {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    private final CosXmlServiceConfig config;
    private final QCloudCredentialProvider credentialProvider;

    public CosXmlService(Context context, CosXmlServiceConfig config, QCloudCredentialProvider credentialProvider) {
        this.config = config;
        this.credentialProvider = credentialProvider;
    }

    /**
     * The upload's call, not yet started. Throws when there is no endpoint or no credentials (and
     * IllegalArgumentException for an endpoint that is no HTTP URL).
     */
    public Call newPutCall(String bucket, String cosPath, String srcPath) throws QCloudClientException {
        String endpoint = System.getProperty("cos.endpoint");
        if (endpoint == null || endpoint.isEmpty()) {
            throw new QCloudClientException("no COS endpoint (system property cos.endpoint)");
        }
        QCloudLifecycleCredentials credentials = credentialProvider.getCredentials();
        String url = endpoint + bucket + cosPath;
        if (config.debuggable) {
            Log.d("CosXmlService", "PUT " + srcPath + " -> " + url);
        }
        return CLIENT.newCall(new Request.Builder()
                .url(url)
                .header("Authorization", "q-ak=" + credentials.getSecretId())
                .header("x-cos-security-token", String.valueOf(credentials.getToken()))
                .put(RequestBody.create(MediaType.parse("application/octet-stream"), new File(srcPath)))
                .build());
    }
}
