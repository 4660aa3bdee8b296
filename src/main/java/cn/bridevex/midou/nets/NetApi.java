/*
 * Declares the server calls as a Retrofit interface, with each method returning an RxJava
 * Observable of the parsed response. Paths are relative and resolve against the base URL that Net
 * supplies, and Net is declared as BaseNet<NetApi>. Most calls are POSTs that carry their
 * arguments in the URL query string through @Query. Methods marked @FormUrlEncoded send @Field or
 * @FieldMap values as a form body instead. Paged lists take a page number and come back wrapped in
 * PageListEntity, while some lists come back as bare Lists with no paging.
 */
package cn.bridevex.midou.nets;

import cn.bridevex.midou.entities.AdvertisionEntity;
import cn.bridevex.midou.entities.AppShareInfo;
import cn.bridevex.midou.entities.AttentionConfirmEntity;
import cn.bridevex.midou.entities.BabyCodeEntity;
import cn.bridevex.midou.entities.BabyDetailEntity;
import cn.bridevex.midou.entities.BabyEntity;
import cn.bridevex.midou.entities.BabyInfoEntity;
import cn.bridevex.midou.entities.BabyNumberEntity;
import cn.bridevex.midou.entities.BetweenEntity;
import cn.bridevex.midou.entities.BlacklistEntity;
import cn.bridevex.midou.entities.DynamicEntity;
import cn.bridevex.midou.entities.GradeBabyEntity;
import cn.bridevex.midou.entities.GradeInfoEntity;
import cn.bridevex.midou.entities.GradeParentEntity;
import cn.bridevex.midou.entities.GradeTeacherEntity;
import cn.bridevex.midou.entities.GradenoticeEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.MessageEntity;
import cn.bridevex.midou.entities.MybabylistEntity;
import cn.bridevex.midou.entities.NoticeDetailEntity;
import cn.bridevex.midou.entities.ObjectIdEntity;
import cn.bridevex.midou.entities.OssUploadParams;
import cn.bridevex.midou.entities.ParentsCodeEntity;
import cn.bridevex.midou.entities.ParentsHomeEntity;
import cn.bridevex.midou.entities.SchoolInfoEntity;
import cn.bridevex.midou.entities.SearchEntity;
import cn.bridevex.midou.entities.SearchMusicEntity;
import cn.bridevex.midou.entities.ShareLinkEntity;
import cn.bridevex.midou.entities.TabPagerEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.entities.UnreadEntity;
import cn.bridevex.midou.entities.UploadParamsEntity;
import cn.bridevex.midou.entities.UserEntity;
import cn.bridevex.midou.entities.UserThacherEntity;
import cn.bridevex.midou.entities.UserkinsfolkEntity;
import cn.bridevex.midou.entities.VersionEntity;

import com.leo.afbaselibrary.nets.entities.PageListEntity;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 网络api
 * */
public interface NetApi {

    /** 基础地址 */
    String baseUrl = "https://app-server.example/rest/";
    /** 正式域名地址 */
    String domainName = "https://app-server.example/rest/";
    /** RAP地址 */
    String rapUrl = "http://203.0.113.10:48080/app/mock/21/";

    /**
     * Host name only, with no scheme or trailing slash, unlike the full URL constants above.
     */
    String endpoint = "oss-cn-shanghai.aliyuncs.com";

    /**
     * Takes no arguments. The relative path joins the base URL, which ends in "/rest/", giving
     * ".../rest/common/advertising".
     */
    @POST("common/advertising")
    Observable<AdvertisionEntity> advertising();

    @POST("common/sendsms")
    Observable<String> getVerifyCode(@Query("phone") String phone,@Query("type") String type);

    /**
     * All five profile values travel in the query string, so a long photo URL lengthens the
     * request line. Any null argument is dropped.
     */
    @POST("common/login/wechat")
    Observable<LoginResultEntity> login(@Query("openid") String openid,@Query("unionid") String unionid,@Query("photo") String photo,@Query("nickname") String nickname,@Query("sex") String sex);

    @FormUrlEncoded
    @POST("user/push")
    Observable<String> bindPushId(@Field("push_id") String push_id,@Field("device_type") String device_type);

    /**
     * page is a primitive int, so it is always sent, even when it is 0.
     */
    @POST("common/search")
    Observable<SearchEntity> commonsearch(@Query("search_key") String search_key,@Query("page") int page);

    @FormUrlEncoded
    @POST("parents/info/modify")
    Observable<String> parentsinfomodify(@FieldMap Map<String, Object> params);

    /**
     * Paged list for the grade given by object_id, with each page wrapped in PageListEntity.
     */
    @POST("grade/baby_list")
    Observable<PageListEntity<GradeBabyEntity>> gradebaby_list(@Query("object_id") String object_id,@Query("page") int page);

    @POST("grade/parent")
    Observable<PageListEntity<GradeParentEntity>> gradeparent(@Query("object_id") String object_id,@Query("page") int page);

    /**
     * A GET, unlike most calls here, with no parameters.
     */
    @GET("common/ossUploadParams")
    Observable<OssUploadParams> ossUploadParams();

    @POST("school/info")
    Observable<SchoolInfoEntity> schoolinfo(@Query("object_id") String object_id);

    @POST("user/kinsfolk")
    Observable<UserkinsfolkEntity> userkinsfolk();

    @POST("user/teacher")
    Observable<UserThacherEntity> userteacher();

    @GET("common/qiniuToken")
    Observable<UploadParamsEntity> getUploadToken();

    @POST("grade/detail")
    Observable<GradeInfoEntity> gradeinfo(@Query("object_id") String object_id);

    @POST("grade/notice_list")
    Observable<PageListEntity<GradenoticeEntity>> gradenotice_list(@Query("object_id") String object_id,@Query("page") int page);

    @POST("grade/teacher")
    Observable<PageListEntity<GradeTeacherEntity>> gradeteacher(@Query("object_id") String object_id,@Query("page") int page);

    /**
     * Returns a bare list rather than a PageListEntity, so there is no page argument.
     */
    @POST("grade/list")
    Observable<List<String>> gradelist();

    @POST("baby/list/my")
    Observable<List<MybabylistEntity>> mybabylist();

    /**
     * relation_id is a boxed Long, so passing null leaves it out of the query rather than sending
     * a value.
     */
    @POST("baby/qrcode")
    Observable<BabyCodeEntity> babyqrcode(@Query("object_id") String object_id, @Query("relation_id") Long relation_id);

    @POST("baby/number")
    Observable<BabyNumberEntity> babynumber();

    /**
     * sex is a primitive int and always sent. Each of the four strings is dropped if it is null.
     */
    @POST("baby/add")
    Observable<String> babyadd(@Query("photo") String photo,@Query("name") String name, @Query("birth") String birth,@Query("relation") String relation, @Query("sex") int sex);

    @POST("baby/remove")
    Observable<String> babyremove(@Query("object_id") String object_id);

    @POST("baby/detail")
    Observable<BabyDetailEntity> babydetail(@Query("object_id") String object_id);

    /**
     * Overloaded with the next method on the same path. This form sends only page and type, with
     * no object_id.
     */
    @POST("action/action_list")
    Observable<PageListEntity<DynamicEntity>> actionactionlist(@Query("page") int page,@Query("type") String type);

    /**
     * The parameter named baby_id is sent under the query key object_id.
     */
    @POST("action/action_list")
    Observable<PageListEntity<DynamicEntity>> actionactionlist(@Query("object_id") String baby_id,@Query("page") int page,@Query("type") String type);

    /**
     * messageId is a primitive long, so it is always present in the query.
     */
    @GET("account/messageDetail")
    Observable<MessageEntity> messageDetails(@Query("messageId") long messageId);


    /**
     * No arguments. Only the path selects this call.
     */
    @POST("common/loginout")
    Observable<String> commonloginout();

    @POST("parents/tag/add")
    Observable<String> parentstagadd(@Query("object_id") String object_id,@Query("name") String name);

    @POST("parents/home")
    Observable<ParentsHomeEntity> parentshome(@Query("object_id") String object_id);

    @POST("parents/bgimg")
    Observable<String> parentsbgimg(@Query("bgimg") String bgimg);

    @POST("action/share_link")
    Observable<ShareLinkEntity> actionsharelink(@Query("object_id") String object_id);

    @POST("baby/share_link")
    Observable<ShareLinkEntity> babysharelink(@Query("object_id") String object_id);

    @POST("user/message/baby_verify")
    Observable<AttentionConfirmEntity> attentionconfirm(@Query("object_id") String object_id);

    /**
     * relation_id is a String here but a Long in babyqrcode, so callers holding a number must
     * convert it to text.
     */
    @POST("user/message/baby_verify/through")
    Observable<String> babyverifyThrough(@Query("object_id") String object_id,@Query("relation_id") String relation_id);

    @POST("user/message/baby_verify/remove")
    Observable<String> babyverifyRemove(@Query("object_id") String object_id);

    @POST("grade/invitation/parent")
    Observable<ParentsCodeEntity> qrcodeteacher(@Query("object_id") String object_id);

    @POST("grade/notice/detail")
    Observable<NoticeDetailEntity> noticedetail(@Query("object_id") String object_id);

    @POST("grade/notice/read")
    Observable<String> noticeread(@Query("object_id") String object_id);

    @POST("user/photo")
    Observable<String> photoimg();

    @POST("action/visible_method")
    Observable<String> actionvisiblemethod(@Query("object_id") String object_id,@Query("method") String method);

    /**
     * This method and the next share one path and differ only in the entity type the reply list is
     * parsed into.
     */
    @POST("action/comments")
    Observable<PageListEntity<DynamicEntity.ReplyListBean>> actioncommentslist(@Query("object_id") String object_id, @Query("page") int page);

    @POST("action/comments")
    Observable<PageListEntity<SearchEntity.ActionListBean.ReplyListBean>> actionsearchcommentslist(@Query("object_id") String object_id, @Query("page") int page);

    @POST("action/comment/remove")
    Observable<String> deletecomments(@Query("object_id") String object_id);

    @POST("action/praise")
    Observable<String> actionpraise(@Query("object_id") String object_id);

    @POST("action/blacklist")
    Observable<String> actionblacklist(@Query("object_id") String object_id);

    @POST("action/report")
    Observable<String> actionreport(@Query("object_id") String object_id);

    @POST("action/remove")
    Observable<String> actionremove(@Query("object_id") String object_id);

    /**
     * Overloaded with the next method. This version never sends a reply parameter.
     */
    @POST("action/reply")
    Observable<String> actionreply(@Query("object_id") String object_id,@Query("content") String content);

    /**
     * Adds reply to the query. Passing null for reply sends the same request as the two-argument
     * form, because Retrofit drops null values.
     */
    @POST("action/reply")
    Observable<String> actionreply(@Query("object_id") String object_id, @Query("content") String content, @Query("reply") String reply);

    @FormUrlEncoded
    @POST("action/release")
    Observable<String> actionrelease(@FieldMap Map<String, Object> params);


    @POST("action/detail")
    Observable<DynamicEntity> dynamicdetail(@Query("object_id") String object_id);

    @POST("action/search/music/type")
    Observable<List<TabPagerEntity>> actionsearchmusictype();

    /**
     * The two Boolean flags are boxed. Null leaves a flag out of the query, while true or false is
     * sent as the text "true" or "false".
     */
    @POST("action/search/music")
    Observable<PageListEntity<SearchMusicEntity>> actionsearchmusic(@Query("page") int page, @Query("type_id") String type_id, @Query("collection") Boolean collection, @Query("recommend") Boolean recommend);

    @POST("action/search/music/collection")
    Observable<String> actionsearchmusiccollection(@Query("object_id") String object_id);

    @POST("common/get_last_version  ")
    Observable<VersionEntity> getLatestVersion(@Query("version") String version, @Query("platform") String platform);

    /**
     * A GET with no arguments, parsed into a UserEntity.
     */
    @GET("account/profile")
    Observable<UserEntity> profile();

    @GET("account/shareInfo")
    Observable<AppShareInfo> shareInfo();

    /**
     * 腾讯cos存储桶
     */
    @POST("common/tencent/key")
    Observable<TenXunUploadParams> commontencentkey();

    @POST("common/tencent/video/sign")
    Observable<String> videokey();

    /**
     * bind is a primitive boolean and is always sent, as the form text "true" or "false".
     */
    @FormUrlEncoded
    @POST("common/sendsms")
    Observable<String> bindOperate(@Field("bind") boolean bind, @Field("thirdId") String thirdId, @Field("type") String type);

    @GET("account/unreadNumber")
    Observable<UnreadEntity> unreadNumber();

    /**
     * Sends ten form fields in one body. Each non-null argument becomes a field, and null ones are
     * left out.
     */
    @FormUrlEncoded
    @POST("account/register")
    Observable<LoginResultEntity> register(@Field("type") String type,
                                           @Field("mobile") String mobile,
                                           @Field("password") String password,
                                           @Field("thirdId") String thirdId,
                                           @Field("nick") String nick,
                                           @Field("avatar") String avatar,
                                           @Field("code") String code,
                                           @Field("deviceId") String deviceId,
                                           @Field("deviceName") String deviceName,
                                           @Field("deviceType") String deviceType);

    /**
     * Parses the response into a UserEntity rather than a plain String.
     */
    @FormUrlEncoded
    @POST("account/modifyProfile")
    Observable<UserEntity> modifyProfile(@Field("nick") String nick, @Field("avatar") String avatar);

    /**
     * The password values go in the form body, not in the URL query string.
     */
    @FormUrlEncoded
    @POST("account/resetPassword")
    Observable<String> resetPassword(@Field("mobile") String mobile, @Field("code") String code, @Field("newPassword") String newPassword);

    /**
     * Both passwords are sent as form fields, so neither appears in the URL.
     */
    @FormUrlEncoded
    @POST("account/changePassword")
    Observable<String> changePassword(@Field("oldPassword") String oldPassword, @Field("newPassword") String newPassword);

    @POST("common/bind/phone")
    Observable<String> bindMobile(@Query("phone") String phone, @Query("verify") String verify, @Header("token") String token);

    @POST("account/logout")
    Observable<String> logout();

    //==========================消息接口=================================

    @POST("account/messageRead")
    @FormUrlEncoded
    Observable<String> messageRead(@Field("messageId") long messageId);

    /**
     * Paged system messages, with page as the only query value.
     */
    @POST("user/system_message_list")
    Observable<PageListEntity<MessageEntity>> messages(@Query("page") int page);

    /** 我与宝贝的关系 */
    @POST("common/relation")
    Observable<List<BetweenEntity>> relation();

    /** 添加自定义关系 */
    @POST("common/relation_add")
    Observable<ObjectIdEntity> relationadd(@Query("name")String name);

    //---------------------------宝贝模块---------------------------------------
    /** 宝贝列表 */
    @POST("baby/list")
    Observable<List<BabyEntity>> babylist();

    /** 修改宝贝资料 */
    @FormUrlEncoded
    @POST("baby/editor")
    Observable<String> babyeditor(@FieldMap Map<String, Object> params);

    /** 基础信息 */
    @POST("baby/basic")
    Observable<BabyInfoEntity> babyinfo();

    /**
     * Returns an unpaged list of blacklist entries.
     */
    @POST("user/blacklist")
    Observable<List<BlacklistEntity>> userblacklist();

    /**
     * Both ids are Strings in the query, and a null one is left out.
     */
    @POST("user/kinsfolk/change")
    Observable<String> userkinsfolkchange(@Query("object_id") String object_id, @Query("relation_id") String relation_id);

    @POST("user/kinsfolk/remove")
    Observable<String> userkinsfolkremove(@Query("object_id") String object_id);

    @POST("user/blacklist/remove")
    Observable<String> userblacklistremove(@Query("object_id") String object_id);

    /**
     * type is a primitive int, so it is always present in the query.
     */
    @POST("common/h5/agreement")
    Observable<String> richText(@Query("type") int type);

    /**
     * images is a single String, so any set of images must be packed into one string before the
     * call.
     */
    @POST("user/feedback")
    Observable<String> feedback(@Query("content") String content, @Query("images") String images);

    /**
     * The only call here whose result is parsed as an Integer.
     */
    @POST("user/message/unread_count")
    Observable<Integer> messageUnreadcount();
}
