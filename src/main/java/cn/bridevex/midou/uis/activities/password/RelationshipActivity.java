/*
 * Lets the user either pick a relation title from three server-loaded grids (types 1, 2 and 3) or
 * type a new one. Either path ends the screen with result code 4002 and two extras: "value_1"
 * holds the relation id and "value_2" holds its name. initViews sets up the confirm text button
 * and the watcher on the input, then calls showadapter. showadapter attaches the three grid
 * adapters and then requests the list, filling the lists those adapters already hold. lableadd
 * posts the typed name to the server. The clear icon is wired to onViewClicked by
 * RelationshipActivity_ViewBinding, which also assigns every view field below.
 */
package cn.bridevex.midou.uis.activities.password;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.BetweenEntity;
import cn.bridevex.midou.entities.ObjectIdEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.utils.CommonUtil;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseSwipeBackActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择或新建关系称呼
 */
public class RelationshipActivity extends BaseSwipeBackActivity {
    /**
     * These view fields are assigned by RelationshipActivity_ViewBinding from layout ids and set
     * back to null by its unbind, so they are only usable between those two calls.
     */
    EditText locationInput;
    ImageView ivClear;
    TextView preRightText;
    LinearLayout llGeneral;
    RecyclerView rvGeneral;
    LinearLayout llMotherRelatives;
    RecyclerView rvMotherRelatives;
    LinearLayout llDadRelatives;
    RecyclerView rvDadRelatives;
    /**
     * Each list holds one relation type from the server: type 1 goes to generallist, 2 to
     * motherlist and 3 to dadlist. The adapters are built over these same list objects, so they
     * may only be added to and never reassigned.
     */
    private List<BetweenEntity> generallist = new ArrayList<>();
    private List<BetweenEntity> motherlist = new ArrayList<>();
    private List<BetweenEntity> dadlist = new ArrayList<>();
    /**
     * Each flag turns true once at least one entity of its type arrives. The flags are only ever
     * used to show a section and are never reset, so nothing in this class hides a section again.
     */
    private boolean hasgeneral = false;
    private boolean hasmother = false;
    private boolean hasdad = false;

    @Override
    protected void initViews(Bundle savedInstanceState) {
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // The title bar's right-hand text is reused as the confirm button.
        preRightText.setText("确定");
        preRightText.setTextColor(Color.parseColor("#FF7777"));
        preRightText.setTextSize(16);
        // An empty input only shows a toast. Any non-empty text is sent to the server as a new
        // relation through lableadd, even if it matches a name already shown in a grid.
        preRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtil.editTextIsEmpty(locationInput)) {
                    showToast("请输入或者选择一个称呼");
                    return;
                }
                lableadd();
            }
        });
        // The grids and their adapters are set up here, before any data exists. The lists are
        // filled later, when the server responds.
        showadapter();
        //输入内容变化时显示或隐藏清除按钮
        locationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The check is a length of zero or less, which means an empty field. Clearing the
                // field through onViewClicked calls setText(""), which runs this watcher and hides
                // the icon.
                if (CommonUtil.getEditText(locationInput).length() <= 0) {
                    ivClear.setVisibility(View.GONE);
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Shows a wait dialog and sends the typed name. A non-empty object_id in the reply produces
     * the same result shape as tapping a grid item. An empty id only shows a failure toast and
     * leaves the screen open.
     */
    private void lableadd() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().relationadd(CommonUtil.getEditText(locationInput))
                .compose(bindLifeCycle())
                .subscribe(new CustomApiCallback<ObjectIdEntity>() {
                    @Override
                    protected void onResultError(ApiException e) {
                        hideProgress();
                        showToast(e.getDisplayMessage());
                    }

                    @Override
                    public void onNext(ObjectIdEntity result) {
                        hideProgress();
                        if (!TextUtils.isEmpty(result.getObject_id())) {
                            Intent intent = new Intent();
                            intent.putExtra("value_1", result.getObject_id());
                            // The name is read again from the input when the reply arrives, so any
                            // edit made during the request is what gets returned.
                            intent.putExtra("value_2", CommonUtil.getEditText(locationInput));
                            // Result code 4002 is shared with the three item click listeners, so
                            // the caller receives new and picked relations the same way.
                            setResult(4002, intent);
                            finish();
                        } else {
                            showToast("添加失败");
                        }
                    }
                });
    }

    /**
     * 三个子的adapter
     */
    private MultiItemTypeAdapter<BetweenEntity> generalAdapter;
    private MultiItemTypeAdapter<BetweenEntity> motherAdapter;
    private MultiItemTypeAdapter<BetweenEntity> dadAdapter;

    /**
     * Builds the three grids one after another, each with its own click listener, then starts the
     * single request that fills all three.
     */
    private void showadapter() {
        // The grid has three columns, so seven relations take three rows: 3, 3 and 1.
        GridLayoutManager generalLM = new GridLayoutManager(this, 3);
        rvGeneral.setLayoutManager(generalLM);
        generalAdapter = getImmediateAdapter();
        rvGeneral.setAdapter(generalAdapter);
        rvGeneral.setNestedScrollingEnabled(false);
        generalAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                // The item object is the BetweenEntity at that position in generallist. Its id and
                // name become the result.
                BetweenEntity relation = (BetweenEntity) o;
                Intent intent = new Intent();
                intent.putExtra("value_1", relation.getObject_id());
                intent.putExtra("value_2", relation.getName());
                setResult(4002, intent);
                finish();
            }
        });
        GridLayoutManager motherLM = new GridLayoutManager(this, 3);
        rvMotherRelatives.setLayoutManager(motherLM);
        motherAdapter = getMotherAdapter();
        rvMotherRelatives.setAdapter(motherAdapter);
        rvMotherRelatives.setNestedScrollingEnabled(false);
        motherAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                BetweenEntity relation = (BetweenEntity) o;
                Intent intent = new Intent();
                intent.putExtra("value_1", relation.getObject_id());
                intent.putExtra("value_2", relation.getName());
                setResult(4002, intent);
                finish();
            }
        });
        GridLayoutManager dadLM = new GridLayoutManager(this, 3);
        rvDadRelatives.setLayoutManager(dadLM);
        dadAdapter = getDadAdapter();
        rvDadRelatives.setAdapter(dadAdapter);
        rvDadRelatives.setNestedScrollingEnabled(false);
        dadAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                BetweenEntity relation = (BetweenEntity) o;
                Intent intent = new Intent();
                intent.putExtra("value_1", relation.getObject_id());
                intent.putExtra("value_2", relation.getName());
                setResult(4002, intent);
                finish();
            }
        });

        showProgressDialog(getString(R.string.wait));
        // bindLifeCycle ties the subscription to this activity's lifecycle before subscribe.
        NetService.getInstance().relation().compose(bindLifeCycle()).subscribe(new CustomApiCallback<List<BetweenEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(List<BetweenEntity> relations) {
                hideProgress();
                // A null or empty list only shows a toast, and every section keeps the visibility
                // it had.
                if (relations != null && relations.size() != 0) {
                    // Entities are sorted by type. For types 1, 3 and 5, the general and dad
                    // sections are shown, the mother section is left untouched and the type 5
                    // entry is dropped.
                    for (BetweenEntity pl : relations) {
                        if (pl.getType() == 1) {
                            generallist.add(pl);
                            hasgeneral = true;
                        } else if (pl.getType() == 2) {
                            motherlist.add(pl);
                            hasmother = true;
                        } else if (pl.getType() == 3) {
                            dadlist.add(pl);
                            hasdad = true;
                        }
                    }
                    if (hasgeneral) {
                        llGeneral.setVisibility(View.VISIBLE);
                    }
                    if (hasmother) {
                        llMotherRelatives.setVisibility(View.VISIBLE);
                    }
                    if (hasdad) {
                        llDadRelatives.setVisibility(View.VISIBLE);
                    }
                } else {
                    showToast("未获取到关系列表");
                }
            }
        });
    }

    /**
     * The adapter is built over generallist itself, so entities added to that list in showadapter
     * are the ones it holds. Each cell shows the relation name in tv_price_interval.
     */
    protected MultiItemTypeAdapter<BetweenEntity> getImmediateAdapter() {
        return new BaseAdapter<BetweenEntity>(this, R.layout.activity_between_item, generallist) {
            @Override
            protected void convert(CommonHolder holder, BetweenEntity relation, int position) {
                holder.setText(R.id.tv_price_interval, relation.getName());
            }
        };
    }

    /**
     * Same as the general adapter, but backed by motherlist, which holds the type 2 entities.
     */
    protected MultiItemTypeAdapter<BetweenEntity> getMotherAdapter() {
        return new BaseAdapter<BetweenEntity>(this, R.layout.activity_between_item, motherlist) {
            @Override
            protected void convert(CommonHolder holder, BetweenEntity relation, int position) {
                holder.setText(R.id.tv_price_interval, relation.getName());
            }
        };
    }

    /**
     * Backed by dadlist, which holds the type 3 entities.
     */
    protected MultiItemTypeAdapter<BetweenEntity> getDadAdapter() {
        return new BaseAdapter<BetweenEntity>(this, R.layout.activity_between_item, dadlist) {
            @Override
            protected void convert(CommonHolder holder, BetweenEntity relation, int position) {
                holder.setText(R.id.tv_price_interval, relation.getName());
            }
        };
    }

    /**
     * Click target for the clear icon, bound in RelationshipActivity_ViewBinding. beFastClick
     * drops repeated taps, and any id other than iv_clear is ignored.
     */
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_clear:
                locationInput.setText("");
                break;
        }
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_relationship;
    }

    @Override
    protected String getTitleText() {
        return "选择关系";
    }

}
