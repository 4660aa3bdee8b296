/*
 * Feedback screen: the user types a description, shown against a 500-character counter, and picks
 * up to six images in a three-column grid. Submitting fetches temporary COS keys from the server,
 * compresses each image with Luban, and uploads the images to the bucket and region named in that
 * response. It then posts the description with the comma-joined object keys. A submission needs
 * both text and at least one image. Each submit rewrites the shared fields bucket, region,
 * credentialProvider and transferManager, and the adapter is the only store of picked images.
 */
package cn.bridevex.midou.uis.activities.user;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.rxgalleryfinal.rxbus.RxBusResultDisposable;
import cn.finalteam.rxgalleryfinal.rxbus.event.ImageMultipleResultEvent;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.entities.TenXunUploadParams;
import cn.bridevex.midou.nets.AliUpload;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.adapters.BaseAdapterWithHF;
import cn.bridevex.midou.uis.adapters.UploadImageAdapter;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
import cn.bridevex.midou.uis.widgets.FullyGridLayoutManager;
import cn.bridevex.midou.utils.CommonUtil;
import cn.bridevex.midou.utils.DealScrollRecyclerView;
import cn.bridevex.midou.utils.PictureSelectorUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.previewlibrary.GPreviewBuilder;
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
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import top.zibin.luban.Luban;

/**
 * 描述：意见反馈
 */
public class FeedBackEditActivity extends BaseSwipeBackActivity implements BaseAdapterWithHF.OnItemClickListener<Object>, AliUpload.OnUploadCompletedListener {
    EditText etTitle;
    TextView tvLength;
    RecyclerView rvImages;
    private UploadImageAdapter uploadAdapter;
    ImageView preVback;
    TextView tvCreate;
    TextView tvPicNumber;
    //腾讯云配置
    private QCloudCredentialProvider credentialProvider;
    private TransferManager transferManager;
    /**
     * Both values are overwritten from the key response before iniTenxun and the upload loop read
     * them.
     */
    String bucket = "example-bucket-0000000000";
    String region = "ap-chengdu";

    /**
     * Holds only the task created last in the upload loop; each earlier task keeps its own result
     * listener.
     */
    private COSXMLUploadTask cosxmlUploadTask;

    @Override
    public int getContentViewId() {
        return R.layout.activity_feed_back_edit;
    }

    @Override
    protected String getTitleText() {
        return "用户反馈";
    }

    @Override
    protected void statusbarLightMode() {
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        preVback.setColorFilter(0xff1E1E1F);
        //初始化图片适配器
        uploadAdapter = new UploadImageAdapter(this);
        // Six slots in a grid of three per row; the picker later offers only the slots still free.
        uploadAdapter.setMaxCount(6);
        DealScrollRecyclerView.getInstance().dealAdapter(uploadAdapter, rvImages, new FullyGridLayoutManager(this, 3));

        uploadAdapter.setOnItemClickListener(this);
        etTitle.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the current length against 500, so typing "hello" gives "5/500"; the
                // watcher only updates the label.
                tvLength.setText(String.format("%s/500", s.length()));
            }
        });
    }

    public void onViewClicked() {
        // Returns at once on a too-fast repeat tap, then requires a non-empty description and at
        // least one picked image before the upload starts.
        if (beFastClick()) {
            return;
        }
        if (TextUtils.isEmpty(CommonUtil.getEditText(etTitle))) {
            showToast("请简要描述您的问题或意见");
            return;
        }
        List<File> filepaths = uploadAdapter.getUploadDatas();
        if (filepaths.size() > 0) {
            releaseafiles(filepaths);
        } else {
            showToast("请选择图片");
        }
    }

    private void releaseafiles(List<File> filepaths) {
        // The progress dialog stays up through the key fetch, compression and upload; the
        // key-fetch error path and each upload failure hide it.
        showProgressDialog(getString(R.string.wait));

        NetService.getInstance()
                .commontencentkey()
                .compose(this.<TenXunUploadParams>bindLifeCycle())
                .subscribe(new CustomApiCallback<TenXunUploadParams>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(TenXunUploadParams response) {
                        // The region must be stored before iniTenxun, because the service config
                        // built there reads the region field.
                        bucket = response.getBucketName();//空间命称
                        region = response.getRegional();//地域
                        iniTenxun(response.getSecretId(), response.getSecretKey(), response.getToken());

                        //同步压缩图片
                        final List<String> files = new ArrayList<>();
                        for (File file : filepaths) {
                            // A null, missing, directory or empty file stops the whole batch
                            // before any upload is created.
                            if (file == null || !file.exists() || file.isDirectory() || file.length() <= 0) {
                                throw new ResultException(205, "LuBanUtils compress image error");
                            } else {
                                try {
                                    String path = Luban.with(FeedBackEditActivity.this)
                                            .load(file)
                                            .get()
                                            .getPath();
                                    files.add(path);
                                } catch (IOException e) {
                                    // A compression IOException fails the batch as a missing
                                    // file does, so no image drops out unnoticed.
                                    e.printStackTrace();
                                    throw new ResultException(205, "LuBanUtils compress image error");
                                }
                            }
                        }
                        // Filled from upload callbacks on the main thread, so keys arrive in
                        // completion order, not in selection order.
                        final List<String> resultImages = new ArrayList<>();
                        for (final String imagePath : files) {
                            // Keeps the extension of the compressed path, so ".../cache/123.jpg"
                            // gives ".jpg".
                            String laststr = imagePath.substring(imagePath.lastIndexOf("."));
                            //对象键(Key)是对象在存储桶中的唯一标识。
                            final String savepath = "/" + DataSharedPreferences.getUserBean().getObject_id() + "/" + UUID.randomUUID().toString() + laststr;

                            //上传操作
                            cosxmlUploadTask = transferManager.upload(bucket, savepath, imagePath, null);

                            //设置上传结果回调
                            // The SDK reports on its worker thread, so each outcome is handled on
                            // the main thread, one at a time.
                            cosxmlUploadTask.setCosXmlResultListener(new CosXmlResultListener() {
                                @Override
                                public void onSuccess(CosXmlRequest request, CosXmlResult result) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            COSXMLUploadTask.COSXMLUploadTaskResult cOSXMLUploadTaskResult = (COSXMLUploadTask.COSXMLUploadTaskResult) result;
                                            Log.d("TEST", "Success: " + cOSXMLUploadTaskResult.printResult());
                                            resultImages.add(savepath);
                                            // Feedback is posted only once every image has a key.
                                            // A failed upload adds nothing, so the count cannot
                                            // reach files.size() and no post is made.
                                            if (resultImages.size() == files.size()) {
                                                StringBuffer buffer = new StringBuffer();
                                                for (String string : resultImages) {
                                                    // A comma goes before every key but the first,
                                                    // because the first key already makes the buffer
                                                    // longer than one character; "/42/a.jpg" and
                                                    // "/42/b.png" give "/42/a.jpg,/42/b.png".
                                                    if (buffer.length() > 1) {
                                                        buffer.append(",");
                                                    }
                                                    buffer.append(string);
                                                }
                                                publishRequest(buffer.toString());
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onFail(CosXmlRequest request, CosXmlClientException exception, CosXmlServiceException serviceException) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // The screen stays open, so the user can submit again,
                                            // and that repeats the key fetch, compression and
                                            // upload from the start.
                                            hideProgress();
                                            // Uses the client exception when there is one, and
                                            // otherwise the service exception.
                                            Log.d("TEST", "Failed: " + (exception == null ? serviceException.getMessage() : exception.toString()));
                                            showToast("上传出错");
                                        }
                                    });
                                }
                            });
                        }
                    }
                });
    }

    /**
     * 腾讯云配置
     */
    private void iniTenxun(String secretId, String secretKey, String token) {

        CosXmlServiceConfig serviceConfig = new CosXmlServiceConfig.Builder()
                .setRegion(region)
                .isHttps(true) // 使用 HTTPS 请求
                .setDebuggable(true)
                .builder();

        // The provider carries only this submit's temporary keys; each call replaces
        // credentialProvider and transferManager.
        credentialProvider = new MyCredentialProvider(secretId, secretKey, token);
        //创建 TransferConfig，这里用了默认配置，可使用 TransferConfig.Builder() 自定义
        TransferConfig transferConfig = new TransferConfig.Builder().build();
        //初始化 CosXmlService ，这个服务对象是进行操作的重要接口
        CosXmlService cosXmlService = new CosXmlService(this, serviceConfig, credentialProvider);

        //上传是需要 transferManager 的。
        transferManager = new TransferManager(cosXmlService, transferConfig);
    }

    /**
     * The create button stays disabled until the request ends either way, so the same feedback
     * cannot be sent twice meanwhile.
     */
    private void publishRequest(String images) {
        showProgressDialog(getString(R.string.wait));
        tvCreate.setEnabled(false);
        NetService.getInstance().feedback(etTitle.getText().toString(), images)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        tvCreate.setEnabled(true);
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String response) {
                        tvCreate.setEnabled(true);
                        showToast("提交成功");
                        hideProgress();
                        // RESULT_OK tells the opening screen that the feedback was sent, before
                        // this screen closes.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Handles three kinds of tap on the image grid. The delete badge removes that image and
     * refreshes the count. The image itself opens a preview at the tapped position. Any other tap
     * counts only when it lands on a footer item, and then it opens the picker.
     */
    @Override
    public void onItemClick(View view, int position, Object data, BaseAdapterWithHF<Object> baseAdapterWithHF) {
        if (beFastClick()) {
            return;
        }
        if (view.getId() == R.id.img_delete) {
            uploadAdapter.deleteItemData(data);
            tvPicNumber.setText(String.format("上传图片(%s/6)", uploadAdapter.getItemRealCount()));
        } else if (view.getId() == R.id.img_src) {
            List<String> strings = uploadAdapter.getAllDatas();
            List<PreviewInfoEntity> list = new ArrayList<>();
            for (String model : strings) {
                list.add(new PreviewInfoEntity(model));
            }
            GPreviewBuilder.from(FeedBackEditActivity.this)
                    .to(PictureViewActivity.class)
                    .setData(list)
                    .setCurrentIndex(position)
                    .setSingleFling(true)
                    .setType(GPreviewBuilder.IndicatorType.Dot)
                    .start();
        } else {
            // Example: with getItemCount() 5 and getFooterCount() 1, only position 4 passes; with
            // 4 real images the picker then allows 6 - 4 = 2 more.
            if (position >= uploadAdapter.getItemCount() - uploadAdapter.getFooterCount()) {
                int maxSelectNum = uploadAdapter.getMaxCount() - uploadAdapter.getItemRealCount();
                showPictureSelector(maxSelectNum);
            }
        }
    }

    private void showPictureSelector(int maxSelectNum) {
        // The picker result arrives through RxBus; an empty selection leaves the adapter and the
        // count unchanged.
        PictureSelectorUtil.showPictureSelectorMultiple(this, maxSelectNum, true, new RxBusResultDisposable<ImageMultipleResultEvent>() {
            @Override
            protected void onEvent(ImageMultipleResultEvent imageMultipleResultEvent) throws Exception {
                ArrayList<String> images = PictureSelectorUtil.convertMultipleResultToPath(imageMultipleResultEvent);
                if (images.size() > 0) {
                    uploadAdapter.addDatas(images);
                    tvPicNumber.setText(String.format("上传图片(%s/6)", uploadAdapter.getDatas().size()));
                }
            }
        });
    }

    @Override
    public void uploadSuccess(List<String> imagesUrl) {
        List<String> images = new ArrayList<>();
        int index = 0;
        for (Object object : uploadAdapter.getDatas()) {
            String image = object.toString();
            if (TextUtils.isEmpty(image) || image.startsWith("http")) {
                images.add(image);
            } else {
                images.add(imagesUrl.get(index));
                index++;
            }
        }
        String result = NetService.getInstance().getUploadResultString(images);
        publishRequest(result);
    }

    @Override
    public void uploadFailed(ApiException ex) {
        hideProgress();
        showToast(ex.getDisplayMessage());
    }

    @Override
    public void onBackPressed() {
        // Leaves directly only when there is neither text nor an image; otherwise it asks first,
        // so typed feedback is not lost by accident.
        if (TextUtils.isEmpty(CommonUtil.getEditText(etTitle)) && uploadAdapter.getItemRealCount() <= 0) {
            super.onBackPressed();
        } else {
            TipDialog tipDialog = new TipDialog<String>(this);
            tipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                @Override
                public void onEnsureClick(String bean) {
                    // Calls the superclass method directly, because calling onBackPressed here
                    // would re-enter this override and show the dialog again.
                    FeedBackEditActivity.super.onBackPressed();
                }

                @Override
                public void onCancelClick(String bean) {

                }
            });
            tipDialog.show("确定要退出反馈吗");
        }
    }

    /**
     * 腾讯云鉴权
     */
    public class MyCredentialProvider extends BasicLifecycleCredentialProvider {
        /**
         * Both times are in seconds and are fixed when the provider is built; the keys count as
         * valid for 10000 s, about 2.8 hours, from then.
         */
        long expiredTime = System.currentTimeMillis() / 1000 + 10000;  //密钥过期时间
        long beginTime = System.currentTimeMillis() / 1000;
        String tmpSecretId;  // 临时密钥
        String tmpSecretKey;
        String sessionToken;


        public MyCredentialProvider(String tmpSecretId, String tmpSecretKey, String sessionToken) {
            this.tmpSecretId = tmpSecretId;
            this.tmpSecretKey = tmpSecretKey;
            this.sessionToken = sessionToken;
        }

        @Override
        protected QCloudLifecycleCredentials fetchNewCredentials() throws QCloudClientException {
            // Each fetch returns the same keys and time window given at construction; nothing is
            // requested from the server again.
            return new SessionQCloudCredentials(tmpSecretId, tmpSecretKey,
                    sessionToken, beginTime, expiredTime);
        }
    }

}
