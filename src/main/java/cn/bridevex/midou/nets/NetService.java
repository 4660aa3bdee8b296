/*
 * Wraps each backend call as an RxJava Observable whose work runs on the IO scheduler and whose
 * results arrive on the Android main thread, and hands file uploads to three helpers: TXUpload,
 * NetUpload (built on a Qiniu UploadManager) and AliUpload. A single instance is built on the
 * first getInstance call. Its constructor takes the Net singleton and gives that Net's NetApi to
 * each upload helper, then builds an OSS client for NetApi.endpoint. It also acts as the OSS
 * client provider for OssSignUrlUtils, keeping one OSSClient per endpoint and rebuilding it when a
 * different endpoint is asked for.
 */
package cn.bridevex.midou.nets;

import android.content.Context;
import android.text.TextUtils;

import cn.bridevex.midou.application.App;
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
import cn.bridevex.midou.entities.ParentsCodeEntity;
import cn.bridevex.midou.entities.ParentsHomeEntity;
import cn.bridevex.midou.entities.SchoolInfoEntity;
import cn.bridevex.midou.entities.SearchEntity;
import cn.bridevex.midou.entities.SearchMusicEntity;
import cn.bridevex.midou.entities.ShareLinkEntity;
import cn.bridevex.midou.entities.TabPagerEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.entities.UserEntity;
import cn.bridevex.midou.entities.UserThacherEntity;
import cn.bridevex.midou.entities.UserkinsfolkEntity;
import cn.bridevex.midou.entities.VersionEntity;

import com.alibaba.sdk.android.oss.OSSClient;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;
import com.leo.afbaselibrary.utils.FileUtil;
import com.leo.afbaselibrary.utils.OssSignUrlUtils;
import com.orhanobut.logger.Logger;
import com.qiniu.android.storage.UploadManager;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * Besides forwarding requests, implements OssSignUrlUtils.OssClientTokenProvider so OSS URL
 * signing can get an OSSClient from this object through getOssClient.
 */
public class NetService implements OssSignUrlUtils.OssClientTokenProvider {

    /**
     * Set on the first getInstance call and never cleared here, so every later caller shares the
     * same helpers and cached OSS client.
     */
    private static NetService sInstance = null;
    /**
     * Source of the NetApi; getApi asks it on every request, while the upload helpers get their
     * NetApi once, in the constructor.
     */
    private Net mNet;
    private NetUpload netUpload;
    private AliUpload aliUpload;
    /**
     * Cached client, paired with mOssEndpoint; getOssClient reuses it only while the requested
     * endpoint equals the stored one.
     */
    private OSSClient mOssClient;
    private String mOssEndpoint;
    private TXUpload txUpload;

    private NetService() {
        // Must be assigned first, because every getApi call below dereferences mNet.
        this.mNet = Net.getInstance();
        netUpload = new NetUpload(getApi(), new UploadManager());
        aliUpload = new AliUpload(getApi());
        // Called only for its side effect of building and caching the OSS client for the default
        // endpoint; the returned client is discarded.
        getOssClient(NetApi.endpoint);
        txUpload = new TXUpload(getApi());
    }

    public static NetService getInstance() {
        // Lazy creation: the first call runs the constructor, and every later call returns that
        // same object.
        if (sInstance == null) {
            sInstance = new NetService();
        }
        return sInstance;
    }

    private NetApi getApi() {
        return mNet.getApi();
    }

    /**
     * subscribeOn moves the upstream request onto the IO scheduler, and observeOn delivers onNext,
     * onError and onComplete on the main thread, so subscribers can update views directly; every
     * Observable-returning method in this class passes its stream through here.
     */
    private <K> Observable<K> addSchedulers(Observable<K> observable) {
        return observable.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /*
    腾讯新的文件上传辅助类
     */
    public void uploadFile(BaseActivity context, File data, TXUpload.OnUploadCompletedListener listener) {
        // The uploadFile overloads that take a File differ only in listener type, so the static
        // type of the listener picks TXUpload or NetUpload.
        txUpload.uploadFile(context, data, listener);
    }

    /**
     * Same as the single-file TXUpload call but for a list; how files are sequenced and reported
     * is decided inside TXUpload.
     */
    public void uploadFiles(BaseActivity context, List<File> data, TXUpload.OnUploadCompletedListener listener) {
        txUpload.uploadFiles(context, data, listener);
    }

    /**
     * Raw bytes need an explicit key, unlike the File overloads.
     */
    public void uploadFile(BaseActivity context, byte[] data, String key, NetUpload.OnUploadCompletedListener listener) {
        netUpload.uploadFile(context, data, key, listener);
    }

    public void uploadFile(BaseActivity context, File data, NetUpload.OnUploadCompletedListener listener) {
        // Defaults compress to true; use the four-argument overload to upload the file unchanged.
        netUpload.uploadFile(context, data, listener, true);
    }

    public void uploadFile(BaseActivity context, File data, NetUpload.OnUploadCompletedListener listener, boolean compress) {
        // Only this overload logs the file size before uploading, for example "upload File size:"
        // followed by the size that FileUtil.convertFileSize formats from data.length().
        Logger.i("upload File size:%s", FileUtil.convertFileSize(data.length()));
        netUpload.uploadFile(context, data, listener, compress);
    }

    public void uploadFiles(BaseActivity context, List<File> data, NetUpload.OnUploadCompletedListener listener) {
        // Defaults compress to true, like the single-file overload.
        netUpload.uploadFiles(context, data, listener, true);
    }

    public void uploadFiles(BaseActivity context, List<File> data, NetUpload.OnUploadCompletedListener listener, boolean compress) {
        netUpload.uploadFiles(context, data, listener, compress);
    }

    public void uploadFileByAli(BaseActivity context, File data, AliUpload.OnUploadCompletedListener listener) {
        // Ali uploads always pass compress as true; no overload here lets a caller turn it off.
        aliUpload.uploadFile(context, data, listener, true);
    }

    public void uploadFilesByAli(BaseActivity context, List<File> data, AliUpload.OnUploadCompletedListener listener) {
        aliUpload.uploadFiles(context, data, listener, true);
    }

    /**
     * The string's format comes entirely from NetUpload.getUploadResultString; this method only
     * forwards to it.
     */
    public String getUploadResultString(List<String> data) {
        return netUpload.getUploadResultString(data);
    }



    /**
     * 基础接口
     */

    public Observable<PageListEntity<MessageEntity>> messages(int page) {
        // page is forwarded unchanged; how the server numbers pages is not checked here.
        return addSchedulers(getApi().messages(page));
    }

    public Observable<String> messageRead(long msgId) {
        return addSchedulers(getApi().messageRead(msgId));
    }

    public Observable<String> bindPushId(String pushRegId) {
        // The platform argument is always the literal "ANDROID".
        return addSchedulers(getApi().bindPushId(pushRegId, "ANDROID"));
    }

    public Observable<VersionEntity> getLatestVersion(Context context) {
        // The installed app's version code is turned into a String and sent with the "ANDROID"
        // platform, so the server can compare it against its latest release.
        return addSchedulers(getApi().getLatestVersion(String.valueOf(AFUtil.getVersionCode(context)), "ANDROID")
                .doOnNext(new Consumer<VersionEntity>() {
                    @Override
                    public void accept(@io.reactivex.annotations.NonNull VersionEntity versionEntity) throws Exception {

                    }
                }));
    }

    public Observable<String> richText(int type) {
        return addSchedulers(getApi().richText(type));
    }

    public Observable<LoginResultEntity> login(String openid, String unionid, String photo, String nickname, String sex) {
        return addSchedulers(getApi().login(openid, unionid, photo, nickname, sex));
    }

    /**
     * Like bindPushId, the platform argument is fixed to "ANDROID" and is appended after
     * deviceName.
     */
    public Observable<LoginResultEntity> register(String type, String mobile, String password, String thirdId, String nick, String avatar, String code, String deviceId, String deviceName) {
        return addSchedulers(getApi().register(type, mobile, password, thirdId, nick, avatar, code, deviceId, deviceName, "ANDROID"));
    }

    public Observable<String> getVerifyCode(String mobile, String type) {
        return addSchedulers(getApi().getVerifyCode(mobile, type));
    }

    public Observable<String> bindOperate(boolean bind, String thirdId, String type) {
        return addSchedulers(getApi().bindOperate(bind, thirdId, type));
    }

    public Observable<String> feedback(String content, String images) {
        return addSchedulers(getApi().feedback(content, images));
    }

    public Observable<UserEntity> profile() {
        return addSchedulers(getApi().profile());
    }

    public Observable<AppShareInfo> shareInfo(AppShareInfo shareInfo) {
        // A non-null shareInfo is emitted as-is through Observable.just with no request; only null
        // triggers the shareInfo network call, so a caller can pass a cached value to skip the
        // round trip.
        return addSchedulers(shareInfo != null ? Observable.just(shareInfo) : getApi().shareInfo());
    }

    public Observable<UserEntity> modifyProfile(String nick, String avatar) {
        return addSchedulers(getApi().modifyProfile(nick, avatar));
    }

    public Observable<String> changePassword(String oldPassword, String newPassword) {
        return addSchedulers(getApi().changePassword(oldPassword, newPassword));
    }

    public Observable<String> resetPassword(String mobile, String authCode, String password) {
        return addSchedulers(getApi().resetPassword(mobile, authCode, password));
    }

    public Observable<String> bindMobile(String mobile, String authCode, String token) {
        return addSchedulers(getApi().bindMobile(mobile, authCode, token));
    }

    public Observable<String> logout() {
        return addSchedulers(getApi().logout());
    }

    // 进入 oss Url 签名
    public void tryUrlSignInfo(Context context) {
        // Logs a marker before signing so the attempt shows up in the log even though the shown
        // code does nothing with any signing result.
        Logger.w("\toss token try!");
        // Asks the OssSignUrlUtils singleton to sign one fixed object URL; signing can come back
        // here through getOssClient, since this class is the client provider.
        OssSignUrlUtils.getInstance().signOssUrl(context, "https://bucket.example/VipPrivileges/vip_sign_20190625.png");
    }

    @Override
    public OSSClient getOssClient(String endpoint) {
        // Rebuilds when there is no client yet or the endpoint changed; TextUtils.equals treats
        // two nulls as equal. Example: a call with endpoint A builds a client, a second call with
        // A returns the same one, and a call with B replaces both the cached client and
        // mOssEndpoint.
        if (mOssClient == null || !TextUtils.equals(endpoint, mOssEndpoint)) {
            CustomOssAuthCredentialsProvider credentialProvider = new CustomOssAuthCredentialsProvider();

            // The endpoint is stored before the client is built, so the next comparison matches
            // the client that is about to be cached.
            mOssEndpoint = endpoint;

            // Uses the application Context from App rather than a caller's Context, so the cached
            // client does not depend on any one screen.
            mOssClient = new OSSClient(App.getContext(), endpoint, credentialProvider);

            // The provider is asked to refresh its cached token only after it has been attached to
            // the new client.
            credentialProvider.updateCachedToken();
        }
        return mOssClient;
    }

    //腾讯上传参数
    public Observable<TenXunUploadParams> commontencentkey() {
        return addSchedulers(getApi().commontencentkey());
    }

    //广告栏
    public Observable<AdvertisionEntity> advertising() {
        return addSchedulers(getApi().advertising());
    }

    //大龄家长 宝宝信息
    public Observable<BabyInfoEntity> babyinfo() {
        return addSchedulers(getApi().babyinfo());
    }

    //大龄家长 与宝宝的关系
    public Observable<List<BetweenEntity>> relation() {
        return addSchedulers(getApi().relation());
    }

    //大龄家长 完善宝宝信息
    public Observable<String> babyadd(String photo, String name, String birth, String relation, int sex) {
        // sex is an int and is forwarded without range checks; photo, name, birth and relation are
        // forwarded as given.
        return addSchedulers(getApi().babyadd(photo, name, birth, relation, sex));
    }

    //修改宝宝信息 --- 可修改宝宝出生日期名称头像 昵称 性别
    public Observable<String> babyeditor(Map<String,Object> params ) {
        // The map's keys and values go straight to NetApi, so the caller decides which fields are
        // sent.
        return addSchedulers(getApi().babyeditor(params));
    }

    //宝宝列表 删除
    public Observable<String> babyremove(String babyId ) {
        // babyId is forwarded unchanged; no validation happens here.
        return addSchedulers(getApi().babyremove(babyId));
    }

    //添加关注家人
    public Observable<ObjectIdEntity> relationadd(String name ) {
        return addSchedulers(getApi().relationadd(name));
    }

    //获取动态列表接口
    public Observable<PageListEntity<DynamicEntity>> actionactionlist(String babyId, int page ,String type) {
        // With a babyId this calls the three-argument NetApi overload; the two-argument form below
        // drops the baby id.
        return addSchedulers(getApi().actionactionlist(babyId,page,type));
    }

    /**
     * Same endpoint name as the overload above but without a baby id. Which NetApi method runs
     * depends on the argument count.
     */
    public Observable<PageListEntity<DynamicEntity>> actionactionlist(int page ,String type) {
        return addSchedulers(getApi().actionactionlist(page,type));
    }

    //分页获取评论
    public Observable<PageListEntity<DynamicEntity.ReplyListBean>> actioncommentslist(String actionId, int page) {
        // Pages comments of one action by its id and returns DynamicEntity.ReplyListBean items.
        return addSchedulers(getApi().actioncommentslist(actionId,page));
    }

    //搜索全局
    public Observable<SearchEntity> commonsearch(String content,int page) {
        return addSchedulers(getApi().commonsearch(content,page));
    }

    //搜索结果--分页获取评论
    public Observable<PageListEntity<SearchEntity.ActionListBean.ReplyListBean>> actionsearchcommentslist(String actionId, int page) {
        // Same paging as actioncommentslist, but the items use the reply type nested in
        // SearchEntity for search results.
        return addSchedulers(getApi().actionsearchcommentslist(actionId,page));
    }

    //点赞
    public Observable<String> actionpraise(String actionId) {
        return addSchedulers(getApi().actionpraise(actionId));
    }

    //黑名单
    public Observable<String> actionblacklist(String actionId) {
        return addSchedulers(getApi().actionblacklist(actionId));
    }

    //删除动态
    public Observable<String> actionremove(String actionId) {
        return addSchedulers(getApi().actionremove(actionId));
    }

    //删除评论
    public Observable<String> deletecomments(String remarkId) {
        return addSchedulers(getApi().deletecomments(remarkId));
    }

    //修改可见方式
    public Observable<String> actionvisiblemethod(String actionId,String visible) {
        // visible is a String forwarded unchanged; the accepted values are defined by the server.
        return addSchedulers(getApi().actionvisiblemethod(actionId,visible));
    }

    //获取宝宝列表
    public Observable<List<BabyEntity>> babylist() {
        return addSchedulers(getApi().babylist());
    }

    //获取宝宝详情
    public Observable<BabyDetailEntity> babydetail(String babyId) {
        return addSchedulers(getApi().babydetail(babyId));
    }

    //大龄孕育家长首页
    public Observable<ParentsHomeEntity> parentshome(String userId) {
        // Takes an explicit userId, unlike most calls here, which send no user parameter.
        return addSchedulers(getApi().parentshome(userId));
    }
    //宝宝个人二维码
    public Observable<BabyCodeEntity> babyqrcode(String babyId,Long relationId) {
        // relationId is a boxed Long and is passed through unchanged, including null.
        return addSchedulers(getApi().babyqrcode(babyId,relationId));
    }

    //发表动态
    public Observable<String> actionrelease(Map<String,Object> params) {
        // As with babyeditor, the params map is forwarded unchanged.
        return addSchedulers(getApi().actionrelease(params));
    }

    //音乐分类
    public Observable<List<TabPagerEntity>> actionsearchmusictype() {
        return addSchedulers(getApi().actionsearchmusictype());
    }

    //音乐列表
    public Observable<PageListEntity<SearchMusicEntity>> actionsearchmusic(int page,String typeId,Boolean collection,Boolean recommend) {
        // collection and recommend are boxed and passed through unchanged, so null reaches NetApi
        // as null.
        return addSchedulers(getApi().actionsearchmusic(page,typeId,collection,recommend));
    }

    //我关注的的亲人
    public Observable<UserkinsfolkEntity> userkinsfolk() {
        return addSchedulers(getApi().userkinsfolk());
    }

    //取消关注
    public Observable<String> userkinsfolkremove(String kinsfolkId ) {
        return addSchedulers(getApi().userkinsfolkremove(kinsfolkId));
    }

    //获取我关注的老师的List
    public Observable<UserThacherEntity> userteacher() {
        return addSchedulers(getApi().userteacher());
    }

    //获取我黑名单用户的List
    public Observable<List<BlacklistEntity>> userblacklist() {
        return addSchedulers(getApi().userblacklist());
    }

    //用户黑名单移除
    public Observable<String> userblacklistremove(String accountId ) {
        return addSchedulers(getApi().userblacklistremove(accountId));
    }

    //退出登录
    public Observable<String> commonloginout() {
        // Forwards to a different NetApi call from logout above; the two are not combined here.
        return addSchedulers(getApi().commonloginout());
    }

    //背景图
    public Observable<String> parentsbgimg(String bgImgUrl) {
        return addSchedulers(getApi().parentsbgimg(bgImgUrl));
    }

    //修改我的信息（姓名、年龄、性别、生日、)
    public Observable<String> parentsinfomodify(Map<String,Object> params ) {
        // Fields to change are keys of params, forwarded without filtering.
        return addSchedulers(getApi().parentsinfomodify(params));
    }

    //修改我孩子的标签
    public Observable<String> parentstagadd(String userId,String name ) {
        return addSchedulers(getApi().parentstagadd(userId,name));
    }

    //评论回复
    public Observable<String> actionreply(String actionId,String content) {
        // Two-argument reply: calls the NetApi overload that takes no reply value.
        return addSchedulers(getApi().actionreply(actionId,content));
    }

    /**
     * Three-argument variant that adds a reply. The two-argument form calls a different NetApi
     * overload with no reply.
     */
    public Observable<String> actionreply(String actionId,String content,String reply) {
        return addSchedulers(getApi().actionreply(actionId,content,reply));
    }

    //修改我与亲人的关系
    public Observable<String> userkinsfolkchange(String kinsfolkId,String relationId ) {
        // Both ids are Strings and are forwarded unchanged.
        return addSchedulers(getApi().userkinsfolkchange(kinsfolkId,relationId));
    }

    //音乐收藏
    public Observable<String> actionsearchmusiccollection(String accountMusicId) {
        return addSchedulers(getApi().actionsearchmusiccollection(accountMusicId));
    }

    //分享连接
    public Observable<ShareLinkEntity> actionsharelink(String shareId) {
        // actionsharelink and babysharelink both return ShareLinkEntity but call separate NetApi
        // methods with the same shareId argument.
        return addSchedulers(getApi().actionsharelink(shareId));
    }

    //分享连接
    public Observable<ShareLinkEntity> babysharelink(String shareId) {
        return addSchedulers(getApi().babysharelink(shareId));
    }

    //视频 key
    public Observable<String> videokey() {
        return addSchedulers(getApi().videokey());
    }

    //获取宝宝数量
    public Observable<BabyNumberEntity> babynumber() {
        return addSchedulers(getApi().babynumber());
    }

    //举报动态
    public Observable<String> actionreport(String actionId) {
        return addSchedulers(getApi().actionreport(actionId));
    }

    //上层被监护人头像
    public Observable<String> photoimg() {
        return addSchedulers(getApi().photoimg());
    }

    //我的的小宝列表
    public Observable<List<MybabylistEntity>> mybabylist() {
        return addSchedulers(getApi().mybabylist());
    }

    //我的小宝信息确认
    public Observable<AttentionConfirmEntity> attentionconfirm(String messageId) {
        return addSchedulers(getApi().attentionconfirm(messageId));
    }

    //小宝验证通过
    public Observable<String> babyverifyThrough(String messageId,String relationId) {
        // Accepting a verification needs the relationId as well as the message; rejecting below
        // needs only messageId.
        return addSchedulers(getApi().babyverifyThrough(messageId,relationId));
    }

    //小宝验证不通过
    public Observable<String> babyverifyRemove(String messageId) {
        return addSchedulers(getApi().babyverifyRemove(messageId));
    }

    //消息未读
    public Observable<Integer> messageUnreadcount() {
        // The unread count comes back as a boxed Integer through the same scheduler wrapping.
        return addSchedulers(getApi().messageUnreadcount());
    }

    //动态 广场 详情得接口
    public Observable<DynamicEntity> dynamicdetail(String actionId) {
        return addSchedulers(getApi().dynamicdetail(actionId));
    }

    //获取年级列表
    public Observable<List<String>> gradelist() {
        // Returns plain grade strings; those strings are what the grade-based calls below take as
        // their grade argument.
        return addSchedulers(getApi().gradelist());
    }

    //获取通知详情
    public Observable<NoticeDetailEntity> noticedetail(String noticeId) {
        return addSchedulers(getApi().noticedetail(noticeId));
    }
    //获取班级通知列表
    public Observable<PageListEntity<GradenoticeEntity>> gradenotice_list(String grade,int page) {
        // The grade-based lists take a grade string and a page and return PageListEntity pages.
        return addSchedulers(getApi().gradenotice_list(grade,page));
    }
    //获取年级宝宝列表
    public Observable<PageListEntity<GradeBabyEntity>> gradebaby_list(String grade,int page) {
        return addSchedulers(getApi().gradebaby_list(grade,page));
    }
    //获取年级家长列表
    public Observable<PageListEntity<GradeParentEntity>> gradeparent(String grade,int page) {
        return addSchedulers(getApi().gradeparent(grade,page));
    }
    //获取年级老师列表
    public Observable<PageListEntity<GradeTeacherEntity>> gradeteacher(String grade,int page) {
        return addSchedulers(getApi().gradeteacher(grade,page));
    }
    //班级已读
    public Observable<String> noticeread(String noticeId) {
        return addSchedulers(getApi().noticeread(noticeId));
    }
    //班级信息
    public Observable<GradeInfoEntity> gradeinfo(String grade) {
        // grade is the same string used by the paged grade lists above.
        return addSchedulers(getApi().gradeinfo(grade));
    }
    //老师二维码
    public Observable<ParentsCodeEntity> qrcodeteacher(String grade) {
        return addSchedulers(getApi().qrcodeteacher(grade));
    }

    //获取学校信息
    public Observable<SchoolInfoEntity> schoolinfo(String id) {
        // id is forwarded unchanged to NetApi.schoolinfo.
        return addSchedulers(getApi().schoolinfo(id));
    }
}
