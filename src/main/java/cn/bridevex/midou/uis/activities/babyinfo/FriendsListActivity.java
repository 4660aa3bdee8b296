/*
 * Shows the user's relatives group in three lists (direct relatives, pending invitations and side
 * relatives), filled by one userkinsfolk request in onRefresh that splits kinsfolk by type
 * "IMMEDIATE". The header button toggles hasedit, and every adapter reads it on each bind. In
 * browse mode, tapping a relative opens their details and invite buttons show. In edit mode,
 * delete and change-relation controls show instead. Changing a relation runs from a row tap (which
 * records objid and editingImmediate) through getRelationData and the picker built by
 * pickOptionsType to userkinsfolkchange, directly or via RelationshipActivity and
 * onActivityResult. Invitations go through getbabylist, and each successful delete or change
 * reloads everything through onRefresh.
 */
package cn.bridevex.midou.uis.activities.babyinfo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bridevex.midou.R;
import cn.bridevex.midou.entities.BetweenEntity;
import cn.bridevex.midou.entities.MybabylistEntity;
import cn.bridevex.midou.entities.UserkinsfolkEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.password.RelationshipActivity;
import cn.bridevex.midou.uis.dialogs.BabyListDialog;
import cn.bridevex.midou.uis.dialogs.TipDialog;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 亲友团界面
 */

public class FriendsListActivity extends BaseStateRefreshingActivity {
    RecyclerView rvImmediate;
    RecyclerView rvInvitation;
    RecyclerView rvLineal;
    /**
     * Hint banner: onRefresh shows it when the server hint is non-empty, iv_clear_hit hides it,
     * and tapping it starts an invitation with relation id 0.
     */
    RelativeLayout llInvitation;
    ImageView ivClearHit;
    TextView preRightText;
    TextView tvHintMessage;
    /**
     * onRefresh clears and refills the three list objects below in place, then notifies these
     * adapters, so each adapter keeps the list instance it was built with.
     */
    private MultiItemTypeAdapter<UserkinsfolkEntity.KinsfolkBean> immediateAdapter;
    private List<UserkinsfolkEntity.KinsfolkBean> immediatelist = new ArrayList<>();
    private MultiItemTypeAdapter<UserkinsfolkEntity.InvitationBean> invitationAdapter;
    private List<UserkinsfolkEntity.InvitationBean> invitationlist = new ArrayList<>();
    private MultiItemTypeAdapter<UserkinsfolkEntity.KinsfolkBean> linealAdapter;
    private List<UserkinsfolkEntity.KinsfolkBean> lineallist = new ArrayList<>();
    /**
     * Edit-mode flag, changed only by the header button. All three adapters read it inside
     * convert, so every toggle must be followed by notifyDataSetChanged on all of them.
     */
    private boolean hasedit = false;
    private boolean editingImmediate = false;
    /**
     * Recomputed on each successful refresh: true when kinsfolk or invitations are non-empty, and
     * it chooses the argument to loadingComplete.
     */
    private boolean hasdata = false;
    /**
     * Rebuilt on every successful getRelationData; the custom submit button inside it refers back
     * to this field.
     */
    private OptionsPickerView<BetweenEntity> pickOptions;
    private ArrayList<BetweenEntity> relationshipList = new ArrayList<>();
    private int mposition;
    /**
     * Object id of the row last tapped in edit mode, sent by userkinsfolkchange. It persists after
     * the tap, so a relation returned later by RelationshipActivity is applied to that same row.
     */
    private String objid;

    /**
     * Set either by a picker choice or by the RelationshipActivity result, and sent together with
     * objid.
     */
    private String relationId;
    private String relation;
    /**
     * Created lazily and reused. Each getbabylist call resets its list and callback, so the
     * callback always uses the latest relation id.
     */
    private BabyListDialog babyListDialog;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Starts as "编辑" to match hasedit being false; onViewClicked swaps it with "完成".
        preRightText.setText("编辑");

        LinearLayoutManager managerImmediate = new LinearLayoutManager(this);
        managerImmediate.setOrientation(LinearLayoutManager.VERTICAL);
        rvImmediate.setLayoutManager(managerImmediate);
        immediateAdapter = getImmediateAdapter();
        rvImmediate.setAdapter(immediateAdapter);
        rvImmediate.setNestedScrollingEnabled(false);
        // In browse mode a direct row opens MyBabyDetailsActivity with the row's object_id under
        // "value_1". In edit mode it only shows a toast, so a tap while editing never leaves the
        // screen.
        immediateAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                UserkinsfolkEntity.KinsfolkBean kinsfolkBean = (UserkinsfolkEntity.KinsfolkBean) item;
                if (!hasedit) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value_1", kinsfolkBean.getObject_id());
                    startActivity(MyBabyDetailsActivity.class, bundle);
                } else {
                    showToast("正在编辑状态");
                }
            }
        });

        //邀请

        LinearLayoutManager managerInvitation = new LinearLayoutManager(this);
        managerInvitation.setOrientation(LinearLayoutManager.VERTICAL);
        rvInvitation.setLayoutManager(managerInvitation);
        invitationAdapter = getInvitationBeanAdapter();
        rvInvitation.setAdapter(invitationAdapter);
        rvInvitation.setNestedScrollingEnabled(false);

        //旁系

        LinearLayoutManager managerLineal = new LinearLayoutManager(this);
        managerLineal.setOrientation(LinearLayoutManager.VERTICAL);
        rvLineal.setLayoutManager(managerLineal);
        linealAdapter = getLinealAdapter();
        rvLineal.setAdapter(linealAdapter);
        rvLineal.setNestedScrollingEnabled(false);
        // Same browse/edit behaviour as the direct list. The invitation list gets no item click
        // listener at all.
        linealAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                UserkinsfolkEntity.KinsfolkBean kinsfolkBean = (UserkinsfolkEntity.KinsfolkBean) item;
                if (!hasedit) {
                    Bundle bundle = new Bundle();
                    bundle.putString("value_1", kinsfolkBean.getObject_id());
                    startActivity(MyBabyDetailsActivity.class, bundle);
                } else {
                    showToast("正在编辑状态");
                }
            }
        });

    }


    /**
     * Returns early when beFastClick reports a repeated tap. The header toggle refreshes all three
     * adapters, because each one draws different controls depending on hasedit.
     */
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.pre_right_text://编辑
                if (hasedit) {
                    hasedit = false;
                    preRightText.setText("编辑");
                } else {
                    hasedit = true;
                    preRightText.setText("完成");
                }
                immediateAdapter.notifyDataSetChanged();
                invitationAdapter.notifyDataSetChanged();
                linealAdapter.notifyDataSetChanged();
                break;

            case R.id.ll_invitation://去邀请
                // Banner invitations carry no existing relation, so relation id 0 is passed on to
                // InvitationActivity.
                getbabylist(0L);
                break;

            case R.id.iv_clear_hit://清除提示

                // Only hides the banner locally; the next onRefresh shows it again if the server
                // still returns a hint.
                llInvitation.setVisibility(View.GONE);

                break;
        }
    }

    //我的宝贝列表
    private void getbabylist(long relation_id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().mybabylist().
                compose(this.<List<MybabylistEntity>>bindLifeCycle()).subscribe(new CustomApiCallback<List<MybabylistEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(List<MybabylistEntity> babyList) {
                hideProgress();
                // A null list and an empty list are treated the same: a toast, and no navigation.
                if (babyList != null && babyList.size() != 0) {
                    // One bundle per response, captured by the dialog callback and filled only
                    // once a baby is chosen.
                    Bundle bundle = new Bundle();
                    if (babyList.size() > 1) {
                        if (babyListDialog == null) {
                            babyListDialog = new BabyListDialog(FriendsListActivity.this);
                        }
                        babyListDialog.setlistbean(babyList);
                        babyListDialog.setBuyNum(new BabyListDialog.BuyNum() {
                            @Override
                            public void setbuynum(String babyIds) {
                                bundle.putString("value_1", babyIds);
                                bundle.putLong("value_2", relation_id);
                                startActivity(InvitationActivity.class, bundle);
                            }
                        });
                        babyListDialog.show();

                    } else {
                        bundle.putString("value_1", babyList.get(0).getObject_id());
                        bundle.putLong("value_2", relation_id);
                        startActivity(InvitationActivity.class, bundle);
                    }

                } else {
                    showToast("还没有宝贝，快去添加宝贝吧");
                }


            }
        });
    }


    //直系
    protected MultiItemTypeAdapter<UserkinsfolkEntity.KinsfolkBean> getImmediateAdapter() {
        // Direct rows never show iv_edit. In edit mode the delete control iv_choose is shown for
        // every row except ones where isAuthor is true, so the author's own entry cannot be
        // removed here.
        return new BaseAdapter<UserkinsfolkEntity.KinsfolkBean>(this, R.layout.activity_friends_item, immediatelist) {
            @Override
            protected void convert(CommonHolder holder, final UserkinsfolkEntity.KinsfolkBean item, final int position) {
                holder.setText(R.id.tv_user_name, item.getName());
                holder.setText(R.id.tv_phone, item.getRelation());
                holder.setAvatarImage(R.id.iv_agent_head, item.getPhoto());
                holder.setVisible(R.id.iv_edit, false);

                if (hasedit) {
                    holder.setVisible(R.id.tv_hit, false);
                    holder.setVisible(R.id.tv_complete, false);
                    if (item.isAuthor()) {
                        holder.setSelected(R.id.iv_choose, false);
                        holder.setVisible(R.id.iv_choose, false);
                    } else {
                        holder.setSelected(R.id.iv_choose, true);
                        holder.setVisible(R.id.iv_choose, true);
                    }
                } else {
                    // In browse mode, relatives without the app (isHas_app false) get the tv_hit
                    // marker and a visible "再次邀请" button; relatives with the app have both hidden.
                    holder.setVisible(R.id.tv_hit, !item.isHas_app());
                    holder.setSelected(R.id.iv_choose, false);
                    if (!item.isHas_app()) {
                        holder.setVisible(R.id.tv_complete, true);
                        holder.setText(R.id.tv_complete, "再次邀请");

                    } else {
                        holder.setText(R.id.tv_complete, "邀请");
                        holder.setVisible(R.id.tv_complete, false);
                    }
                }

                // Tapping the relation area in edit mode records this row and opens the relation
                // picker; in browse mode the tap does nothing.
                holder.getView(R.id.ll_select_between).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasedit) {
                            // editingImmediate is true for direct rows, and the side-list handler sets
                            // it false. mposition records the tapped row.
                            editingImmediate = true;
                            mposition = position;
                            objid = item.getObject_id();
                            getRelationData();
                        }
                    }
                });

                holder.getView(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-inviting from a relative row passes relation id 0, like the banner,
                        // not an id from the row.
                        getbabylist(0);
                    }
                });

                // Delete is only active in edit mode and runs after the confirm dialog; type 1
                // marks a direct relative.
                holder.getView(R.id.iv_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasedit) {
                            TipDialog<String> delTipDialog = new TipDialog<>(FriendsListActivity.this);
                            delTipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                                @Override
                                public void onEnsureClick(String obj) {
                                    userkinsfolkremove(1, item.getObject_id(), position);
                                }

                                @Override
                                public void onCancelClick(String obj) {

                                }
                            });
                            delTipDialog.show("确定删除关系");
                        }
                    }
                });
            }
        };
    }

    //邀请中

    protected MultiItemTypeAdapter<UserkinsfolkEntity.InvitationBean> getInvitationBeanAdapter() {
        // Pending invitations never show the relation selector or a delete control. Their
        // tv_complete button shows only in browse mode and resends the invitation using the
        // invitation's own relation id.
        return new BaseAdapter<UserkinsfolkEntity.InvitationBean>(this, R.layout.activity_friends_item, invitationlist) {
            @Override
            protected void convert(CommonHolder holder, final UserkinsfolkEntity.InvitationBean item, final int position) {
                holder.setText(R.id.tv_user_name, item.getName());
                holder.setVisible(R.id.ll_select_between, false);
                if (hasedit) {
                    holder.setVisible(R.id.tv_complete, false);
                    holder.setVisible(R.id.iv_choose, false);
                } else {
                    holder.setVisible(R.id.tv_complete, true);
                    holder.setVisible(R.id.iv_choose, false);
                }
                holder.getView(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getbabylist(item.getRelation_id());
                    }
                });
            }
        };
    }


    //旁系

    protected MultiItemTypeAdapter<UserkinsfolkEntity.KinsfolkBean> getLinealAdapter() {
        // Unlike the direct list, every side row shows iv_edit and the delete control in edit
        // mode, with no isAuthor check.
        return new BaseAdapter<UserkinsfolkEntity.KinsfolkBean>(this, R.layout.activity_friends_item, lineallist) {
            @Override
            protected void convert(CommonHolder holder, final UserkinsfolkEntity.KinsfolkBean item, final int position) {
                holder.setText(R.id.tv_user_name, item.getName());
                holder.setText(R.id.tv_phone, item.getRelation());
                holder.setAvatarImage(R.id.iv_agent_head, item.getPhoto());
                if (hasedit) {
                    holder.setVisible(R.id.tv_hit, false);
                    holder.setSelected(R.id.iv_choose, true);
                    holder.setVisible(R.id.iv_edit, true);
                    holder.setVisible(R.id.tv_complete, false);
                } else {
                    holder.setVisible(R.id.tv_hit, !item.isHas_app());
                    holder.setSelected(R.id.iv_choose, false);
                    holder.setVisible(R.id.iv_edit, false);

                    if (!item.isHas_app()) {
                        holder.setVisible(R.id.tv_complete, true);
                        holder.setText(R.id.tv_complete, "再次邀请");

                    } else {
                        holder.setText(R.id.tv_complete, "邀请");
                        holder.setVisible(R.id.tv_complete, false);
                    }
                }


                holder.getView(R.id.ll_select_between).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasedit) {
                            // Clearing this flag makes getRelationData offer the full relation
                            // list instead of only the immediate ones.
                            editingImmediate = false;
                            mposition = position;
                            objid = item.getObject_id();
                            getRelationData();
                        }
                    }
                });

                holder.getView(R.id.iv_choose).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (hasedit) {
                            TipDialog<String> delTipDialog = new TipDialog<>(FriendsListActivity.this);
                            delTipDialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                                @Override
                                public void onEnsureClick(String obj) {
                                    // Type 2 marks a side relative; the confirm flow is the same
                                    // as for direct rows.
                                    userkinsfolkremove(2, item.getObject_id(), position);
                                }

                                @Override
                                public void onCancelClick(String obj) {

                                }
                            });
                            delTipDialog.show("确定删除关系");
                        }
                    }
                });
                holder.getView(R.id.tv_complete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getbabylist(0);


                    }
                });

            }
        };
    }


    /**
     * 删除关系
     * type，1直系，2旁系
     */
    private void userkinsfolkremove(final int type, String id, final int pos) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().userkinsfolkremove(id).
                compose(this.<String>bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String result) {
                hideProgress();
                // The progress dialog is reopened so it stays up during the reload; onRefresh
                // hides it on both success and error.
                showProgressDialog(getString(R.string.wait));
                onRefresh();
                showToast("已删除");

            }
        });
    }


    //更改关系

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4001 && resultCode == 4002 && data != null) {
            relationId = data.getStringExtra("value_1");
            relation = data.getStringExtra("value_2");
            userkinsfolkchange();

        }
    }

    //更改关系

    private void userkinsfolkchange() {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().userkinsfolkchange(objid, relationId).
                compose(this.<String>bindLifeCycle()).subscribe(new CustomApiCallback<String>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(String result) {
                hideProgress();
                showProgressDialog(getString(R.string.wait));
                onRefresh();
                showToast("操作成功");
            }
        });
    }


    @Override
    public void onRefresh() {
        NetService.getInstance().userkinsfolk().
                compose(this.<UserkinsfolkEntity>bindLifeCycle()).subscribe(new CustomApiCallback<UserkinsfolkEntity>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                loadingComplete(3);
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(UserkinsfolkEntity userkinsfolkEntity) {
                hideProgress();
                if (userkinsfolkEntity != null) {
                    immediatelist.clear();
                    lineallist.clear();
                    invitationlist.clear();
                    hasdata = false;
                    // The server hint drives the banner on every refresh, which undoes an earlier
                    // local clear.
                    if (!TextUtils.isEmpty(userkinsfolkEntity.getHint())) {
                        llInvitation.setVisibility(View.VISIBLE);
                        tvHintMessage.setText(userkinsfolkEntity.getHint());
                    } else {
                        llInvitation.setVisibility(View.GONE);
                    }
                    if (userkinsfolkEntity.getKinsfolk() != null && userkinsfolkEntity.getKinsfolk().size() != 0) {
                        hasdata = true;

                        for (UserkinsfolkEntity.KinsfolkBean ub : userkinsfolkEntity.getKinsfolk()) {
                            // An exact match on "IMMEDIATE" goes to the direct list; any other
                            // type goes to the side list. Example: entries A (IMMEDIATE) and B
                            // (another type) with no invitations give immediatelist [A],
                            // lineallist [B], and hasdata true.
                            if (ub.getType().equals("IMMEDIATE")) {

                                immediatelist.add(ub);
                            } else {
                                lineallist.add(ub);
                            }
                        }
                    }
                    if (userkinsfolkEntity.getInvitation() != null && userkinsfolkEntity.getInvitation().size() != 0) {
                        hasdata = true;
                        invitationlist.addAll(userkinsfolkEntity.getInvitation());
                    }
                    immediateAdapter.notifyDataSetChanged();
                    invitationAdapter.notifyDataSetChanged();
                    linealAdapter.notifyDataSetChanged();

                    // loadingComplete receives 0 when any list has rows, and 1 when kinsfolk and
                    // invitations are both empty.
                    if (hasdata) {
                        loadingComplete(0);
                    } else {
                        loadingComplete(1);
                    }
                } else {
                    loadingComplete(1);
                }
            }
        });
    }

    //关系选择器
    public void getRelationData() {
        // Fetches all relations, rebuilds relationshipList in place (filtered by
        // editingImmediate), then builds and shows a new picker. A null or empty response only
        // shows a toast.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance().relation().
                compose(this.<List<BetweenEntity>>bindLifeCycle()).subscribe(new CustomApiCallback<List<BetweenEntity>>() {
            @Override
            protected void onResultError(ApiException ex) {
                hideProgress();
                showToast(ex.getDisplayMessage());
            }

            @Override
            public void onNext(List<BetweenEntity> list) {
                hideProgress();
                if (list != null && list.size() != 0) {
                    relationshipList.clear();
                    for (BetweenEntity betweenEntity : list) {
                        // A direct row is offered only relations flagged immediate; a side row
                        // (editingImmediate false) is offered them all.
                        if (!editingImmediate || betweenEntity.isImmediate() == true) {
                            relationshipList.add(betweenEntity);
                        }
                    }
                    pickOptionsType(relationshipList);
                    pickOptions.show();
                } else {
                    showToast("暂时关系列表数据，请稍后再试");
                }
            }
        });
    }

    /**
     * 关系选择
     *
     * @param level
     */
    private void pickOptionsType(final ArrayList<BetweenEntity> level) {
        // options1 indexes the same list passed to setPicker, so the chosen entity is
        // level.get(options1).
        pickOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // Choosing the entry named "其他" opens RelationshipActivity for a custom relation
                // with request code 4001. Any other entry sends its object id at once through
                // userkinsfolkchange.
                if ("其他".equals(level.get(options1).getName())) {
                    startActivityForResult(new Intent(FriendsListActivity.this, RelationshipActivity.class), 4001);
                } else {
                    relationId = level.get(options1).getObject_id();
                    userkinsfolkchange();
                }


            }

        })
                .setItemVisibleCount(3)
                .setLineSpacingMultiplier(4.2f)
                .isAlphaGradient(true)
                .setCyclic(false, false, false)
                .setTitleText("")
                .setLayoutRes(R.layout.my_pickerview_options, new CustomListener() {//自定义布局
                    @Override
                    public void customLayout(View v) {
                        //确定按钮
                        v.findViewById(R.id.btn_mubmit).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData passes the current wheel position to the select
                                // listener above; the picker is dismissed afterwards.
                                pickOptions.returnData();
                                pickOptions.dismiss();
                            }
                        });
                    }
                })
                .build();
        // Only the first column is filled, so options2 and options3 are ignored by the select
        // listener.
        pickOptions.setPicker(level);

    }


    @Override
    public int getContentViewId() {
        return R.layout.activity_friends_list;
    }

    @Override
    protected String getTitleText() {
        // Screen title, matching the class comment.
        return "亲友团";
    }


}
