/*
 * Shows one pending request from a relative to follow a baby and lets the user approve it, change
 * the relation, or reject it. onRefresh loads the request by the id from the intent, fills the
 * views and stores relationId; if the request is already handled it shows the result and hides the
 * approve and reject buttons. Picking a relation starts RelationshipActivity and takes back a new
 * relationId and name. Approving sends id and relationId and rejecting sends id, each after a
 * progress dialog, finishing the activity on success.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.AttentionConfirmEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.password.RelationshipActivity;
import cn.bridevex.midou.uis.dialogs.TipDialog;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.utils.GlideUtils;

public class BabyFocusConfirmActivity extends BaseStateRefreshingActivity {


    ImageView ivHeader;
    TextView tvName;
    TextView tvAge;
    TextView tvBabyNamelist;
    TextView tvFrides;
    TextView tvResults;
    TextView tvComplete;
    TextView tvDelete;
    /**
     * Request id from the intent extra value_1, used by every network call here.
     */
    private String id;
    /**
     * Comes from the server in onRefresh and is replaced when the user picks another relation.
     */
    private String relationId;
    private String relation;
    private String content;

    @Override
    public int getContentViewId() {
        return R.layout.activity_baby_focus_confirm;
    }

    @Override
    protected String getTitleText() {
        return "宝宝关注确认";
    }

    @Override
    public void init(Bundle bundle) {
        // Read before super.init, so id is already set for any loading that super.init starts.
        id = getIntent().getStringExtra("value_1");
        super.init(bundle);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
    }


    public void onViewClicked(View view) {
        // Ignores a click that comes too soon after the previous one, as judged by beFastClick.
        if (beFastClick()) { return; }
        switch (view.getId()) {
            case R.id.tv_frides:
                // Request code 4001 is matched in onActivityResult together with result code 4002.
                startActivityForResult(new Intent(this,RelationshipActivity.class),4001);
                break;
            case R.id.tv_complete:
                babyverifyThrough();
                break;
            case R.id.tv_delete:
                // Rejection runs only after the user confirms in the dialog; cancel does nothing.
                TipDialog dialog = new TipDialog(this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onCancelClick(String data) {
                    }

                    @Override
                    public void onEnsureClick(String data) {
                        babyverifyRemove();
                    }
                });
                dialog.show("确定删除此条关系");
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with another code or no data leaves the current relation unchanged.
        if (requestCode == 4001 && resultCode == 4002&&data!=null) {
            relationId = data.getStringExtra("value_1");
            relation = data.getStringExtra("value_2");
            tvFrides.setText(relation);
        }
    }

    @Override
    public void onRefresh() {
        // bindLifeCycle ties the request to the activity's lifecycle so callbacks do not run on a
        // finished screen.
        NetService.getInstance().attentionconfirm(id).compose(bindLifeCycle()).subscribe(new CustomApiCallback<AttentionConfirmEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                // Three loading states are used: 3 for an error, 1 for a null entity, 0 for loaded
                // content.
                loadingComplete(3);
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(AttentionConfirmEntity entity) {
                if (entity != null) {
                    // A handled request shows only its result text and disables the relation
                    // picker, so it cannot be approved or rejected again.
                    if (entity.isHandler()){
                        tvResults.setVisibility(View.VISIBLE);
                        tvComplete.setVisibility(View.GONE);
                        tvDelete.setVisibility(View.GONE);
                        tvResults.setText(entity.getHandler_result());
                        tvFrides.setEnabled(false);
                    }else {
                        tvResults.setVisibility(View.GONE);
                        tvComplete.setVisibility(View.VISIBLE);
                        tvDelete.setVisibility(View.VISIBLE);
                        tvFrides.setEnabled(true);
                    }
                    // Each refresh resets relationId to the server's value, discarding a relation
                    // picked earlier but not yet sent.
                    relationId = entity.getRelation_id();

                    GlideUtils.loadAvatarImage(BabyFocusConfirmActivity.this, entity.getPhoto(),ivHeader);
                    tvName.setText(entity.getNickname());
                    tvAge.setText(entity.getNote());
                    tvFrides.setText(entity.getRelation());

                    content = "亲友与" + entity.getBaby_name()+"的关系";
                    SpannableString spannableString = new SpannableString(content);
                    // The span runs from index 3, just after the three-character prefix, to the
                    // end of the baby's name; for name Ann the text is 亲友与Ann的关系 and characters 3
                    // to 6 are coloured and bold.
                    spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colorAccent)),3,("亲友与" + entity.getBaby_name()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new StyleSpan(Typeface.BOLD),3,("亲友与" + entity.getBaby_name()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    tvBabyNamelist.setText(spannableString);

                    loadingComplete(0);
                }else {
                    loadingComplete(1);
                }
            }
        });
    }
    //允许关注
    private void babyverifyThrough(){
        showProgressDialog(getString(R.string.wait));
        // Sends the current relationId, so a relation picked through RelationshipActivity is the
        // one approved.
        NetService.getInstance().babyverifyThrough(id, relationId).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                showToast(s);
                // The server's message is shown as a toast and the screen closes; on error the
                // screen stays open.
                finish();
            }
        });
    }

    //拒绝关注
    private void babyverifyRemove(){
        showProgressDialog(getString(R.string.wait));
        // Rejection needs only the request id; relationId is not sent.
        NetService.getInstance().babyverifyRemove(id).compose(bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String s) {
                hideProgress();
                showToast(s);
                finish();
            }
        });
    }
}
