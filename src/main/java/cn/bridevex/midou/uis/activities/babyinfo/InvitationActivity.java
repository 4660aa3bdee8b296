/*
 * Shows an invitation screen for following babies. It reads baby ids and a relation id from the
 * launching intent and asks NetService.babyqrcode for a BabyCodeEntity. From that entity it fills
 * up to three baby cards and three text labels, and it draws the entity's URL as a QR code. The
 * response is kept in babyCodeEntitys, which shareInvitation later reads to build the share data
 * for WeChat and WeChat Moments. Tapping complete before a non-null response has arrived does
 * nothing.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.BabyCodeEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.utils.ViewBitmapUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.Platform.ShareParams;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.utils.GlideUtils;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.product.library.social.ShareDialog;
import com.product.library.social.ShareEntity;

public class InvitationActivity extends BaseSwipeBackActivity {


    @BindView(R.id.tv_action)
    TextView tv_action;
    @BindView(R.id.tv_img)
    TextView tv_img;
    @BindView(R.id.tv_video)
    TextView tv_video;

    /**
     * Made visible only when the response carries a non-empty URL to encode.
     */
    @BindView(R.id.ll_allcode)
    LinearLayout ll_allcode;
    /**
     * Card for the first baby; it is made visible whenever the response lists at least one baby.
     */
    @BindView(R.id.ll_baby1)
    LinearLayout ll_baby1;

    @BindView(R.id.ll_baby2)
    LinearLayout ll_baby2;

    @BindView(R.id.ll_baby3)
    LinearLayout ll_baby3;

    /**
     * Receives the QR bitmap built from the response URL.
     */
    @BindView(R.id.iv_code)
    ImageView ivCode;

    @BindView(R.id.iv_header1)
    ImageView iv_header1;
    @BindView(R.id.tv_name1)
    TextView tv_name1;
    @BindView(R.id.tv_age1)
    TextView tv_age1;

    @BindView(R.id.iv_header2)
    ImageView iv_header2;
    @BindView(R.id.tv_name2)
    TextView tv_name2;
    @BindView(R.id.tv_age2)
    TextView tv_age2;

    @BindView(R.id.iv_header3)
    ImageView iv_header3;
    @BindView(R.id.tv_name3)
    TextView tv_name3;
    @BindView(R.id.tv_age3)
    TextView tv_age3;


    /**
     * From intent extra "value_2", and 0 when the extra is absent.
     */
    private long relation_id;
    /**
     * From intent extra "value_1"; it is null when the extra is absent and is passed unchanged to
     * the request.
     */
    private String babyids;
    /**
     * Stays null until onNext gets a non-null response; shareInvitation returns early while it is
     * null.
     */
    private BabyCodeEntity babyCodeEntitys;

    @Override
    public int getContentViewId() {
        return R.layout.activity_invitation;
    }

    @Override
    protected String getTitleText() {
        return "邀请亲友关注宝贝";
    }


    @Override
    protected void initViews(Bundle savedInstanceState) {
        babyids = getIntent().getStringExtra("value_1");
        relation_id = getIntent().getLongExtra("value_2", 0);
        ImmersionBar.with(this).init();
        // Both callbacks below hide this dialog, so it is dismissed on success and on an API
        // error.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().babyqrcode(babyids,relation_id)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<BabyCodeEntity>() {
                    @Override
                    protected void onResultError(ApiException ex) {
                        // On error the screen keeps its current state, and babyCodeEntitys keeps
                        // whatever value it had before, which is null on the first load.
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(BabyCodeEntity babyCodeEntity) {
                        hideProgress();
                        // A null response only hides the progress dialog and fills nothing.
                        if (babyCodeEntity != null) {
                            // Stored before the baby list is checked, so sharing works even when
                            // the list is null or empty.
                            babyCodeEntitys = babyCodeEntity;
                            if (babyCodeEntity.getBaby() != null) {
                                if (babyCodeEntity.getBaby().size() != 0) {
                                    // With n babies the first min(n, 3) cards are filled. For
                                    // example, size 5 fills cards 1 to 3 and ignores babies 4 and
                                    // 5, and size 2 fills cards 1 and 2 and leaves card 3
                                    // untouched.
                                    if (babyCodeEntity.getBaby().size() >= 3) {
                                        ll_baby3.setVisibility(View.VISIBLE);
                                        ll_baby2.setVisibility(View.VISIBLE);
                                        ll_baby1.setVisibility(View.VISIBLE);
                                        GlideUtils.loadAvatarImage(InvitationActivity.this, babyCodeEntity.getBaby().get(0).getPhoto(), iv_header1);
                                        tv_name1.setText(babyCodeEntity.getBaby().get(0).getName());
                                        tv_age1.setText(babyCodeEntity.getBaby().get(0).getAge());

                                        GlideUtils.loadAvatarImage(InvitationActivity.this, babyCodeEntity.getBaby().get(1).getPhoto(), iv_header2);
                                        tv_name2.setText(babyCodeEntity.getBaby().get(1).getName());
                                        tv_age2.setText(babyCodeEntity.getBaby().get(1).getAge());

                                        GlideUtils.loadAvatarImage(InvitationActivity.this, babyCodeEntity.getBaby().get(2).getPhoto(), iv_header3);
                                        tv_name3.setText(babyCodeEntity.getBaby().get(2).getName());
                                        tv_age3.setText(babyCodeEntity.getBaby().get(2).getAge());
                                    }else if (babyCodeEntity.getBaby().size() >= 2){
                                        ll_baby2.setVisibility(View.VISIBLE);
                                        ll_baby1.setVisibility(View.VISIBLE);
                                        GlideUtils.loadAvatarImage(InvitationActivity.this, babyCodeEntity.getBaby().get(0).getPhoto(), iv_header1);
                                        tv_name1.setText(babyCodeEntity.getBaby().get(0).getName());
                                        tv_age1.setText(babyCodeEntity.getBaby().get(0).getAge());

                                        GlideUtils.loadAvatarImage(InvitationActivity.this, babyCodeEntity.getBaby().get(1).getPhoto(), iv_header2);
                                        tv_name2.setText(babyCodeEntity.getBaby().get(1).getName());
                                        tv_age2.setText(babyCodeEntity.getBaby().get(1).getAge());
                                    }else if (babyCodeEntity.getBaby().size() >= 1){
                                        ll_baby1.setVisibility(View.VISIBLE);
                                        GlideUtils.loadAvatarImage(InvitationActivity.this, babyCodeEntity.getBaby().get(0).getPhoto(), iv_header1);
                                        tv_name1.setText(babyCodeEntity.getBaby().get(0).getName());
                                        tv_age1.setText(babyCodeEntity.getBaby().get(0).getAge());
                                    }
                                }
                            }

                            // These three labels are filled for any non-null response, whatever
                            // the baby list holds.
                            tv_action.setText(babyCodeEntity.getAction());
                            tv_img.setText(babyCodeEntity.getPhoto());
                            tv_video.setText(babyCodeEntity.getVideo());
                            // Passing dp2px(130) for both width and height makes the QR bitmap
                            // square.
                            if (!TextUtils.isEmpty(babyCodeEntity.getUrl())) {
                                ll_allcode.setVisibility(View.VISIBLE);
                                ivCode.setImageBitmap(
                                        ViewBitmapUtils.createQrCode(
                                                InvitationActivity.this,
                                                babyCodeEntity.getUrl(),
                                                ScreenUtil.dp2px(130), ScreenUtil.dp2px(130)));
                            }
                        }
                    }
                });
    }

    /**
     * A tap is ignored when beFastClick reports true, which comes on top of the binding's own
     * debouncing.
     */
    @OnClick({R.id.tv_complete})
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        if (view.getId() == R.id.tv_complete) {
            shareInvitation();
        }

    }
    /**
     * Builds one ShareParams and hands the same object to both the WeChat and WeChat Moments
     * hooks.
     */
    private void shareInvitation() {
            // nothing to share until the code data has loaded
            if (babyCodeEntitys == null) {
                return;
            }
            ShareParams sp = new ShareParams();
            sp.setTitle(babyCodeEntitys.getShare_title());
            sp.setText(babyCodeEntitys.getShare_content());
            sp.setImageUrl(babyCodeEntitys.getShare_image());
            sp.setUrl(babyCodeEntitys.getUrl());
            // ShareSDK's SHARE_WEBPAGE type sends a link card made from the title, text, image URL
            // and target URL set above.
            sp.setShareType(Platform.SHARE_WEBPAGE);
            // The dialog asks this provider for each channel's data; only the two WeChat methods
            // return the params, and every other method returns null.
            ShareDialog dialog = new ShareDialog(this, new ShareDialog.ShareParamsProvider() {
                @Override
                public ShareParams getParamsWeChat() {
                    return sp;
                }

                @Override
                public ShareParams getParamsWeChatMoments() {
                    return sp;
                }

                @Override
                public ShareParams getParamsWeChatImages() {
                    return null;
                }

                @Override
                public ShareParams getParamsQQ() {
                    return null;
                }

                @Override
                public String getParamsMore() {
                    return null;
                }

                @Override
                public ShareParams getParamsSina() {
                    return null;
                }


                @Override
                public ShareEntity getShareEntity() {
                    return null;
                }

            });
            // The dialog is shown on every tap once data has loaded, and a new provider is built
            // each time.
            dialog.show();
    }
}
