/*
 * Shows a version-update dialog. It lists either an offered version's name and notes or, when
 * already current, the installed version. The constructor inflates the layout, sizes the window
 * and routes both buttons to onClick. show fills the views from a VersionInfo and records whether
 * the update is mandatory. A mandatory update hides the close icon and blocks cancelling. A back
 * press during a mandatory update finishes the activity passed to show. Button clicks reach the
 * registered listener and then close the dialog.
 */
package com.leo.afbaselibrary.utils.download;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.leo.afbaselibrary.R;
import com.leo.afbaselibrary.uis.activities.BaseActivity;
import com.leo.afbaselibrary.utils.AFUtil;

public class UpdateDialog extends Dialog implements View.OnClickListener {

    private TextView tvVersionNew, tvContent, tvEnter;
    private ImageView imgCancel;
    private TextView tvTitle;
    private onBtnClickListener onBtnClickListener;
    private boolean mandatory;
    private BaseActivity baseActivity;

    UpdateDialog(Context context) {
        super(context, R.style.normal_dialog_transparent);
        setContentView(R.layout.dialog_update);
        ButterKnife.bind(this);
        tvVersionNew = findViewById(R.id.tv_version_new);
        tvContent = findViewById(R.id.tv_content);
        tvEnter = findViewById(R.id.tv_update_now);
        imgCancel = findViewById(R.id.img_cancel);
        tvTitle = findViewById(R.id.tv_title);
        findViewById(R.id.tv_update_now).setOnClickListener(this);
        findViewById(R.id.img_cancel).setOnClickListener(this);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // The dialog takes 76% of the screen width, truncated to whole pixels; a 1080-pixel-wide
        // screen gives 820.
        int width = (int) (dm.widthPixels * 0.76F);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.CENTER);
        }
        setCancelable(true);
    }

    public void show(BaseActivity baseActivity, VersionInfo versionInfo, boolean upToDate) {
        this.baseActivity = baseActivity;
        // With no version info, or when upToDate is set, the installed version is shown instead of
        // the offered one.
        if (versionInfo == null || upToDate) { // 当前已经是最新
            // A null info always allows outside touches to close the dialog; otherwise the info's
            // mandatory flag decides.
            setCanceledOnTouchOutside(versionInfo == null || !versionInfo.isMandatory());
            tvVersionNew.setText(AFUtil.getVersion(getContext()));
            imgCancel.setVisibility(View.GONE);
            tvTitle.setText("已是最新版本");
            tvContent.setText("已是最新版本");
        } else {
            tvVersionNew.setText(versionInfo.getVersionName());
            tvContent.setText(versionInfo.getContent());
            mandatory = versionInfo.isMandatory();
            // Because mandatory updates make the dialog non-cancelable, the back key and outside
            // touches leave it open.
            setCancelable(!versionInfo.isMandatory());
            setCanceledOnTouchOutside(!versionInfo.isMandatory());
            imgCancel.setVisibility(versionInfo.isMandatory() ? View.GONE : View.VISIBLE);
        }

        tvEnter.setText(upToDate ? "确定" : "立即升级");
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    void setOnBtnClickListener(onBtnClickListener onBtnClickListener) {
        this.onBtnClickListener = onBtnClickListener;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // For a mandatory update super.onBackPressed leaves the dialog open, so this branch closes
        // the host activity instead.
        if (mandatory && baseActivity != null) {
            baseActivity.finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Without a listener, clicks do nothing and the dialog is not dismissed.
        if (onBtnClickListener == null) return;
        int viewId = v.getId();
        if (viewId == R.id.tv_update_now) {
            onBtnClickListener.onUpdateClick();

        } else if (viewId == R.id.img_cancel) {
            onBtnClickListener.onCancelClick();

        }
        // Runs after either callback, so the listener sees the dialog still showing.
        dismiss();
    }

    public interface onBtnClickListener {
        void onUpdateClick();

        void onCancelClick();
    }
}
