/*
 * Shows a dialog listing baby entries that the user toggles on and off, then reports the chosen
 * ones as one comma-joined id string. The caller fills the list with setlistbean and registers a
 * BuyNum callback with setBuyNum. The adapter renders straight from the mlistBean list the dialog
 * owns, so every refill changes that list in place and then notifies the adapter. Tapping a row
 * flips that entity's choose flag, and the complete button gathers the flagged ids in list order,
 * hands them to the callback and dismisses.
 */
package cn.bridevex.midou.uis.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.MybabylistEntity;

import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.leo.afbaselibrary.utils.ScreenUtil;
import com.leo.afbaselibrary.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class BabyListDialog extends Dialog {
    /**
     * The adapter is built over this same list object, so it must be changed in place and never
     * reassigned, or the adapter would keep showing the old list.
     */
    private List<MybabylistEntity> mlistBean = new ArrayList<>();

    MultiItemTypeAdapter<MybabylistEntity> adapter;

    private Context mcontext;

    RecyclerView rlBabyList;

    /**
     * Rebuilt on every complete tap; it is a field only so that setlistbean can empty it.
     */
    private StringBuffer sb;

    public BabyListDialog(Context context) {
        super(context, R.style.normal_dialog_ft);
        setContentView(R.layout.babylist_dialog);
        Window dialogWindow = getWindow();
        // The width is five sixths of the screen: a 1080 px wide screen gives 900 px. The height
        // wraps the content.
        dialogWindow.setLayout(ScreenUtil.getScreenWidth(context) * 5 / 6, ViewGroup.LayoutParams.WRAP_CONTENT);
        mcontext = context;
        rlBabyList = findViewById(R.id.rl_baby_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        rlBabyList.setLayoutManager(layoutManager);
        // getAdapter reads mcontext, which is why mcontext is assigned above this call.
        adapter = getAdapter();
        rlBabyList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                MybabylistEntity mybabylistEntity = (MybabylistEntity) o;
                // The selection is stored on the entity itself, so it lasts until setlistbean
                // supplies new objects. The whole list is redrawn so that the row's selected state
                // updates.
                mybabylistEntity.setChoose(!mybabylistEntity.isChoose());
                adapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.tv_complete).setOnClickListener(view -> {
            sb = new StringBuffer();
            for (MybabylistEntity mybabylistEntity : mlistBean) {
                if (mybabylistEntity.isChoose()) {
                    // The comma goes only between ids: choosing ids 3 and 7 in that list order
                    // gives "3,7", and a single choice gives "7".
                    if (sb.length() != 0) {
                        sb.append(",");
                    }
                    sb.append(mybabylistEntity.getObject_id());
                }
            }
            // With nothing chosen, a short toast is shown, the dialog stays open and the callback
            // is not called.
            if (sb.length() == 0) {
                ToastUtils.showToast(mcontext, "请至少选择一个宝宝", Toast.LENGTH_SHORT);
                return;
            }
            // setBuyNum must have been called before the complete button is tapped.
            buyNum.setbuynum(sb.toString());
            dismiss();
        });

        findViewById(R.id.iv_choose).setOnClickListener(v -> dismiss());

    }

    BuyNum buyNum;

    public void setBuyNum(BuyNum numBean) {
        buyNum = numBean;
    }

    /**
     * Replaces the contents of the shared list, not the list object. Each entity's choose flag is
     * kept as passed in, so pre-selected entries show as selected.
     */
    public void setlistbean(List<MybabylistEntity> listBean) {
        if (sb != null) {
            sb.setLength(0);
        }
        mlistBean.clear();
        mlistBean.addAll(listBean);
        adapter.notifyDataSetChanged();
    }

    public interface BuyNum {
        void setbuynum(String num);
    }

    /**
     * Binds each row's photo, name, age and selected state from its entity. The method is
     * protected and overridable, and the constructor calls it.
     */
    protected MultiItemTypeAdapter<MybabylistEntity> getAdapter() {
        return new BaseAdapter<MybabylistEntity>(mcontext, R.layout.baby_listdialog_item, mlistBean) {
            @Override
            protected void convert(CommonHolder holder, MybabylistEntity itemBean, int position) {
                holder.setAvatarImage(R.id.iv_agent_head, itemBean.getPhoto());
                holder.setText(R.id.tv_user_name, itemBean.getName());
                holder.setText(R.id.tv_phone, itemBean.getAge());
                holder.setSelected(R.id.iv_choose, itemBean.isChoose());
            }
        };
    }
}
