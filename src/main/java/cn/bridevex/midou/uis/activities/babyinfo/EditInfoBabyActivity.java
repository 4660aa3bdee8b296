/*
 * Lets the user edit or delete one baby record passed in through the intent extra "value_1".
 * initViews fills in the nickname, birthday and avatar from that record, and onViewClicked, which
 * the binding class wires to four views, opens a date picker or an image picker with cropping,
 * saves, or asks to delete. Saving goes straight to babyedit when no image was cropped; otherwise
 * releaseafiles fetches temporary keys, iniTenxun builds a COS transfer manager from them, the
 * file is uploaded and babyedit runs with the resulting object key. A successful edit or delete
 * posts an EventBus event, sets a result code and finishes the activity.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.BabyDetailEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.dialogs.DeleteBabyTipDialog;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.PictureSelectorUtil;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.contrarywind.view.WheelView;
import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.tencent.cos.xml.CosXmlService;
import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.listener.CosXmlResultListener;
import com.tencent.cos.xml.model.CosXmlRequest;
import com.tencent.cos.xml.model.CosXmlResult;
import com.tencent.cos.xml.transfer.COSXMLUploadTask;
import com.tencent.cos.xml.transfer.TransferConfig;
import com.tencent.cos.xml.transfer.TransferManager;
import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;
import com.tencent.qcloud.core.common.QCloudClientException;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/*
 * 宝宝信息编辑
 * */

public class EditInfoBabyActivity extends BaseSwipeBackActivity {

    /**
     * These view fields are package-private so the generated binding class can assign them; they
     * are null before binding and again after unbind.
     */
    RelativeLayout rlAll;
    EditText etSmallName;
    TextView etBornDate;
    ImageView tvBabyGender;
    TextView tvBabyName;
    /**
     * initViews checks this for null, but babyedit and babydelete read the baby's object id
     * directly, so saving or deleting needs the "value_1" extra to be present.
     */
    private BabyDetailEntity babyinfo;
    private TimePickerView starttimedialog;
    /**
     * Read once in initViews and used by the picker both as the initial selection and as the
     * latest selectable date, so the upper bound is the moment the screen opened, not the moment
     * the picker is shown.
     */
    private Calendar cale;

    /**
     * Set only after a crop; whether it is empty decides if saving uploads first and if babyedit
     * sends a photo field.
     */
    private String photoPath;//所选图片地址

    /**
     * Rebuilt by iniTenxun on every save with a new image, so each upload uses the keys fetched
     * for that save.
     */
    private TransferManager transferManager;
    private COSXMLUploadTask cosxmlUploadTask;
    private QCloudCredentialProvider credentialProvider;


    /**
     * Both are overwritten from the key response in releaseafiles before iniTenxun reads region,
     * so the values assigned here matter only if that order changes.
     */
    String bucket = "BUCKET_NAME-APPID";
    String region = "ap-chengdu";//腾讯云 存储桶所在对应的地域

    @Override
    protected String getTitleText() {
        return "宝宝信息编辑";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        babyinfo = (BabyDetailEntity) getIntent().getSerializableExtra("value_1");
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(rlAll)
                .init();
        if (null != babyinfo) {
            GlideUtils.loadAvatarImage(this, babyinfo.getBaby().getPhoto(), tvBabyGender);
            etSmallName.setText(babyinfo.getBaby().getName());
            etBornDate.setText(babyinfo.getBaby().getBirthday());
        }

        cale = Calendar.getInstance();

        // While the nickname field has focus its label is marked selected and the hint is cleared;
        // losing focus reverses both.
        etSmallName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    tvBabyName.setSelected(true);
                    etSmallName.setHint("");
                } else {
                    tvBabyName.setSelected(false);
                    etSmallName.setHint("请输入宝宝的小名");
                }
            }
        });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_etit_info_baby;
    }

    /**
     * Reached only through the binding's debounced click listeners for the four bound ids; any
     * other id falls through the switch unchanged.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_born_date://出生日期
                Calendar startDate = Calendar.getInstance();
                // Calendar months start at 0, so the earliest selectable date is 1 January
                // fourteen years before the current year; with cale as the end, the range runs
                // from there to the time the screen opened.
                startDate.set(startDate.get(Calendar.YEAR) - 14, 0, 1);
                starttimedialog = new TimePickerBuilder(this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The yyyy-MM-dd text shown here is what babyedit later reads back and
                        // sends as "birthday".
                        etBornDate.setText(new SimpleDateFormat("yyyy-MM-dd").format(date));
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLayoutRes(R.layout.my_pickerview_date, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                v.findViewById(R.id.btn_mubmit).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        // The custom layout replaces the picker's own confirm
                                        // button, so returnData is what delivers the wheel's
                                        // current date to onTimeSelect before the dialog closes.
                                        starttimedialog.returnData();
                                        starttimedialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setItemVisibleCount(3)
                        .setLineSpacingMultiplier((float) 4.2)
                        .setDividerType(WheelView.DividerType.WRAP)
                        .setDate(cale)
                        .isAlphaGradient(true)
                        .setRangDate(startDate, cale)
                        .build();
                starttimedialog.show();
                break;
            case R.id.tv_baby_gender://头像选择
                // The RxBus event handler does nothing; the chosen image is handled only in
                // cropAfter, after cropping.
                PictureSelectorUtil.showPictureSelectorSingle(this, true, true, new RxBusResultDisposable<ImageRadioResultEvent>() {
                    @Override
                    protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {

                    }
                }, new IRadioImageCheckedListener() {
                    @Override
                    public void cropAfter(Object t) {
                        // The cropped file is shown at once as the avatar, but it is only uploaded
                        // when the user taps complete.
                        File file = (File) t;
                        GlideUtils.loadAvatarImage(EditInfoBabyActivity.this, file, tvBabyGender);
                        photoPath = file.getPath();
                    }

                    @Override
                    public boolean isActivityFinish() {
                        return true;
                    }
                });
                break;
            case R.id.tv_complete://完成
                // The nickname is checked before the birthday, and the first empty one shows its
                // toast and stops the save.
                if (CommonUtil.editTextIsEmpty(etSmallName)) {
                    showToast("请输入宝宝的小名");
                    return;
                }
                if (CommonUtil.editTextIsEmpty(etBornDate)) {
                    showToast("请选择宝宝的出生日期");
                    return;
                }

                // Without a cropped image, babyedit runs with an empty key and, because photoPath
                // is empty, sends no photo field at all.
                if (TextUtils.isEmpty(photoPath)) {
                    babyedit("");
                } else {
                    releaseafiles();
                }

                break;
            case R.id.pre_delete_baby://删除宝宝
                // Only confirming the dialog deletes; cancelling leaves everything as it was.
                DeleteBabyTipDialog<String> dialog = new DeleteBabyTipDialog<>(this);
                dialog.setOnOperatClickListener(new DeleteBabyTipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String o) {
                        babydelete();
                    }

                    @Override
                    public void onCancelClick(String o) {

                    }
                });
                dialog.show("删除宝宝后，您和您的亲友将无法查看宝宝空间。");
                break;
        }
    }

    /**
     * This fetches temporary storage keys, uploads the chosen image, and then saves the baby
     * record with the uploaded object key. The progress dialog is hidden before babyedit shows its
     * own.
     */
    private void releaseafiles() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().commontencentkey()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<TenXunUploadParams>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TenXunUploadParams params) {
                        // Throwing here sends the error into the Rx callback chain instead of
                        // starting an upload with no file.
                        if (TextUtils.isEmpty(photoPath)) {
                            throw new ResultException(205, "LuBanUtils compress image error");
                        }
                        // bucket and region must be assigned before iniTenxun, which builds its
                        // service config from the region field.
                        bucket = params.getBucketName();//桶名字
                        region = params.getRegional();//地域
                        iniTenxun(params.getSecretId(), params.getSecretKey(), params.getToken());
                        // The extension keeps its dot: "/x/crop.jpg" gives ".jpg".
                        String exl = photoPath.substring(photoPath.lastIndexOf("."));//获取文件后缀名
                        // Each upload gets a fresh key under the user's object id, e.g.
                        // "/<object_id>/<uuid>.jpg", so repeated saves do not overwrite earlier
                        // images.
                        String savepath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID().toString() + exl;
                        cosxmlUploadTask = transferManager.upload(bucket, savepath, photoPath, null);
                        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                hideProgress();
                                Log.d("TEST", "Success: " + ((COSXMLUploadTask.COSXMLUploadTaskResult) result).printResult());
                                // The same savepath becomes the "photo" value, so the stored
                                // record points at the object just uploaded.
                                babyedit(savepath);
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                hideProgress();
                                showToast("上传失败");
                                Log.d("TEST", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                            }
                        });
                    }
                });
    }

    /**
     * Must run before transferManager is used; it reads the region field at call time and replaces
     * credentialProvider and transferManager on every call.
     */
    private void iniTenxun(String SecretId, String SecretKey, String mToken) {
        // 创建 CosXmlServiceConfig 对象，根据需要修改默认的配置参数
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求, 默认为 HTTP 请求
                .setDebuggable(true)
                .builder();

        // 初始化秘钥信息
        credentialProvider =
                new MyCredentialProvider(SecretId, SecretKey, mToken);


        // 初始化 TransferConfig
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        // 初始化 TransferManager
        CosXmlService cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);
        transferManager = new TransferManager(cosXmlService, transferConfig);


    }

    //宝宝信息修改
    private void babyedit(String saveaddress) {
        // The map always carries the baby's object id, birthday and nickname; "photo" is added
        // only when an image was cropped in this session.
        showProgressDialog(getString(R.string.wait));
        Map<String, Object> map = new HashMap<>();
        map.put("object_id", babyinfo.getBaby().getObject_id());
        if (!TextUtils.isEmpty(photoPath)) {
            map.put("photo", saveaddress);
        }
        map.put("birthday", CommonUtil.getEditText(etBornDate));
        map.put("nickname", CommonUtil.getEditText(etSmallName));

        NetService.getInstance().babyeditor(map)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        // Listeners elsewhere receive "editbabysuccessful" with 20, while the
                        // caller receives result code 4002, which tells an edit apart from a
                        // delete (4004).
                        EventBus.getDefault().post(new EventBusEntity("editbabysuccessful", 20));
                        setResult(4002);
                        finish();
                    }

                });
    }

    //删除宝宝
    private void babydelete() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().babyremove(babyinfo.getBaby().getObject_id())
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        LoginResultEntity userbean = DataSharedPreferences.getUserBean();
                        // After the server confirms the delete, the number field of the stored
                        // user bean is lowered by one and written back before the activity closes.
                        userbean.setNumber(userbean.getNumber() - 1);
                        DataSharedPreferences.saveUserBean(userbean);
                        showToast("已删除");
                        EventBus.getDefault().post(new EventBusEntity("editbabysuccessful", 20));
                        setResult(4004);
                        finish();
                    }

                });
    }

    /**
     * 使用当前获取的密钥信息自己构建一个 {@link QCloudLifecycleCredentials} 的实现类，
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {

        /**
         * Both times are in seconds and fixed when the provider is built: a provider made at
         * second T is valid from T to T + 10000, about two hours and forty-six minutes.
         */
        long expiredTime = System.currentTimeMillis() / 1000 + 10000;
        long beginTime = System.currentTimeMillis() / 1000;
        String tmpSecretId;
        String tmpSecretKey;
        String sessionToken;


        public MyCredentialProvider(String tmpSecretId, String tmpSecretKey,
                                    String sessionToken) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
        }

        /**
         * Each call returns the same keys and the same begin and expiry times, so a refresh after
         * expiry yields credentials that are already out of date, and a new provider is needed for
         * each new key set.
         */
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // 使用已有的密钥信息构建 SessionQCloudCredentials
            // 返回包含本次会话密钥信息的对象
            return new SessionQCloudCredentials(tmpSecretId,
                    tmpSecretKey, sessionToken, beginTime, expiredTime);

        }
    }

}
