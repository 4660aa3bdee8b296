package cn.bridevex.midou.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.bridevex.midou.R;

/**
 * Confirmation dialog: show(content) displays the message; ensure reports onEnsureClick, cancel
 * and the close icon report onCancelClick, and each of them dismisses the dialog.
 */
public class TipDialog<T> extends Dialog {
    TextView tvContent;
    TextView tvCancel;
    TextView tvEnsure;
    private OnOperatClickListener<T> onOperatClickListener;

    public TipDialog(Context context) {
        this(context, R.layout.dialog_tip);
    }

    /**
     * Binds through the runtime class's _ViewBinding, so subclasses get their own binding.
     */
    protected TipDialog(Context context, int layoutId) {
        super(context, R.style.normal_dialog_ft);
        setContentView(layoutId);
        ButterKnife.bind(this);
    }

    public void setOnOperatClickListener(OnOperatClickListener<T> onOperatClickListener) {
        this.onOperatClickListener = onOperatClickListener;
    }

    public void show(String content) {
        tvContent.setText(content);
        show();
    }

    void onViewClicked(View view) {
        dismiss();
        if (onOperatClickListener == null) {
            return;
        }
        if (view.getId() == R.id.tv_ensure) {
            onOperatClickListener.onEnsureClick(null);
        } else {
            onOperatClickListener.onCancelClick(null);
        }
    }

    public interface OnOperatClickListener<T> {
        void onEnsureClick(T data);

        void onCancelClick(T data);
    }
}
