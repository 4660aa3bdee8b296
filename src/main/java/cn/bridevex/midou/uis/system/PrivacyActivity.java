/*
 * Shows the user's blacklist in a five-column grid and lets the user remove single entries.
 * onRefresh fetches the entries through NetService, copies them into the shared list and reports a
 * load state. The adapter from getAdapter draws from that same list, and a tap on an entry's
 * choose icon calls remove, which asks the server to delete the entry and then drops it locally.
 * rvBlacklist must already be bound when init runs, because init sets its layout manager and
 * adapter.
 */
package cn.bridevex.midou.uis.system;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.BlacklistEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

public class PrivacyActivity extends BaseStateRefreshingActivity{

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Five cells per row; each cell is inflated from item_privay_header.
        GridLayoutManager manager = new GridLayoutManager(this,5);
        rvBlacklist.setLayoutManager(manager);
        // The adapter is kept in a field because the network callbacks in remove and onRefresh
        // call notifyDataSetChanged on it.
        adapter = getAdapter();
        rvBlacklist.setAdapter(adapter);
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_privacy;
    }

    @Override
    protected String getTitleText() {
        return "隐私";
    }

    /**
     * Backing list shared by the adapter and both network callbacks. It is changed in place rather
     * than replaced, so the adapter always reads the current contents.
     */
    private List<BlacklistEntity> list = new ArrayList<>();
    protected MultiItemTypeAdapter<BlacklistEntity> adapter;

    protected MultiItemTypeAdapter<BlacklistEntity> getAdapter() {
        return new BaseAdapter<BlacklistEntity>(this, R.layout.item_privay_header, list) {
            @Override
            protected void convert(final CommonHolder holder, final BlacklistEntity item, final int position) {
                // Fills one cell with the avatar from the photo and the name text. A click on
                // iv_choose removes this entry, using its object id and the position it was bound
                // at.
                holder.setAvatarImage(R.id.iv_header,item.getPhoto());
                holder.setText(R.id.tv_name,item.getName());
                holder.getView(R.id.iv_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        remove(item.getObject_id(),position);
                    }
                });
            }
        };
    }

    private void remove(String object_id, final int position) {
        // The progress dialog stays up until one of the two callbacks hides it.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().userblacklistremove(object_id)
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<String>(){
                    @Override
                    protected void onResultError(ApiException ex) {
                        hideProgress();
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(String s) {
                        hideProgress();
                        // Drops the entry at the position captured when the cell was bound, then
                        // redraws the whole grid.
                        list.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onRefresh() {
        NetService.getInstance().userblacklist()
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<List<BlacklistEntity>>(){
                    @Override
                    protected void onResultError(ApiException ex) {
                        // The error path reports state 3. On success, the state is 0 when there is
                        // data and 1 when the list is null or empty.
                        loadingComplete(3);
                        showToast(ex.getDisplayMessage());
                    }

                    @Override
                    public void onNext(List<BlacklistEntity> entities) {
                        if (entities != null){
                            // A null or empty reply changes only the state, and the old contents
                            // stay. For example, if the last refresh loaded 4 entries and this one
                            // returns 0, the 4 entries remain in the list.
                            if (entities.size() !=0){
                                list.clear();
                                list.addAll(entities);
                                adapter.notifyDataSetChanged();
                                loadingComplete(0);
                            } else {
                                loadingComplete(1);
                            }
                        }else {
                            loadingComplete(1);
                        }
                    }
                });
    }

    /**
     * Assigned by PrivacyActivity_ViewBinding before init uses it.
     */
    @BindView(R.id.rv_blacklist)
    RecyclerView rvBlacklist;
}
