package cn.bridevex.midou.entities;

/**
 * Qiniu upload token and the domain the uploaded keys are served from.
 */
public class UploadParamsEntity {

    private String token;   //上传凭证
    private String domain;  //访问域名

    public String getToken() {
        return token;
    }

    public String getDomain() {
        return domain;
    }
}
