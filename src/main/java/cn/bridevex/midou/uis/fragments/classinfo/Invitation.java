/*
 * Shows an invitation page for one class. On creation it reads the class id from the intent extra
 * "value_1" and fetches the class's invitation data. It then fills in the class name, school,
 * logo, certification mark, the action, photo and video texts, and a QR code for the invitation
 * URL. Tapping the complete view, wired by Invitation_ViewBinding, opens a share dialog that
 * offers the invitation as a web page on WeChat and WeChat Moments. The response stored in
 * parentsCode is what links the loading step to the sharing step.
 */
package cn.bridevex.midou.uis.fragments.classinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.ParentsCodeEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.utils.ViewBitmapUtils;
import cn.sharesdk.framework.Platform;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.product.library.social.ShareDialog;
import com.product.library.social.ShareEntity;

public class Invitation extends BaseSwipeBackActivity {


    /**
     * These view fields are filled by Invitation_ViewBinding and nulled by its unbind, so they
     * hold views only between binding and unbinding.
     */
    ImageView ivCertification;

    LinearLayout llAll;
    LinearLayout ll_baby1;
    ImageView ivCode,iv_header1;
    LinearLayout ll_allcode;
    TextView tv_name1 ,tv_age1,tv_action,tv_img,tv_video;

    /**
     * Class id from the launching intent, passed to qrcodeteacher.
     */
    private String classid;
    private ParentsCodeEntity parentsCode;

    @Override
    public int getContentViewId() {
        return R.layout.invitation;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        classid = getIntent().getStringExtra("value_1");
        ImmersionBar.with(this).init();
        // The dialog is hidden in both the error and the success callback.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().qrcodeteacher(classid)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<ParentsCodeEntity>() {
                    @Override
                    protected void onResultError(ApiException ae) {
                        hideProgress();
                        showToast(ae.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ParentsCodeEntity response) {
                        hideProgress();
                        if (response != null) {
                            // Kept for sharing; until it is set, shareInvitation does nothing.
                            parentsCode = response;
                            if (response!=null){
                                tv_name1.setText(response.getGrade().getGrade_name());
                                tv_age1.setText(response.getGrade().getSchool_name());
                                GlideUtils.loadAvatarImage(Invitation.this,response.getGrade().getLogo(),iv_header1);
                            }
                            // Visibility is set in both branches, so the mark matches the latest
                            // response whatever the layout's default is.
                            if (response.getGrade().isAuthentication()){
                                ivCertification.setVisibility(View.VISIBLE);
                            }else{
                                ivCertification.setVisibility(View.GONE);
                            }
                            tv_action.setText(response.getAction());
                            tv_img.setText(response.getPhoto());
                            tv_video.setText(response.getVideo());
                            // With an empty URL the QR block keeps its layout visibility;
                            // otherwise it is shown with a 130 dp square code encoding the URL.
                            if (!TextUtils.isEmpty(response.getUrl())) {
                                ll_allcode.setVisibility(View.VISIBLE);
                                ivCode.setImageBitmap(ViewBitmapUtils.createQrCode(Invitation.this, response.getUrl(),   ScreenUtil.dp2px(130), ScreenUtil.dp2px(130)));
                            }
                        }
                    }
                });

    }

    @Override
    protected String getTitleText() {
        return "邀请家长关注班级";
    }

    public void onViewClicked(View view) {
        // Drops quick repeated taps, on top of the binding's debouncing listener.
        if (beFastClick()) {
            return;
        }
        // Only tv_complete is handled; other ids do nothing.
        switch (view.getId()) {
            case R.id.tv_complete:
                shareInvitation();
                break;
        }
    }

    private void shareInvitation() {
        // invitation data not loaded yet
        if (parentsCode == null) {
            return;
        }
        // One ShareParams object is built from the loaded data and handed to both WeChat targets.
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(parentsCode.getShare_title());
        sp.setText(parentsCode.getShare_content());
        sp.setImageUrl(parentsCode.getShare_image());
        sp.setUrl(parentsCode.getUrl());
        // SHARE_WEBPAGE shares a link with the title, text and image, pointing at the invitation
        // URL.
        sp.setShareType(Platform.SHARE_WEBPAGE);

        ShareDialog shareDialog = new ShareDialog(this, new ShareDialog.ShareParamsProvider() {

            @Override
            public Platform.ShareParams getParamsQQ() {
                // The QQ, Sina, WeChat-images, entity and "more" getters all return null, so only
                // the two WeChat getters supply content.
                return null;
            }

            @Override
            public Platform.ShareParams getParamsSina() {
                return null;
            }

            @Override
            public Platform.ShareParams getParamsWeChat() {
                return sp;
            }

            @Override
            public Platform.ShareParams getParamsWeChatMoments() {
                return sp;
            }

            @Override
            public Platform.ShareParams getParamsWeChatImages() {
                return null;
            }

            @Override
            public ShareEntity getShareEntity() {
                return null;
            }

            @Override
            public String getParamsMore() {
                return null;
            }
        });
        shareDialog.show();
    }
}
