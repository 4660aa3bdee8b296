/*
 * Bottom-anchored comment input: an edit field plus a send button that is marked selected only
 * while the field holds text. Through setters, the caller stores the target id, the reply-target
 * comment id and name and a reply flag, and it registers a setComments callback. A tap on send
 * while it is selected passes the current text and those stored values to the callback. The dialog
 * neither clears the text nor dismisses itself after sending; setemptycontent clears the field
 * when asked.
 */
package cn.bridevex.midou.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.utils.CommonUtil;

public class DynamicDialog extends Dialog {

    /**
     * These values are handed back unchanged to the callback on send. Any that were never set
     * arrive as null, or as false for the flag.
     */
    private boolean hasppinglun=false;
    private String xid;
    private String xpinglunid;
    private String xpinglunname;
    private setComments   setcomments;



    private EditText etComments;
    private TextView tvSend;


    public DynamicDialog(Context context) {
        super(context, R.style.calldynamicDialog);
        setContentView(R.layout.dialog_dynmic);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.dialog_bottom_show);
        getWindow().setGravity(Gravity.BOTTOM);
        setCanceledOnTouchOutside(true);
        // Asks for the soft keyboard to be shown when the window takes focus, so typing can start
        // at once.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        etComments = findViewById(R.id.et_comments);
        tvSend = findViewById(R.id.tv_send);
        etComments.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send button's selected state doubles as the "has text" flag that the click
                // handler checks. An empty field leaves send unselected.
                if (CommonUtil.getEditText(etComments).length()>0){
                    tvSend.setSelected(true);
                }else {
                    tvSend.setSelected(false);
                }
            }
        });

        tvSend.setOnClickListener(view -> {
            // A tap while send is unselected does nothing. setComments must have been called
            // before the first send with text.
            if (tvSend.isSelected()){
                if(hasppinglun){

                    setcomments.setcontent(CommonUtil.getEditText(etComments),xid,xpinglunid,hasppinglun, xpinglunname);

                }
                else {

                    setcomments.setcontent(CommonUtil.getEditText(etComments),xid,xpinglunid,hasppinglun, xpinglunname);

                }
            }
        });

    }

    public interface setComments{
        void setcontent(String content, String id,String xpinglunid,boolean haspinglun,String xpinglunname);
    }

    public void setComments(setComments mSetcomments){
        setcomments=mSetcomments;
    }

    public boolean isHasppinglun() {
        return hasppinglun;
    }

    /**
     * Also resets the hint to the plain comment text whatever the flag is, so call setcontent
     * afterwards if a reply hint should show.
     */
    public void setHasppinglun(boolean hasppinglun) {
        etComments.setHint("评论");
        this.hasppinglun = hasppinglun;
    }

    public void setid(String id){
        xid=id;
    }

    public void setpinglunid(String id){
        xpinglunid=id;
    }

    public void setemptycontent(){
        etComments.setText("");
    }

    /**
     * Stores the name that is sent back to the callback and shows it in the hint: name "A" gives
     * the hint "回复A:".
     */
    public void setcontent(String name){
        xpinglunname=name;
        etComments.setHint("回复"+name+":");
    }
}
