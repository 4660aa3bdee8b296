/*
 * Lets the user choose between two toggle labels as a gender value and passes it on. Exactly one
 * label is selected at a time, starting with the first, which means gender 1. Tapping the other
 * label swaps the selection, plays the show and hide animations, and sets gender to 2 or back to
 * 1. The arrow forwards gender and the incoming type to InfoBabyActivity. The screen registers
 * with EventBus in initViews and unregisters in onDestroy, so a matching finish event can close it
 * while a later screen is open.
 */
package cn.bridevex.midou.uis.activities.password;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.EventBusEntity;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GenderBabyActivity extends BaseSwipeBackActivity {
    @BindView(R.id.tv_baby_maln)
    TextView tvBabyMaln;
    @BindView(R.id.tv_baby_female)
    TextView tvBabyFemale;
    @BindView(R.id.iv_enter)
    ImageView ivEnter;
    /**
     * Starts at 1 to match the label selected in initViews, and is sent as "value_1".
     */
    private int gender = 1;
    @BindView(R.id.rl_all)
    RelativeLayout rlAll;
    @BindView(R.id.pre_v_back)
    ImageView preVBack;
    /**
     * Read from the "value_1" extra, defaulting to 1. A value of 2 changes the back icon, and the
     * value is forwarded unchanged as "value_2".
     */
    private int type;

    @Override
    public int getContentViewId() {
        return R.layout.activity_gender_baby;
    }

    @Override
    protected String getTitleText() {
        return "\u8bf7\u9009\u62e9\u5b9d\u5b9d\u6027\u522b";
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {

        // The check avoids a second register call, which EventBus rejects with an exception when
        // the subscriber is already registered.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        ImmersionBar.with(this).statusBarDarkFont(true)
                .titleBar(rlAll)
                .init();
        type = getIntent().getIntExtra("value_1", 1);
        if (type == 2) {
            preVBack.setImageResource(R.mipmap.back_b);
        }
        // The arrow starts selected because a default gender already exists.
        ivEnter.setSelected(true);
        tvBabyMaln.setSelected(true);
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_show);
        hideAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_hide);
        // The x variants only set the starting look. Later toggles reuse showAnimation and
        // hideAnimation.
        Animation showxAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_showx);
        Animation hidexAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_hidex);
        tvBabyMaln.startAnimation(showxAnimation);
        tvBabyFemale.startAnimation(hidexAnimation);
    }

    Animation showAnimation;
    Animation hideAnimation;

    //view点击事件
    @OnClick({R.id.tv_baby_maln, R.id.tv_baby_female, R.id.iv_enter})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_baby_maln:
                // Tapping the label that is already chosen returns early, so its show animation
                // does not replay.
                if (tvBabyMaln.isSelected()) {
                    return;
                }
                tvBabyMaln.setSelected(true);
                tvBabyFemale.setSelected(false);
                tvBabyMaln.startAnimation(showAnimation);
                tvBabyFemale.startAnimation(hideAnimation);
                gender = 1;
                break;
            case R.id.tv_baby_female:
                if (tvBabyFemale.isSelected()) {
                    return;
                }
                tvBabyMaln.setSelected(false);
                tvBabyFemale.setSelected(true);
                tvBabyMaln.startAnimation(hideAnimation);
                tvBabyFemale.startAnimation(showAnimation);
                gender = 2;
                break;
            case R.id.iv_enter:
                Bundle bundle = new Bundle();
                bundle.putInt("value_1", gender);
                bundle.putInt("value_2", type);
                // This screen is not finished here, so it stays on the back stack until the event
                // below or a back press closes it.
                startActivity(InfoBabyActivity.class, bundle);
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void genderbabyfinish(EventBusEntity mEventBusEntity) {
        // Closes only on an event of type 1 whose context is "genderbabyfinish"; other events are
        // ignored. onBackPressed routes the close through the activity's normal back handling.
        if (null != mEventBusEntity && mEventBusEntity.getType() == 1 && mEventBusEntity.getContext().equals("genderbabyfinish")) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy so no event reaches a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
