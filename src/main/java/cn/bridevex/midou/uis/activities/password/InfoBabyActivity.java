/*
 * A screen that collects a baby's nickname, birth date, relationship to the user and an optional
 * photo, then registers the baby on the server. The birth date comes from a wheel time picker, and
 * the relationship comes from a server list or, for the "其他" entry, from RelationshipActivity. On
 * completion the inputs are validated. With a photo, temporary storage keys are fetched, the file
 * is uploaded to Tencent COS, and babyadd receives the object key; without one, babyadd receives
 * an empty string. A successful add updates the stored user record, opens MainActivity, posts an
 * EventBus event and finishes this screen.
 */
package cn.bridevex.midou.uis.activities.password;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageRadioResultEvent;
import cn.finalteam.rxgalleryfinal.ui.base.IRadioImageCheckedListener;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.BetweenEntity;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.LoginResultEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.MainActivity;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.PictureSelectorUtil;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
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
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * describe: 孩子信息填写
 */

public class InfoBabyActivity extends BaseSwipeBackActivity {

    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.tv_baby_name)
    TextView tvBabyName;
    @BindView(R.id.tv_baby_gender)
    ImageView tvBabyGender;
    @BindView(R.id.et_born_date)
    TextView etBornDate;
    @BindView(R.id.et_relationship)
    TextView etRelationship;
    @BindView(R.id.et_small_name)
    EditText etSmallName;

    /**
     * A value of 2 switches the back icon to R.mipmap.back_b.
     */
    private int type;
    /**
     * A value of 1 shows the boy icon and any other value shows the girl icon; it is sent
     * unchanged to babyadd.
     */
    private int gender;
    /**
     * Set together with the relationship text, either by the picker or by onActivityResult, so a
     * non-empty relationship field implies an id chosen by one of those paths.
     */
    private String relationId;
    /**
     * Empty means no photo was picked and the upload step is skipped.
     */
    private String photoPath;
    private TimePickerView starttimedialog;
    /**
     * Captured once in initViews; it is the preselected date and the latest selectable birth date.
     */
    private Calendar cale;
    private OptionsPickerView<BetweenEntity> pickOptions;
    private List<BetweenEntity> betweenEntitiess;
    /**
     * Reused across fetches and cleared each time before refilling.
     */
    ArrayList<BetweenEntity> relationshipList = new ArrayList<>();

    /********************************腾讯文件上传图片********************************/
    String bucket = "example-bucket-0000000000";
    /**
     * Default values; releaseafiles overwrites bucket and region with the server's values before
     * iniTenxun reads the region.
     */
    String region = "ap-chengdu";
    private TransferManager transferManager;
    private COSXMLUploadTask cosxmlUploadTask;
    private QCloudCredentialProvider credentialProvider;

    @Override
    public int getContentViewId() {
        return R.layout.activity_info_baby;
    }

    @Override
    protected String getTitleText() {
        return "宝宝信息填写";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Both extras default to 1 when absent, meaning the boy icon and the normal back icon.
        gender = getIntent().getIntExtra("value_1", 1);
        type = getIntent().getIntExtra("value_2", 1);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .titleBar(rlAll)
                .init();

        if (type == 2) {
            preVBack.setImageResource(R.mipmap.back_b);
        }

        if (gender == 1) {
            tvBabyGender.setImageResource(R.mipmap.icon_boys);
        } else {
            tvBabyGender.setImageResource(R.mipmap.icon_girls);
        }

        cale = Calendar.getInstance();


        // While the nickname field has focus, the label is shown as selected and the hint is
        // hidden; the hint is restored on blur.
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


    @OnClick({R.id.et_born_date, R.id.et_relationship, R.id.tv_baby_gender, R.id.tv_complete})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_born_date:
                //出生时间
                Calendar startdate = Calendar.getInstance();
                // Month index 0 is January, so the earliest selectable date is January 1 of the
                // year 14 years before the current one (for year Y, Y−14-01-01), and the latest is
                // the moment stored in cale.
                startdate.set(startdate.get(Calendar.YEAR) - 14, 0, 1);
                // A new picker is built on every tap, so each opening starts from cale again.
                starttimedialog = new TimePickerBuilder(InfoBabyActivity.this, new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        String dateformat = new SimpleDateFormat("yyyy-MM-dd").format(date);
                        etBornDate.setText(dateformat);
                    }
                })
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLayoutRes(R.layout.my_pickerview_date, new CustomListener() {
                            @Override
                            public void customLayout(View v) {
                                final View view = v;
                                // The custom layout's button replaces the default confirm:
                                // returnData fires onTimeSelect, which writes the date as
                                // yyyy-MM-dd, and then the dialog closes.
                                view.findViewById(R.id.btn_mubmit).setOnClickListener(new View.OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        starttimedialog.returnData();
                                        starttimedialog.dismiss();
                                    }
                                });
                            }
                        })
                        .setItemVisibleCount(3)
                        .setLineSpacingMultiplier(4.2f)
                        .setDividerType(WheelView.DividerType.WRAP)
                        .setDate(cale)
                        .isAlphaGradient(true)
                        .setRangDate(startdate, cale)
                        .build();
                starttimedialog.show();
                break;
            case R.id.et_relationship:
                //关系
                getRelationData();
                break;
            case R.id.tv_baby_gender:
                //选择图片
                PictureSelectorUtil.showPictureSelectorSingle(this, true, true, new RxBusResultDisposable<ImageRadioResultEvent>() {
                            @Override
                            protected void onEvent(ImageRadioResultEvent imageRadioResultEvent) throws Exception {
                            }
                        }, new IRadioImageCheckedListener() {
                            @Override
                            public void cropAfter(Object o) {
                                // The cropped file is shown in the gender icon slot at full
                                // opacity, and its path is kept for the upload on completion.
                                File file = (File) o;
                                GlideUtils.loadAvatarImage(InfoBabyActivity.this, file, tvBabyGender);
                                tvBabyGender.setAlpha(1f);
                                photoPath = file.getPath();
                            }

                            @Override
                            public boolean isActivityFinish() {
                                return true;
                            }
                        }
                );

                break;
            case R.id.tv_complete:
                // The checks run in a fixed order and stop at the first empty field, so only one
                // toast appears per tap.
                if (CommonUtil.editTextIsEmpty(etSmallName)) {
                    showToast("请输入宝宝的小名");
                    return;
                }
                if (CommonUtil.editTextIsEmpty(etBornDate)) {
                    showToast("请选择宝宝的出生日期");
                    return;
                }
                if (CommonUtil.editTextIsEmpty(etRelationship)) {
                    showToast("请选择宝宝与您的关系");
                    return;
                }

                // With no photo, the baby is added at once with an empty photo key; otherwise
                // babyadd runs only after the upload succeeds.
                if (TextUtils.isEmpty(photoPath)) {
                    babyadd("");
                } else {
                    releaseafiles();
                }
                break;
        }
    }


    /**
     * Fetches temporary storage keys, uploads photoPath, and then calls babyadd with the object key.
     */
    private void releaseafiles() {
        // The dialog is not hidden when the keys arrive, so it stays visible through the upload
        // until the success, failure or error callback hides it.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().commontencentkey()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<TenXunUploadParams>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TenXunUploadParams bean) {
                        // Guards the substring below, which needs a non-empty photoPath.
                        if (TextUtils.isEmpty(photoPath)) {
                            throw new ResultException(205, "LuBanUtils compress image error");
                        }
                        // These assignments must come before iniTenxun, which builds its config
                        // from the current region.
                        bucket = bean.getBucketName();
                        region = bean.getRegional();
                        iniTenxun(bean.getSecretId(), bean.getSecretKey(), bean.getToken());
                        // Keeps the extension with its dot: "/a/b.jpg" gives ".jpg", so the key
                        // becomes "/<user object_id>/<random UUID>.jpg".
                        String savepath = photoPath.substring(photoPath.lastIndexOf("."));
                        savepath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID().toString() + savepath;
                        // An effectively final copy is needed because the anonymous listener below
                        // captures it.
                        String finalSavepath = savepath;
                        cosxmlUploadTask = transferManager.upload(bucket, savepath, photoPath, null);
                        cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                            // The SDK reports on its worker thread, so the screen is updated on
                            // the main thread.
                            @Override
                            public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        COSXMLUploadTask.COSXMLUploadTaskResult sResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                        Log.d("TEST", "Success: " + sResult.printResult());//上传成功
                                        babyadd(finalSavepath);
                                    }
                                });
                            }

                            @Override
                            public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress();
                                        showToast("上传失败");
                                        Log.d("TEST", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                                    }
                                });
                            }
                        });
                    }

                });


    }

    /**
     * Builds a fresh COS service and transfer manager on each upload from the current region and
     * the temporary keys, replacing any earlier manager.
     */
    private void iniTenxun(String tmpSecretId, String tmpSecretKey, String sessionToken) {
        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用HTTPS请求
                .setDebuggable(true)
                .builder();

        // Requests made through this service take their signing credentials from this provider.
        credentialProvider = new MyCredentialProvider(tmpSecretId, tmpSecretKey, sessionToken);
        TransferConfig transferConfig = new TransferConfig.Builder().build();

        CosXmlService cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);
        transferManager = new TransferManager(cosXmlService, transferConfig);


    }

    /**
     * Supplies the server-issued temporary keys to the COS SDK as session credentials with a fixed
     * validity window.
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        String tmpSecretId;
        String tmpSecretKey;
        String sessionToken;

        /**
         * Both times are in seconds and fixed when the provider is constructed: the window runs
         * from now to now + 10000 s, about 2 h 46 min.
         */
        long expiredTime = System.currentTimeMillis() / 1000 + 10000;
        long beginTime = System.currentTimeMillis() / 1000;

        public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
        }

        /**
         * Returns new credentials built from the same stored keys and window on every call, so a
         * refresh never extends the expiry.
         */
        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {

            // 使用服务端下发的临时密钥
            QCloudLifecycleCredentials qCloudLifecycleCredentials = new SessionQCloudCredentials(tmpSecretId, tmpSecretKey, sessionToken, beginTime, expiredTime);


            return qCloudLifecycleCredentials;
        }
    }

    /**
     * 添加孩子
     */
    private void babyadd(String photo) {
        showProgressDialog(getString(R.string.wait));
        // Sends the photo key (empty when none), the nickname, the birth date text in yyyy-MM-dd
        // form, the relationship id and the gender.
        NetService.getInstance().babyadd(photo, CommonUtil.getEditText(etSmallName), CommonUtil.getEditText(etBornDate), relationId, gender)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String bean) {
                        hideProgress();
                        showToast("添加成功");
                        LoginResultEntity userBean = DataSharedPreferences.getUserBean();
                        // The locally stored user record is updated to match the server: one more
                        // baby, and the has-baby flag is set. It is then persisted.
                        userBean.setNumber(userBean.getNumber() + 1);
                        userBean.setHas_baby(true);
                        DataSharedPreferences.saveUserBean(userBean);
                        // MainActivity is started before this screen finishes, and the
                        // "genderbabyfinish" event lets any subscriber react to the completed add.
                        startActivity(MainActivity.class);
                        EventBus.getDefault().post(new EventBusEntity("genderbabyfinish", 1));
                        finish();
                    }

                });
    }

    /**
     * 获取关系列表数据
     */
    public void getRelationData() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                .relation()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<List<BetweenEntity>>() {

                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<BetweenEntity> betweenEntities) {
                        hideProgress();
                        // A null or empty list only shows a toast and opens no picker.
                        if (betweenEntities != null && betweenEntities.size() != 0) {
                            betweenEntitiess = betweenEntities;
                            relationshipList.clear();
                            for (BetweenEntity entity : betweenEntities) {
                                // Only entries marked immediate are offered in the picker; the
                                // rest are filtered out.
                                if (entity.isImmediate()) {
                                    relationshipList.add(entity);
                                }
                            }
                            pickOptionsType(relationshipList);
                            pickOptions.show();
                        } else {
                            showToast("关系列表数据获取失败，请联系管理员");
                        }

                    }

                });
    }

    /**
     * 弹出关系类型选择
     */
    private void pickOptionsType(ArrayList<BetweenEntity> level) {
        // The picker is rebuilt after each successful fetch so that it always reflects the latest
        // list.
        pickOptions = new OptionsPickerBuilder(InfoBabyActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if ("其他".equals(level.get(options1).getName())) {
                    Intent intent = new Intent(InfoBabyActivity.this, RelationshipActivity.class);
                    startActivityForResult(intent, 4001);
                } else {
                    etRelationship.setText(level.get(options1).getName());
                    relationId = level.get(options1).getObject_id();
                }
            }
        })
                .setItemVisibleCount(3)
                .setLineSpacingMultiplier(4.2f)//设置两横线之间的间隔倍数
                .isAlphaGradient(true)
                .setCyclic(false, false, false)
                .setTitleText("")
                .setLayoutRes(R.layout.my_pickerview_options, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final View view = v;
                        // Same custom-confirm pattern as the date picker: returnData fires
                        // onOptionsSelect, then the dialog closes.
                        view.findViewById(R.id.btn_mubmit).setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                pickOptions.returnData();
                                pickOptions.dismiss();
                            }
                        });
                    }
                })
                .build();
        // A single-level list, so only options1 is used by the select listener and the other two
        // positions are ignored.
        pickOptions.setPicker(level);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepted only for request 4001 with result code 4002 and non-null data; value_1 carries
        // the relationship id and value_2 its display name.
        if (requestCode == 4001 && resultCode == 4002 && data != null) {
            relationId = data.getStringExtra("value_1");
            etRelationship.setText(data.getStringExtra("value_2"));
        }
    }
}
