/*
 * Builds CDN URLs for OSS object paths, each carrying a time-limited auth_key query parameter made
 * from an MD5 digest. All overloads funnel into the four-argument signOssUrl, which first makes
 * sure the shared singleton holds the private key from the native JniProvider, then re-encodes the
 * path, signs it and rebuilds the URL on the fixed CDN domain.
 */
package com.leo.afbaselibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.OSSClient;
import com.leo.afbaselibrary.nets.crypt.EncryptUtils;

import java.util.UUID;

public class OssSignUrlUtils {

    private static final String cdn_domain_name = "http://oss-cdn.example";

    private static volatile OssSignUrlUtils ossSignUrlUtils;

    private OssSignUrlUtils() {
    }

    /**
     * Double-checked locking on a volatile field, so concurrent first callers still end up sharing
     * one instance.
     */
    public static OssSignUrlUtils getInstance() {
        if (ossSignUrlUtils == null) {
            synchronized (OssSignUrlUtils.class) {
                if (ossSignUrlUtils == null) {
                    ossSignUrlUtils = new OssSignUrlUtils();
                }
            }
        }
        return ossSignUrlUtils;
    }

    private String cdn_private_key;

    private OssClientTokenProvider mOssClientTokenProvider;

    public void setOssClientTokenProvider(OssClientTokenProvider ossClientTokenProvider) {
        this.mOssClientTokenProvider = ossClientTokenProvider;
    }


    /**
     * The position fills the t_ value of the OSS video snapshot process parameter, and the URL is
     * valid for 3600 seconds.
     */
    public String signOssUrlVideoFrame(Context context, String origUrl, long position) {
        return signOssUrl(
                context,
                origUrl,
                3600,
                String.format("video/snapshot,t_%s,f_png,w_0,h_0,m_fast", position));
    }

    public String signOssUrl(Context context, String origUrl) {
        return signOssUrl(context, origUrl, 3600, null);
    }

    public String signOssUrlLong(Context context, String origUrl) {
        // 60 * 60 * 3 = 10800 seconds, three hours.
        return signOssUrl(context, origUrl, 60L * 60 * 3, null);
    }

    public String signOssUrl(Context context, String origUrl, long validTime) {
        return signOssUrl(context, origUrl, validTime, null);
    }

    public String signOssUrl(Context context, String origUrl, String resizeParam) {
        return signOssUrl(context, origUrl, 3600, resizeParam);
    }

    /**
     * @param origUrl    原始的oss文件路径
     * @param validTime  签名有效时长，单位秒
     * @param resizeParam OSS处理参数（x-oss-process），为空时不附加
     * @return 签名后的url，出错时返回原始url
     */
    public String signOssUrl(Context context, String origUrl, long validTime, String resizeParam) {
        // Starts as the original URL, so any exception inside the try returns it unchanged.
        String authorizedUrl = origUrl;
        initCdnPrivateKey(context);
        // 对原始URL进行编码
        String encodedUrl = origUrl != null ? Uri.encode(origUrl, "-![.:/,%?&=]") : "";
        try {
            // 获取URL的路径部分
            Uri uri = Uri.parse(encodedUrl);
            String path = uri.getPath();
            if (path != null && path.length() > 0) {
                path = path.substring(1);
            }else {
                path = "";
            }
            path = Uri.encode(path, "-![.:/,%?&=]");
            // 生成唯一随机字符串
            String rand = String.valueOf(UUID.randomUUID()).replaceAll("-", "");
            // 过期时间
            long expireTime = System.currentTimeMillis() / 1000L + validTime;
            // The uid is always 0 here, and the URL hard-codes the same 0 in auth_key.
            int uid = 0;
            String signString =
                    String.format("/%s-%s-%s-%s-%s", path, expireTime, rand, uid, cdn_private_key);
            String signByMd5 = EncryptUtils.encryptMD5ToString(signString);
            // The lowercase hex digest becomes the last field of auth_key, after expireTime, rand
            // and uid.
            String authKey = signByMd5.toLowerCase();
            authorizedUrl= resizeParam != null && !resizeParam.isEmpty()  ?
                    String.format("%s/%s?auth_key=%s-%s-%s-%s&x-oss-process=%s", cdn_domain_name, path, expireTime, rand, 0, authKey,resizeParam) :
                    String.format("%s/%s?auth_key=%s-%s-%s-%s", cdn_domain_name, path, expireTime, rand, 0, authKey);
        }catch (Exception e){
            e.printStackTrace();
        }
        return authorizedUrl;
    }

    public void initCdnPrivateKey(Context context){
        // The key is cached after the first non-empty result, and an empty result is fetched again
        // on the next call.
        if(TextUtils.isEmpty(cdn_private_key)){
            cdn_private_key = JniProvider.getParam(context, 4);
        }
    }

    public interface OssClientTokenProvider {
        OSSClient getOssClient(String objectKey);
    }
}
