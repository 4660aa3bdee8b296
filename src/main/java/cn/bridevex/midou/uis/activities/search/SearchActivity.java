/*
 * Runs a combined search screen: submitting the edit box stores the text as keyword and triggers a
 * paged request. The first page fills a header list of matching babies, and every page appends
 * posts to the main list, with each character of the keyword tinted in names and post text. A
 * single muted, looping video player is moved between video cards: when scrolling settles, it is
 * attached to the card whose tag view lies in a screen band, and pause, resume, reload and holder
 * reuse detach it. Each post card supports an instant like, comments and replies through a shared
 * dialog, expanding or collapsing its comments, deleting one's own comments and sharing, while
 * popups block, report, delete or change the visibility of the post. Card clicks and comment
 * touches record the card's adapter position in opsposition and its post in items, and the
 * callbacks later read those fields, indexing mItems with opsposition - 1 because the header
 * occupies adapter position 0.
 */
package cn.bridevex.midou.uis.activities.search;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import cn.bridevex.midou.R;
import cn.bridevex.midou.data.DataSharedPreferences;
import cn.bridevex.midou.entities.EventBusEntity;
import cn.bridevex.midou.entities.PreviewInfoEntity;
import cn.bridevex.midou.entities.SearchEntity;
import cn.bridevex.midou.entities.ShareLinkEntity;
import cn.bridevex.midou.nets.CustomApiCallback;
import cn.bridevex.midou.nets.NetService;
import cn.bridevex.midou.uis.activities.TcVideoPlayActivity;
import cn.bridevex.midou.uis.activities.babyinfo.BabyDetailsActivity;
import cn.bridevex.midou.uis.activities.babyinfo.MyBabyDetailsActivity;
import cn.bridevex.midou.uis.activities.releasedy.CanActivity;
import cn.bridevex.midou.uis.dialogs.DynamicDialog;
import cn.bridevex.midou.uis.dialogs.TipDialog;
import cn.bridevex.midou.uis.fragments.PictureViewActivity;
import cn.bridevex.midou.utils.CommonUtil;
import cn.sharesdk.framework.Platform;

import com.gyf.barlibrary.ImmersionBar;
import com.leo.afbaselibrary.listeners.OnClickWithObjects;
import com.leo.afbaselibrary.nets.entities.PageListEntity;
import com.leo.afbaselibrary.nets.exceptions.ApiException;
import com.leo.afbaselibrary.nets.exceptions.ResultException;
import com.leo.afbaselibrary.uis.activities.BaseStateRefreshingLoadingActivity;
import com.leo.afbaselibrary.uis.adapters.BaseAdapter;
import com.leo.afbaselibrary.uis.adapters.MultiItemTypeAdapter;
import com.leo.afbaselibrary.uis.adapters.holders.CommonHolder;
import com.previewlibrary.GPreviewBuilder;
import com.product.library.social.ShareDialog;
import com.product.library.social.ShareEntity;
import com.tencent.rtmp.TXVodPlayConfig;
import com.tencent.rtmp.TXVodPlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

//搜索
public class SearchActivity extends BaseStateRefreshingLoadingActivity<SearchEntity.ActionListBean> {
    /**
     * Search box; its current text is what loadData sends, and emptying it clears the results.
     */
    @BindView(R.id.location_search)
    EditText locationSearch;
    /**
     * Clear button, shown only while the box holds text.
     */
    @BindView(R.id.iv_clear)
    ImageView ivClear;

    /**
     * Set only when a search is submitted from the keyboard; it stays null until then, and
     * clearing the box leaves it unchanged.
     */
    private String keyword;
    /**
     * Holds only the image grid adapter built by the most recent bind of a multi-image card; each
     * such bind replaces it.
     */
    private MultiItemTypeAdapter<SearchEntity.ActionListBean.ImagesListBean> AllIconAdapter;
    /**
     * Comments adapter built by the most recent card bind; the per-post copies that other methods
     * edit live in commentAdapterMap.
     */
    private MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> Comments;
    /**
     * Comment and reply dialog, created on first use and reused; each open replaces its callback
     * and its reply flags.
     */
    private DynamicDialog dialog;
    /**
     * Header title over the posts section, updated on page 1 to show only when posts matched.
     */
    private TextView tvDynamic;
    /**
     * Header title over the baby section, updated on page 1 to show only when babies matched.
     */
    private LinearLayout tvBaby;
    /**
     * List inside the header that shows the matching babies from headerlist.
     */
    private RecyclerView rvMybaby;
    private MultiItemTypeAdapter<SearchEntity.BabyListBean> HeaderAdapter;
    /**
     * Popup offering deletion of the user's own comment; created once, its content inflated again
     * on each show.
     */
    private PopupWindow deleteWindow;
    /**
     * Popup for the user's own posts (delete, change visibility), created once and refilled on
     * each show.
     */
    private PopupWindow myPostPopup;
    /**
     * Screen height in pixels, the lower bound of the band a video tag must lie in to be chosen.
     */
    private int screenHeight;
    /**
     * Header view added to mAdapter; it takes adapter position 0, so the post at mItems index i
     * sits at adapter position i + 1.
     */
    private View header;
    /**
     * Popup for other users' posts (hide their posts, report), created once and refilled on each
     * show.
     */
    private PopupWindow otherPostPopup;
    /**
     * Post last touched or clicked on a card; blacklist, remove, visibility, report and the
     * comment callbacks act on it.
     */
    private SearchEntity.ActionListBean items;
    /**
     * Last adapter position scanned by chargeWhichInCenter, clamped to mItems.size().
     */
    private int lastVisibleItem;
    /**
     * First adapter position scanned by chargeWhichInCenter, raised to 1 to skip the header.
     */
    private int firstVisibleItem;
    /**
     * Main list's layout manager, set in slidingmonitor and used to map adapter positions to card
     * views.
     */
    private LinearLayoutManager layoutManager;
    /**
     * Adapter position picked by the latest chargeCenter, or -1 when no card qualified.
     */
    private int curPos;
    /**
     * Card container that playView was last attached to; convert compares each bound holder
     * against it.
     */
    private RelativeLayout curLLplay;
    /**
     * One player shared by all video cards, so at most one video plays at a time.
     */
    private TXVodPlayer mVodPlayer;
    /**
     * Render surface moved from card to card; as an Android view it can have only one parent at a
     * time.
     */
    private TXCloudVideoView playView;
    /**
     * Adapter position of the card last interacted with; callbacks read mItems at opsposition - 1
     * and rebind the card at opsposition itself.
     */
    private int opsposition;
    /**
     * Keyword split into one-character strings, refilled before each highlighted bind.
     */
    List<String> keywordChars = new ArrayList<>();
    /**
     * Comments adapter per post id, so it stays with its post when positions shift, replaced on
     * every bind of that post.
     */
    private Map<String, MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean>> commentAdapterMap = new HashMap<>();
    /**
     * Babies matched by the search, backing HeaderAdapter; replaced on page 1 and cleared on
     * submit or empty input.
     */
    private List<SearchEntity.BabyListBean> headerlist = new ArrayList<>();
    /**
     * Position of the card now playing, or -1 after resetpos so the next pick restarts playback
     * even at the same position.
     */
    private int lastPos = -1;
    /**
     * Direction of the last scroll; it starts false, so the first pick scans bottom-up.
     */
    private boolean scrolledDown = false;
    /**
     * Whether the list can still scroll toward its top; it starts true so the first idle state can
     * pick a card.
     */
    private boolean canScrollUp = true;
    /**
     * When true, a bind of the card hosting the player detaches it; it starts true.
     */
    private boolean pickPending = true;

    /**
     * Installs a vertical LinearLayoutManager, kept in layoutManager, and listens to scrolling so
     * that chargeCenter picks the video to play once motion stops. chargeCenter and
     * chargeWhichInCenter depend on layoutManager being set here.
     */
    private void slidingmonitor() {
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                pickPending = true;
                // canScrollVertically(-1) is stored in canScrollUp, so a card is only chosen once
                // scrolling stops and the list is not at its very top. pickPending is cleared before
                // chargeCenter, so binds that follow do not undo the attach; the next scroll state
                // change sets it again.
                if (canScrollUp && newState == RecyclerView.SCROLL_STATE_IDLE) {
                    pickPending = false;
                    chargeCenter();
                }

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                canScrollUp = recyclerView.canScrollVertically(-1);
                // scrolledDown keeps the direction of the last non-zero scroll; dy == 0 leaves it
                // unchanged, and chargeWhichInCenter uses it to choose the scan order.
                if (dy > 0) {
                    scrolledDown = true;
                } else if (dy < 0) {
                    scrolledDown = false;
                }

            }
        });
    }

    /**
     * Moves the shared player to the card chosen by chargeWhichInCenter. With no card chosen, it
     * pauses and detaches. With a new position, it finds that card's cv_cardview container, pulls
     * playView out of its old parent, attaches it and starts the post's video. With the same
     * position, it leaves playback running. For example, lastPos 2 and a pick of 3 move the view
     * from the second post's card to the third and play mItems.get(2).
     */
    private void chargeCenter() {
        curPos = chargeWhichInCenter();
        if (curPos == -1) {
            mVodPlayer.pause();
            removeSelfFromParent(playView);
        } else if (curPos != lastPos) {
            Log.d("midou--videoview", "播放第" + curPos + "列的视频");
            curLLplay = layoutManager.findViewByPosition(curPos).findViewById(R.id.cv_cardview);
            // Detached first because Android rejects addView for a child that already has a
            // parent.
            removeSelfFromParent(playView);
            curLLplay.addView(playView);
            mVodPlayer.setPlayerView(playView);
            // curPos - 1 turns the adapter position into an mItems index, the header being at
            // position 0.
            mVodPlayer.startPlay(mItems.get(curPos - 1).getVideo());
        }
        // Stored even when nothing was picked, so -1 here makes any later pick start fresh.
        lastPos = curPos;

    }

    /**
     * Detaches v from its parent; a null view or one without a parent is left alone.
     */
    public void removeSelfFromParent(View v) {
        if (v != null) {
            ViewGroup vp = (ViewGroup) v.getParent();
            if (vp != null && vp instanceof ViewGroup) {
                vp.removeView(v);
            }
        }
    }

    /**
     * Stops playback and forgets the playing card: playView is detached, the player paused and
     * lastPos reset, so the next chargeCenter restarts a video even at the same position. Used on
     * pause, on resume, before each load and when a hosting card is rebound.
     */
    public void resetpos() {
        removeSelfFromParent(playView);
        mVodPlayer.pause();
        lastPos = -1;
    }


    //看哪个在中间，拿pos
    private int chargeWhichInCenter() {

        // Scans the visible cards and returns the adapter position of a VIDEO post whose v_tag
        // view has its screen top strictly between 216 and screenHeight pixels, or -1. Position 0
        // is the header, so the scan starts at 1.
        firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItem == 0) {
            firstVisibleItem = 1;
        }
        // Clamping to mItems.size() keeps i - 1 a valid index: with 5 posts and a last visible
        // position of 6, the scan stops at 5, which is index 4.
        lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        if (lastVisibleItem > mItems.size()) {
            lastVisibleItem = mItems.size();
        }
        // After a downward scroll the first qualifying card from the top wins; otherwise the first
        // qualifying card from the bottom wins.
        if (scrolledDown) {
            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                // A card qualifies only if its post is VIDEO, its view is laid out and it contains
                // v_tag.
                if (mItems.get(i - 1).getType().equals("VIDEO") && layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                    View view = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                    int[] position = new int[2];
                    // getLocationOnScreen gives absolute screen coordinates, so the band test
                    // measures from the top of the display, not the list.
                    view.getLocationOnScreen(position);
                    int y = position[1];
                    // Example: with screenHeight 1920, a tag at y 500 qualifies, while one at y
                    // 200 or one at y 1920 or beyond does not.
                    if (216 < y && y < screenHeight) {
                        return i;
                    }
                }

            }
        } else {
            // Same test, scanning from the bottom card upward.
            for (int i = lastVisibleItem; i >= firstVisibleItem; i--) {
                if (mItems.get(i - 1).getType().equals("VIDEO") && layoutManager.findViewByPosition(i) != null && layoutManager.findViewByPosition(i).findViewById(R.id.v_tag) != null) {
                    View view = layoutManager.findViewByPosition(i).findViewById(R.id.v_tag);
                    int[] position = new int[2];
                    view.getLocationOnScreen(position);
                    int y = position[1];
                    if (216 < y && y < screenHeight) {

                        return i;
                    }
                }

            }
        }

        // No visible video card has its tag inside the band.
        return -1;
    }

    /**
     * Leaving the screen stops the video and detaches it.
     */
    @Override
    public void onPause() {
        super.onPause();
        resetpos();
    }

    /**
     * Resuming also resets, so no video plays until the next scroll settles and picks a card.
     */
    @Override
    public void onResume() {
        super.onResume();
        resetpos();
    }

    /**
     * Releases the player and its view before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        mVodPlayer.stopPlay(true);
        playView.onDestroy();
        super.onDestroy();
    }

    /**
     * Wires the search box, the header, the scroll monitor and the shared player, in that order.
     */
    @Override
    public void init(Bundle savedInstanceState) {
        isdivider = false;
        super.init(savedInstanceState);
        //状态栏深色字体
        ImmersionBar.with(this).statusBarDarkFont(true).init();
        // Focuses the box and asks for the soft keyboard so typing can start at once.
        locationSearch.requestFocus();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        locationSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Empty input only shows a toast; returning false leaves the key action unhandled.
                if (CommonUtil.editTextIsEmpty(locationSearch)) {
                    showToast("请输入搜索内容");
                    return false;
                }
                // The submitted text becomes keyword, which drives both loadData's empty
                // check and keyword highlighting.
                keyword = CommonUtil.getEditText(locationSearch);
                // Moves the cursor to the end of the text.
                locationSearch.setSelection(locationSearch.getText().toString().length());
                // Starts a refresh of the base list; results arrive later in loadData's callback,
                // so clearing the header list right after does not drop them.
                autoRefresh();
                headerlist.clear();
                HeaderAdapter.notifyDataSetChanged();
                //隐藏软键盘
                hideKeyboard(SearchActivity.this, getCurrentFocus().getWindowToken());

                return true;
            }
        });

        locationSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Emptying the box wipes both result lists and shows the empty tip; keyword keeps
                // its last value.
                if (CommonUtil.getEditText(locationSearch).length() <= 0) {
                    ivClear.setVisibility(View.GONE);
                    //为空时清空数据
                    mItems.clear();
                    headerlist.clear();
                    mAdapter.notifyDataSetChanged();
                    stateLayout.showEmptyView(getEmptyTip());
                } else {
                    ivClear.setVisibility(View.VISIBLE);
                }
            }
        });
        //添加头布局
        addheader();
        ((DefaultItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        slidingmonitor();
        // The player is muted and looping, and it caches up to 10 items in txcache on external
        // storage.
        mVodPlayer = new TXVodPlayer(this);
        playView = new TXCloudVideoView(this);
        mVodPlayer.setLoop(true);
        mVodPlayer.setMute(true);
        TXVodPlayConfig mPlayConfig = new TXVodPlayConfig();
        mPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
        mPlayConfig.setMaxCacheItems(10);
        mVodPlayer.setConfig(mPlayConfig);
    }

    /**
     * Inflates the baby header and registers it as the main adapter's header, which is why post
     * positions are offset by one. Its inner list shows headerlist through HeaderAdapter, and a
     * tap opens BabyDetailsActivity with the baby's object id as value_1.
     */
    private void addheader() {
        header = LayoutInflater.from(this).inflate(R.layout.header_search_baby, null);
        mAdapter.addHeader(header);
        rvMybaby = header.findViewById(R.id.rv_mybaby);
        tvBaby = header.findViewById(R.id.tv_baby);
        tvDynamic = header.findViewById(R.id.tv_dynamic);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvMybaby.setLayoutManager(linearLayoutManager);
        HeaderAdapter = getHeaderAdapter();
        rvMybaby.setAdapter(HeaderAdapter);
        HeaderAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, Object item, int position) {
                SearchEntity.BabyListBean babyListBean = (SearchEntity.BabyListBean) item;
                Bundle bundle = new Bundle();
                bundle.putString("value_1", babyListBean.getObject_id());
                startActivity(BabyDetailsActivity.class, bundle);
            }
        });
    }

    //替换关键字
    public SpannableString matcherSearchText(int color, String text, List<String> keys) {
        // Tints every literal occurrence of each key in text with color; Pattern.quote makes
        // characters such as a dot match only themselves. Example: text 小米豆 with keys 米 and 豆 gets
        // spans over indexes 1 to 2 and 2 to 3, and a key that is not found adds nothing.
        SpannableString ss = new SpannableString(text);
        for (String it : keys) {
            Pattern pattern = Pattern.compile(Pattern.quote(it));
            Matcher matcher = pattern.matcher(ss);
            
            // Each find resumes after the previous match, so repeated occurrences each get their
            // own span.
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                ForegroundColorSpan span = new ForegroundColorSpan(color);
                ss.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return ss;
    }

    //头布局adapter
    protected MultiItemTypeAdapter<SearchEntity.BabyListBean> getHeaderAdapter() {
        // Header rows show the baby's name, tinted by keyword characters once a search has been
        // submitted, and hide tv_phone.
        return new BaseAdapter<SearchEntity.BabyListBean>(SearchActivity.this, R.layout.activity_header_search_item, headerlist) {
            @Override
            protected void convert(CommonHolder holder, SearchEntity.BabyListBean item, int position) {
                // keywordChars is a shared field reused by both adapters, so it is emptied before
                // each bind refills it.
                keywordChars.clear();
                TextView tvContent = holder.getView(R.id.tv_user_name);
                if (!TextUtils.isEmpty(keyword)) {
                    // Each keyword character is matched on its own, so 小米 tints every 小 and every
                    // 米 in a name, not just the whole word.
                    char[] chars = keyword.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        keywordChars.add(String.valueOf(chars[i]));
                    }
                    tvContent.setText(matcherSearchText(getResources().getColor(R.color.colorAccent), item.getName(), keywordChars));
                } else {
                    holder.setText(R.id.tv_user_name, item.getName());
                }
                holder.setVisible(R.id.tv_phone, false);


            }

        };
    }

    //动态adapter
    @Override
    protected MultiItemTypeAdapter<SearchEntity.ActionListBean> getAdapter() {
        // Binds one post card: the comment list, highlighting, media area and click handlers. The
        // handlers treat position as the adapter position, storing it in opsposition and indexing
        // mItems with position - 1.
        return new BaseAdapter<SearchEntity.ActionListBean>(SearchActivity.this, R.layout.fragment_dynamic_item, mItems) {
            @Override
            protected void convert(CommonHolder holder, SearchEntity.ActionListBean item, int position) {
                // If this holder's card currently hosts the player and it is being rebound to
                // another item, playback stops and lastPos is reset. That way the video is not
                // left inside a recycled card. pickPending is false right after chargeCenter attaches
                // the player, which skips this check.
                if (pickPending && holder.getView(R.id.cv_cardview) == curLLplay) {
                    resetpos();
                }
                holder.setText(R.id.tv_address, item.getAddress());
                TextView tvAllcomments = holder.getView(R.id.tv_allcomments);
                RecyclerView rvComments = holder.getView(R.id.rv_comments);
                // A fresh layout manager is created on every bind, since the holder's comment list
                // may have shown another post.
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(SearchActivity.this);
                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                rvComments.setLayoutManager(linearLayoutManager);
                // A new comments adapter is built on every bind and stored under this post's id
                // in commentAdapterMap, replacing the previous one. The reply, delete and
                // expand paths look the list up by items from there.
                Comments = getComments();
                // Expanded cards reuse the full list from the adapter stored for this post.
                // Collapsed cards show the item's preview reply_list, but only when it is
                // non-empty.
                if (item.isCommentsopen()) {
                    // commentsnum marks a card expanded only when the map already holds its
                    // adapter, so the lookup finds the list shown before.
                    Comments.setmItems(commentAdapterMap.get(item.getObject_id()).getItems());
                    tvAllcomments.setSelected(true);
                    holder.setText(R.id.tv_allcomments, "收起");
                } else {
                    if (item.getReply_list() != null && item.getReply_list().size() != 0) {
                        // An empty or null preview leaves the new adapter with its own empty list.
                        Comments.setmItems(item.getReply_list());
                    }
                    tvAllcomments.setSelected(false);
                    holder.setText(R.id.tv_allcomments, "查看全部" + item.getReply_num() + "条评论");
                }
                rvComments.setAdapter(Comments);
                rvComments.setNestedScrollingEnabled(false);

                commentAdapterMap.put(item.getObject_id(), Comments);
                // Comment rows report raw touches. ACTION_DOWN records this card's position and
                // post, so the later ACTION_UP handler and the dialog callback work on the right
                // card; returning false leaves the touch unconsumed.
                Comments.setOnTouchListener(new MultiItemTypeAdapter.OnOnTouchListener<SearchEntity.ActionListBean.ReplyListBean>() {
                    @Override
                    public boolean onItemTouchClick(View view, RecyclerView.ViewHolder viewHolder, SearchEntity.ActionListBean.ReplyListBean reply, int replyPosition, MotionEvent event) {
                        switch (event.getAction()) {
                            case MotionEvent.ACTION_UP:
                                // Tapping one's own comment offers deletion at the touch point;
                                // any other comment opens the dialog as a reply to it.
                                if (reply.isAuthor()) {
                                    // replyPosition is the row's index in this post's comments
                                    // adapter, which deletecomments removes locally.
                                    deleteWindow(view, event, reply.getObject_id(), replyPosition);
                                } else {
                                    if (dialog == null) {
                                        dialog = new DynamicDialog(SearchActivity.this);
                                    }
                                    // true marks the dialog as a reply, and the tapped comment's
                                    // id becomes the reply target.
                                    dialog.setHasppinglun(true);
                                    dialog.setid(item.getObject_id());
                                    dialog.setpinglunid(reply.getObject_id());
                                    dialog.setcontent(reply.getNick());
                                    dialog.setComments(new DynamicDialog.setComments() {
                                        @Override
                                        public void setcontent(String content, String id, String replyid, boolean hasppinglun, String replyname) {
                                            releasecomments(content, id, item.getUser().getNickname(), replyid, hasppinglun, replyname);
                                        }
                                    });
                                    dialog.show();
                                }
                                break;

                            case MotionEvent.ACTION_DOWN:
                                opsposition = position;
                                items = item;
                                break;
                            case MotionEvent.ACTION_MOVE:
                                break;
                            default:
                                break;
                        }

                        return false;
                    }
                });
                keywordChars.clear();
                TextView tvContent = holder.getView(R.id.tv_content);
                // The menu is offered for any non-official post and for the user's own posts.
                holder.setVisible(R.id.iv_showpop, !item.isOfficial() || item.isAuthor());
                if (item.getUser() != null) {
                    holder.setText(R.id.tv_name, item.getUser().getNickname());
                    holder.setAvatarImage(R.id.iv_header, item.getUser().getPhoto());
                    holder.setText(R.id.tv_relation, item.getRelation());
                    holder.setText(R.id.tv_time, item.getTime());
                }
                // Same per-character highlighting as the header rows, applied to the post text.
                if (!TextUtils.isEmpty(keyword)) {
                    char[] chars = keyword.toCharArray();
                    for (int i = 0; i < chars.length; i++) {
                        keywordChars.add(String.valueOf(chars[i]));
                    }
                    tvContent.setText(matcherSearchText(getResources().getColor(R.color.colorAccent), item.getContent(), keywordChars));
                } else {
                    holder.setText(R.id.tv_content, item.getContent());
                }

                holder.setSelected(R.id.tv_like, item.isPraise_is());
                holder.setText(R.id.tv_like, "" + item.getPraise_num());
                holder.setText(R.id.tv_message, "" + item.getReply_num());
                holder.setText(R.id.tv_praise_num, item.getTime() + "拍摄");
                // Video posts show the cover with a play icon in the single-media slot instead of
                // the grid.
                if (item.getType().equals("VIDEO")) {
                    holder.setVisible(R.id.tv_videobg, true);
                    holder.setVisible(R.id.rl_action, true);
                    holder.setVisible(R.id.rv_allicon, false);
                    holder.setRoundImage(R.id.iv_aicon, item.getCover(), true, 8);
                    holder.setVisible(R.id.iv_play, true);
                } else {
                    holder.setVisible(R.id.tv_videobg, false);
                    holder.setVisible(R.id.iv_play, false);
                    if (item.getImages() != null && item.getImages().size() != 0) {
                        // Two or more images get a three-column grid of thumbnails; exactly one
                        // goes into the single-media slot at full resolution.
                        if (item.getImages().size() > 1) {
                            holder.setVisible(R.id.rl_action, false);
                            holder.setVisible(R.id.rv_allicon, true);
                            RecyclerView rvAllicon = holder.getView(R.id.rv_allicon);
                            rvAllicon.setLayoutManager(new GridLayoutManager(SearchActivity.this, 3));
                            // A new grid adapter is built on every bind and kept only in
                            // AllIconAdapter.
                            AllIconAdapter = getAllIconAdapter();
                            AllIconAdapter.setmItems(item.getImages());
                            rvAllicon.setAdapter(AllIconAdapter);
                            rvAllicon.setNestedScrollingEnabled(false);
                            AllIconAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(View view, RecyclerView.ViewHolder holder, Object o, int position) {
                                    //大图预览
                                    List<PreviewInfoEntity> infoLists = new ArrayList<>();
                                    // The preview lists every image's full-size URL and opens at
                                    // the tapped thumbnail's index.
                                    for (SearchEntity.ActionListBean.ImagesListBean imagesListBean : item.getImages()) {
                                        infoLists.add(new PreviewInfoEntity(imagesListBean.getComplete()));
                                    }
                                    GPreviewBuilder.from(SearchActivity.this)
                                                    .to(PictureViewActivity.class)
                                                    .setData(infoLists)
                                                    .setCurrentIndex(position)
                                                    .setSingleFling(true)
                                                    .setType(GPreviewBuilder.IndicatorType.Dot)//显示方式
                                                    .setFullscreen(true)
                                                    .start();
                                }
                            });
                        } else {
                            holder.setVisible(R.id.rl_action, true);
                            holder.setVisible(R.id.rv_allicon, false);
                            holder.setRoundImage(R.id.iv_aicon, item.getImages().get(0).getComplete(), true, 8);
                        }
                    }
                }
                // The comment area is hidden when the post has no replies.
                if (item.getReply_num() != 0) {
                    holder.setVisible(R.id.tv_lllayout, true);
                } else {
                    holder.setVisible(R.id.tv_lllayout, false);
                }
                // The expand link appears only when the post's reply_more flag is set.
                holder.setVisible(R.id.tv_allcomments, item.isReply_more());

                tvAllcomments.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records this card before the request, so commentsnum's callback updates
                        // the right list entry.
                        SearchActivity.this.opsposition = position;
                        items = item;

                        //查看评论，加载评论全部，或者设置成收起评论的状态，收起评论其实是本身就存在的数据，不用请求了，还原成全部评论数目，调用集合然后给一个收起状态即可

                        if (tvAllcomments.isSelected()) {
                            // Collapsing needs no request: the adapter is refilled with at most
                            // the first three of item's reply_list. Example: five stored replies
                            // show the first three, and two show both.
                            MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                            List<SearchEntity.ActionListBean.ReplyListBean> replies = new ArrayList<>();
                            replies.addAll(item.getReply_list());
                            List<SearchEntity.ActionListBean.ReplyListBean> firstReplies;
                            // subList is a view over the local copy, so item's own list is not
                            // touched.
                            if (replies.size() >= 3) {
                                firstReplies = replies.subList(0, 3);
                            } else {
                                firstReplies = replies;
                            }
                            multiItemTypeAdapter.clearItems();
                            multiItemTypeAdapter.addItems(firstReplies);
                            multiItemTypeAdapter.notifyDataSetChanged();
                            item.setCommentsopen(false);

                            // The flag is set on item and on the list entry at opsposition - 1, so
                            // the next bind of this card starts collapsed.
                            mItems.get(SearchActivity.this.opsposition - 1).setCommentsopen(false);
                            tvAllcomments.setSelected(false);
                            tvAllcomments.setText("查看全部" + item.getReply_num() + "条评论");
                        } else {
                            // Expanding fetches the comment list from the server.
                            commentsnum(v, item, position, tvAllcomments);
                        }

                    }

                });

                // One listener serves the six click targets; it records the card before
                // dealDynamicClick so popups and callbacks act on this post.
                OnClickWithObjects o = new OnClickWithObjects(item) {
                    @Override
                    public void onClick(View v, Object[] objects) {
                        opsposition = position;
                        items = item;
                        dealDynamicClick(v, (SearchEntity.ActionListBean) objects[0], position);
                    }
                };
                holder.setOnClickListener(R.id.iv_header, o);//头部
                holder.setOnClickListener(R.id.iv_showpop, o);//展开pop
                holder.setOnClickListener(R.id.tv_share, o);//分享
                holder.setOnClickListener(R.id.tv_like, o);//点赞
                holder.setOnClickListener(R.id.tv_message, o);//评论
                holder.setOnClickListener(R.id.iv_aicon, o);//图片
            }
        };
    }

    /**
     * Routes a card click by view id. The avatar opens the poster's details, the menu opens one of
     * two popups, and the like, comment and share buttons trigger their actions. The media slot
     * opens a player or an image preview.
     */
    private void dealDynamicClick(View v, final SearchEntity.ActionListBean item, final int position) {
        switch (v.getId()) {
            case R.id.iv_header:
                Bundle bundle = new Bundle();
                // The poster's user id goes to MyBabyDetailsActivity as value_1.
                bundle.putString("value_1", item.getUser().getObject_id());
                startActivity(MyBabyDetailsActivity.class, bundle);
                break;
            case R.id.iv_showpop://pop
                // Other people's posts get hide and report; the user's own posts get delete and
                // visibility.
                if (!item.isAuthor()) {
                    showPop(v);
                } else {
                    showMyPop(v, item);
                }

                break;
            case R.id.tv_like:
                praisedynamic(v, item);
                break;
            case R.id.tv_message:
                if (dialog == null) {
                    dialog = new DynamicDialog(SearchActivity.this);
                }
                // false marks a plain comment on the post rather than a reply.
                dialog.setHasppinglun(false);
                dialog.setid(item.getObject_id());
                dialog.setComments(new DynamicDialog.setComments() {
                    @Override
                    public void setcontent(String content, String id, String replyid, boolean hasppinglun, String replyname) {
                        releasecomments(content, id, item.getUser().getNickname(), replyid, hasppinglun, replyname);
                    }
                });
                dialog.show();
                break;
            case R.id.tv_share:
                actionsharelink(item.getObject_id());
                break;
            case R.id.iv_aicon:
                // Video opens the full player with its URL and size; otherwise the first image
                // opens in a single-image preview.
                if (item.getType().equals("VIDEO")) {
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("videopath", item.getVideo());
                    bundle2.putInt("value_2", item.getWidth());
                    bundle2.putInt("value_3", item.getHeight());
                    startActivity(TcVideoPlayActivity.class, bundle2);
                } else {
                    //大图预览
                    GPreviewBuilder.from(SearchActivity.this)
                                    .to(PictureViewActivity.class)
                                    .setSingleData(new PreviewInfoEntity(item.getImages().get(0).getComplete()))
                                    .setCurrentIndex(0)
                                    .setSingleFling(true)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)//显示方式
                                    .setFullscreen(true)
                                    .start();
                }

                break;

            default:
                break;
        }
    }

    /**
     * Loads comments for item at item.getPage(). It fills the stored adapter for this post with
     * the full result and keeps at most the first three as the item's collapsed preview, then
     * marks the card expanded. If no adapter is stored for the post, the whole list is rebound
     * instead.
     */
    private void commentsnum(View view, SearchEntity.ActionListBean item, int position, TextView tvAllcomments) {
        // Progress is hidden on both error and success.
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                  .actionsearchcommentslist(item.getObject_id(), item.getPage())
                  .compose(SearchActivity.this.<PageListEntity<SearchEntity.ActionListBean.ReplyListBean>>bindLifeCycle())
                  .subscribe(new CustomApiCallback<PageListEntity<SearchEntity.ActionListBean.ReplyListBean>>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          hideProgress();
                          showToast(ex.getDisplayMessage());
                      }

                      @Override
                      public void onNext(PageListEntity<SearchEntity.ActionListBean.ReplyListBean> response) {
                          hideProgress();
                          if (response == null) {
                              throw new ResultException(9001, "返回参数异常");
                          }

                          // A null content list changes nothing, leaving the card collapsed.
                          if (response.getContent() != null) {
                              if (commentAdapterMap.containsKey(item.getObject_id())) {
                                  MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(item.getObject_id());
                                  multiItemTypeAdapter.clearItems();
                                  multiItemTypeAdapter.addItems(response.getContent());
                                  // Two separate subList views of the response are stored, one on
                                  // the entry at opsposition - 1 and one on item.
                                  mItems.get(SearchActivity.this.opsposition - 1).setReply_list(response.getContent().subList(0, Math.min(3, response.getContent().size())));
                                  item.setReply_list(response.getContent().subList(0, Math.min(3, response.getContent().size())));
                                  multiItemTypeAdapter.notifyDataSetChanged();
                                  mItems.get(SearchActivity.this.opsposition - 1).setCommentsopen(true);
                                  item.setCommentsopen(true);
                                  tvAllcomments.setText("收起");
                                  tvAllcomments.setSelected(true);
                              } else {
                                  mAdapter.notifyDataSetChanged();
                              }

                          }
                      }

                  });
    }

    /**
     * Adapter for a post's image grid, drawing each thumbnail with corner radius 6; callers fill
     * it with setmItems.
     */
    protected MultiItemTypeAdapter<SearchEntity.ActionListBean.ImagesListBean> getAllIconAdapter() {
        return new BaseAdapter<SearchEntity.ActionListBean.ImagesListBean>(SearchActivity.this, R.layout.fragment_dynamic_icon_item, new ArrayList<SearchEntity.ActionListBean.ImagesListBean>()) {
            @Override
            protected void convert(CommonHolder holder, SearchEntity.ActionListBean.ImagesListBean item, int position) {
                holder.setRoundImage(R.id.iv_image, item.getThumbnail(), true, 6);
            }
        };
    }

    /**
     * Adapter for comment rows, building each whole row as one styled string in tv_name.
     */
    protected MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> getComments() {
        return new BaseAdapter<SearchEntity.ActionListBean.ReplyListBean>(SearchActivity.this, R.layout.fragment_dynamic_comments_item, new ArrayList<SearchEntity.ActionListBean.ReplyListBean>()) {
            @Override
            protected void convert(CommonHolder holder, SearchEntity.ActionListBean.ReplyListBean item, int position) {
                TextView pinglun = holder.getView(R.id.tv_name);
                // A reply reads nick回复at_nick：content. The +2 skips the two characters of 回复, so
                // the second span covers at_nick and its colon. Example: nick 小明 and at_nick 阿花
                // give spans 0 to 2 and 4 to 7, both colored and bold.
                if (!TextUtils.isEmpty(item.getAt_nick())) {
                    String before = item.getNick();
                    String after = item.getAt_nick() + "：";
                    SpannableString ss = new SpannableString(before + "回复" + after + item.getContent());
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), before.length() + 2, before.length() + 2 + after.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), before.length() + 2, before.length() + 2 + after.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pinglun.setText(ss);

                } else {
                    // A plain comment reads nick：content, with the name and colon colored and
                    // bold.
                    String before = item.getNick() + "：";
                    SpannableString ss = new SpannableString(before + item.getContent());
                    ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.dd2222)), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ss.setSpan(new StyleSpan(Typeface.BOLD), 0, before.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    pinglun.setText(ss);
                }

            }
        };
    }

    /**
     * Handles the cancel and clear buttons; beFastClick drops rapid repeat taps. Cancel goes back,
     * and clear empties the box, which triggers the list reset in afterTextChanged.
     */
    @OnClick({
            R.id.iv_clear,
            R.id.tv_cancel_search,
    })
    public void onViewClicked(View view) {
        if (beFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel_search: //取消
                onBackPressed();
                break;

            case R.id.iv_clear: //清除文本
                locationSearch.setText("");
                break;

            default:
                break;
        }
    }

    /**
     * Loads one page of results for the box's text. The player is detached first, since the list
     * is about to change. Page 1 replaces both the baby header and the posts and decides whether
     * each section title is shown; later pages only append posts.
     */
    @Override
    protected void loadData(final int page) {
        resetpos();
        // Before any submit there is nothing to search, so the refresh spinner is ended without a
        // request.
        if (TextUtils.isEmpty(keyword)) {
            mSwipeRefreshHelper.refreshComplete();
            stateLayout.showContentView();
            return;
        }
        // The request uses the edit box's current text, while highlighting uses keyword from
        // the last submit.
        NetService.getInstance()
                  .commonsearch(CommonUtil.getEditText(locationSearch), page)
                  .compose(SearchActivity.this.<SearchEntity>bindLifeCycle())
                  .subscribe(new CustomApiCallback<SearchEntity>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          showToast(ex.getDisplayMessage());
                          // false reports the failed load to the base refresh handling.
                          refreshComplete(false);
                      }

                      @Override
                      public void onNext(SearchEntity response) {
                          if (response == null) {
                              throw new ResultException(9001, "返回参数异常");
                          }
                          // Section titles are decided only on page 1; later pages keep them.
                          if (1 == page) {
                              mItems.clear();
                              headerlist.clear();
                              if (response.getBaby_list() != null && response.getBaby_list().size() != 0) {
                                  headerlist.addAll(response.getBaby_list());
                                  tvBaby.setVisibility(View.VISIBLE);
                              } else {
                                  tvBaby.setVisibility(View.GONE);
                              }
                              HeaderAdapter.notifyDataSetChanged();
                              if (response.getAction_list() != null && response.getAction_list().size() != 0) {
                                  tvDynamic.setVisibility(View.VISIBLE);
                              } else {
                                  tvDynamic.setVisibility(View.GONE);
                              }

                          }
                          // A null post list on a page adds nothing.
                          if (response.getAction_list() != null) {
                              mItems.addAll(response.getAction_list());
                          }

                          refreshComplete(true);
                          // With babies visible, the content view is shown even when no posts came
                          // back.
                          if (tvBaby.getVisibility() == View.VISIBLE) {
                              stateLayout.showContentView();
                          }

                      }

                  });
    }

    @Override
    public int getContentViewId() {
        return R.layout.activity_search;
    }

    @Override
    protected String getEmptyTip() {
        return "没有搜索出结果";
    }

    @Override
    protected String getTitleText() {
        return "搜索";
    }


    /**
     * Shows the popup for someone else's post under the clicked menu. Each option confirms in a
     * TipDialog and dismisses the popup; confirming calls actionblacklist to hide the poster's
     * posts or report, and both act on items. The popup object is reused, but its content is
     * inflated fresh on each call.
     */
    public void showPop(View v) {
        if (otherPostPopup == null) {
            otherPostPopup = new PopupWindow(this);
        }
        View inflate = View.inflate(this, R.layout.pop_home_layout2, null);
        inflate.findViewById(R.id.tv_notshow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog<String> dialog = new TipDialog<>(SearchActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String value) {
                        actionblacklist();
                    }

                    @Override
                    public void onCancelClick(String value) {

                    }
                });
                dialog.show("确定不再显示他的动态");
                otherPostPopup.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog<String> dialog = new TipDialog<>(SearchActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String value) {
                        report();
                    }

                    @Override
                    public void onCancelClick(String value) {

                    }
                });
                dialog.show("确定举报此条动态");
                otherPostPopup.dismiss();
            }
        });
        // 0xffffff has a zero alpha byte, so the background is fully transparent.
        otherPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        otherPostPopup.setOutsideTouchable(true);
        otherPostPopup.setFocusable(true);
        otherPostPopup.setTouchable(true);
        otherPostPopup.setContentView(inflate);
        otherPostPopup.showAsDropDown(v);
    }

    /**
     * Shows the popup for the user's own post. Deletion confirms in a TipDialog and then calls
     * actionremove. The visibility row is hidden for official posts; otherwise it opens
     * CanActivity with request code 4001 and the current method, and onActivityResult completes
     * the change.
     */
    public void showMyPop(View v, SearchEntity.ActionListBean data) {
        if (myPostPopup == null) {
            myPostPopup = new PopupWindow(this);
        }

        View inflate = View.inflate(this, R.layout.pop_home_layout3, null);
        TextView tvShow = inflate.findViewById(R.id.tv_show);
        inflate.findViewById(R.id.ll_isvisible).setVisibility(data.isOfficial() ? View.GONE : View.VISIBLE);
        // KINSFOLK labels the row 亲友团可见, and any other value labels it 直系亲属可见; it reads mItems at
        // opsposition - 1, set by the card click that opened the popup.
        tvShow.setText(mItems.get(opsposition - 1).getVisible_method().equals("KINSFOLK") ? "亲友团可见" : "直系亲属可见");
        inflate.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TipDialog<String> dialog = new TipDialog<>(SearchActivity.this);
                dialog.setOnOperatClickListener(new TipDialog.OnOperatClickListener<String>() {
                    @Override
                    public void onEnsureClick(String value) {
                        actionremove();
                    }

                    @Override
                    public void onCancelClick(String value) {

                    }
                });
                dialog.show("确定删除此条动态");
                myPostPopup.dismiss();
            }
        });
        inflate.findViewById(R.id.tv_show).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("value_1", mItems.get(opsposition - 1).getVisible_method());
                // Request code 4001 is the one matched in onActivityResult.
                startActivityForResult(CanActivity.class, 4001, bundle);
                myPostPopup.dismiss();
            }
        });
        myPostPopup.setBackgroundDrawable(new ColorDrawable(0xffffff));
        myPostPopup.setOutsideTouchable(true);
        myPostPopup.setFocusable(true);
        myPostPopup.setTouchable(true);
        myPostPopup.setContentView(inflate);
        myPostPopup.showAsDropDown(v);
    }


    /**
     * Toggles the like before the request returns, so the button and count change at once, and
     * restores the saved state and count if the request fails. Unliking does not go below 0: a
     * liked post with 5 likes drops to 4, and one with 0 stays at 0. The rebind uses opsposition,
     * set by the click that led here.
     */
    public void praisedynamic(final View v, final SearchEntity.ActionListBean item) {
        final boolean currentstate = item.isPraise_is();
        item.setPraise_is(!currentstate);
        v.setSelected(item.isPraise_is());
        final int currentnum = item.getPraise_num();
        if (currentstate) {
            if (currentnum <= 0) {
                item.setPraise_num(0);
            } else {
                item.setPraise_num(currentnum - 1);
            }
        } else {
            item.setPraise_num(currentnum + 1);
        }
        mAdapter.notifyItemChanged(opsposition);
        NetService.getInstance()
                  .actionpraise(item.getObject_id())
                  .compose(SearchActivity.this.<String>bindLifeCycle())
                  .subscribe(new CustomApiCallback<String>() {
                      @Override
                      protected void onResultError(ApiException ex) {
                          item.setPraise_is(currentstate);
                          v.setSelected(currentstate);
                          item.setPraise_num(currentnum);
                          mAdapter.notifyItemChanged(opsposition);
                          showToast(ex.getDisplayMessage());
                      }

                      // Success needs no work; the change is already shown.
                      @Override
                      public void onNext(String response) {
                      }
                  });
    }


    /**
     * Hides the poster's posts on the server; on success it removes items from mItems (List.remove
     * matches with equals) and redraws the whole list.
     */
    public void actionblacklist() {
        NetService.getInstance()
                  .actionblacklist(items.getObject_id())
                  .compose(SearchActivity.this.<String>bindLifeCycle())
                  .subscribe(new CustomApiCallback<String>() {
                      @Override
                      protected void onResultError(ApiException ex) {
                          showToast(ex.getDisplayMessage());
                      }

                      //刷新数据
                      @Override
                      public void onNext(String response) {
                          mItems.remove(items);
                          mAdapter.notifyDataSetChanged();
                          showToast("操作成功，可在'设置-隐私'里面重新显示");
                      }

                  });

    }

    /**
     * Deletes items on the server. On success it removes the post, reloads through onfresh when
     * the list becomes empty, and posts a deletedynamic event with code 36 and the post id on the
     * default EventBus.
     */
    public void actionremove() {
        NetService.getInstance()
                  .actionremove(items.getObject_id())
                  .compose(SearchActivity.this.<String>bindLifeCycle())
                  .subscribe(new CustomApiCallback<String>() {
                      @Override
                      protected void onResultError(ApiException ex) {
                          showToast(ex.getDisplayMessage());
                      }

                      //刷新数据
                      @Override
                      public void onNext(String response) {
                          mItems.remove(items);
                          if (mItems.size() == 0) {
                              onfresh();
                          } else {
                              mAdapter.notifyDataSetChanged();
                          }
                          EventBus.getDefault().post(new EventBusEntity<String>("deletedynamic", 36, items.getObject_id()));
                          showToast("已删除");
                      }

                  });

    }


    /**
     * Saves the new visibility on the server and, on success, stores type on the entry at
     * opsposition - 1 so the popup label follows it.
     */
    public void actionvisiblemethod(final String type) {
        NetService.getInstance()
                  .actionvisiblemethod(items.getObject_id(), type)
                  .compose(SearchActivity.this.<String>bindLifeCycle())
                  .subscribe(new CustomApiCallback<String>() {
                      @Override
                      protected void onResultError(ApiException ex) {
                          showToast(ex.getDisplayMessage());
                      }

                      //刷新数据
                      @Override
                      public void onNext(String res) {
                          mItems.get(opsposition - 1).setVisible_method(type);
                          showToast("操作成功");
                      }

                  });

    }


    /**
     * Sends a comment, or a reply, then mirrors it locally without reloading; the new comment's id
     * is the response string and its nick is the signed-in user's. A card whose adapter already
     * holds three or more rows gets reply_more set and gains the row only when expanded; otherwise
     * the row joins reply_list. reply_num rises by one, and the card is rebound from the updated
     * entry.
     */
    private void releasecomments(final String content, String id, String nick, final String replyid, boolean hasppinglun, String replyname) {
        showProgressDialog(getString(R.string.wait));
        // hasppinglun selects reply-to-comment, which sends replyid and records replyname as the
        // at-nick, versus a plain comment on the action.
        if (hasppinglun) {
            NetService.getInstance()
                      .actionreply(id, content, replyid)
                      .compose(SearchActivity.this.<String>bindLifeCycle())
                      .subscribe(new CustomApiCallback<String>() {
                          @Override
                          protected void onResultError(ApiException ex) {
                              hideProgress();
                              showToast(ex.getDisplayMessage());
                          }

                          //刷新数据
                          @Override
                          public void onNext(String res) {
                              hideProgress();
                              // items and opsposition still point at the card that opened the
                              // dialog.
                              MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                              SearchEntity.ActionListBean.ReplyListBean replyListBean = new SearchEntity.ActionListBean.ReplyListBean();
                              replyListBean.setObject_id(res);
                              replyListBean.setContent(content);
                              replyListBean.setNick(DataSharedPreferences.getUserBean().getNickname());
                              replyListBean.setAt_nick(replyname);
                              replyListBean.setAuthor(true);
                              // Example: a collapsed card with two comments gets a third in its
                              // preview, while one with three keeps its preview, shows the expand
                              // link and has reply_num raised by one.
                              if (multiItemTypeAdapter.getItems().size() >= 3) {
                                  mItems.get(SearchActivity.this.opsposition - 1).setReply_more(true);
                                  if (mItems.get(SearchActivity.this.opsposition - 1).isCommentsopen()) {
                                      multiItemTypeAdapter.addlastItem(replyListBean);
                                  }
                              } else {
                                  if (mItems.get(SearchActivity.this.opsposition - 1).getReply_list() == null) {
                                      mItems.get(SearchActivity.this.opsposition - 1).setReply_list(new ArrayList<SearchEntity.ActionListBean.ReplyListBean>());
                                  }
                                  mItems.get(SearchActivity.this.opsposition - 1).getReply_list().add(replyListBean);
                              }
                              mItems.get(SearchActivity.this.opsposition - 1).setReply_num(mItems.get(SearchActivity.this.opsposition - 1).getReply_num() + 1);
                              // Rebinding builds a fresh comments adapter from reply_list, or from
                              // the stored adapter when expanded.
                              mAdapter.notifyItemChanged(opsposition);
                              // The dialog is reused, so its text is cleared before it is
                              // dismissed.
                              dialog.setemptycontent();
                              dialog.dismiss();
                              showToast("评论成功");
                          }
                      });
        } else {
            NetService.getInstance()
                      .actionreply(id, content)
                      .compose(SearchActivity.this.<String>bindLifeCycle())
                      .subscribe(new CustomApiCallback<String>() {
                          @Override
                          protected void onResultError(ApiException ex) {
                              hideProgress();
                              showToast(ex.getDisplayMessage());
                          }

                          //刷新数据
                          @Override
                          public void onNext(String res) {
                              // Same local bookkeeping as the reply branch, without an at-nick.
                              hideProgress();
                              MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                              SearchEntity.ActionListBean.ReplyListBean replyListBean = new SearchEntity.ActionListBean.ReplyListBean();
                              replyListBean.setObject_id(res);
                              replyListBean.setContent(content);
                              replyListBean.setAuthor(true);
                              replyListBean.setNick(DataSharedPreferences.getUserBean().getNickname());
                              if (multiItemTypeAdapter.getItems().size() >= 3) {
                                  mItems.get(SearchActivity.this.opsposition - 1).setReply_more(true);
                                  if (mItems.get(SearchActivity.this.opsposition - 1).isCommentsopen()) {
                                      multiItemTypeAdapter.addlastItem(replyListBean);
                                  }
                              } else {
                                  if (mItems.get(SearchActivity.this.opsposition - 1).getReply_list() == null) {
                                      mItems.get(SearchActivity.this.opsposition - 1).setReply_list(new ArrayList<SearchEntity.ActionListBean.ReplyListBean>());
                                  }
                                  mItems.get(SearchActivity.this.opsposition - 1).getReply_list().add(replyListBean);
                              }
                              mItems.get(SearchActivity.this.opsposition - 1).setReply_num(mItems.get(SearchActivity.this.opsposition - 1).getReply_num() + 1);
                              mAdapter.notifyItemChanged(opsposition);
                              dialog.setemptycontent();
                              dialog.dismiss();
                              showToast("评论成功");
                          }
                      });

        }
    }

    /**
     * Hides the soft keyboard for windowToken; a null token does nothing.
     */
    @Override
    public void hideKeyboard(Context context, IBinder windowToken) {
        if (windowToken != null) {
            InputMethodManager in = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            in.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Fetches share data for a post and opens the share sheet with a webpage share. Only the
     * WeChat and WeChat Moments providers return the params, and the others return null. A null
     * response only hides the progress.
     */
    private void actionsharelink(String objectId) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                  .actionsharelink(objectId)
                  .compose(this.<ShareLinkEntity>bindLifeCycle())
                  .subscribe(new CustomApiCallback<ShareLinkEntity>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          hideProgress();
                          showToast(ex.getDisplayMessage());
                      }

                      @Override
                      public void onNext(ShareLinkEntity response) {
                          hideProgress();
                          if (response != null) {
                              Platform.ShareParams shareParams = new Platform.ShareParams();
                              shareParams.setTitle(response.getTitle());
                              shareParams.setText(response.getDescription());
                              shareParams.setImageUrl(response.getImage());
                              shareParams.setUrl(response.getLink());
                              shareParams.setShareType(Platform.SHARE_WEBPAGE);

                              new ShareDialog(SearchActivity.this, new ShareDialog.ShareParamsProvider() {
                                  @Override
                                  public Platform.ShareParams getParamsWeChat() {
                                      return shareParams;
                                  }

                                  @Override
                                  public Platform.ShareParams getParamsWeChatMoments() {
                                      return shareParams;
                                  }

                                  @Override
                                  public String getParamsMore() {
                                      return null;
                                  }

                                  @Override
                                  public Platform.ShareParams getParamsQQ() {
                                      return null;
                                  }

                                  @Override
                                  public Platform.ShareParams getParamsSina() {
                                      return null;
                                  }

                                  @Override
                                  public Platform.ShareParams getParamsWeChatImages() {
                                      return null;
                                  }

                                  @Override
                                  public ShareEntity getShareEntity() {
                                      return null;
                                  }
                              }).show();
                          }
                      }

                  });
    }


    /**
     * Shows the delete popup for one comment near the touch. x is the event's x plus 35, and y is
     * the view's screen top minus its measured height minus 25. Example: a view at screen y 800
     * with height 60 puts the popup at y 715. Tapping anywhere on the popup deletes the comment at
     * positiond and closes the popup.
     */
    public void deleteWindow(View v, MotionEvent event, final String id, final int positiond) {

        if (deleteWindow == null) {
            deleteWindow = new PopupWindow(this);
        }

        View inflate = View.inflate(this, R.layout.pop_layout, null);

        inflate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                deletecomments(id, positiond);
                deleteWindow.dismiss();
            }
        });

        deleteWindow.setBackgroundDrawable(null);
        deleteWindow.setOutsideTouchable(true);
        deleteWindow.setFocusable(true);
        deleteWindow.setTouchable(true);
        deleteWindow.setContentView(inflate);

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        deleteWindow.showAtLocation(v, Gravity.NO_GRAVITY, (int) event.getX() + 35, location[1] - v.getMeasuredHeight() - 25);
    }


    /**
     * Deletes a comment on the server, then updates the card. A collapsed card whose preview held
     * three or more rows is reloaded through deletecommentsshow; a smaller preview or an expanded
     * list is edited in place by removing row positiond from the stored adapter. reply_num drops
     * by one and the card is rebound.
     */
    private void deletecomments(String id, final int positiond) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                  .deletecomments(id)
                  .compose(SearchActivity.this.<String>bindLifeCycle())
                  .subscribe(new CustomApiCallback<String>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          hideProgress();
                          showToast(ex.getDisplayMessage());
                      }

                      @Override
                      public void onNext(String response) {
                          hideProgress();
                          //判断当前是不是显示的所有评论
                          if (!mItems.get(opsposition - 1).isCommentsopen()) {
                              if (mItems.get(opsposition - 1).getReply_list().size() >= 3) {
                                  deletecommentsshow(mItems.get(opsposition - 1).getObject_id());
                              } else {
                                  MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                                  if (multiItemTypeAdapter.getItems().size() != 0) {
                                      multiItemTypeAdapter.remveItem(positiond);
                                      // Three or fewer remaining rows clear the expand flag, and
                                      // the entry's preview becomes the adapter's list. Example:
                                      // deleting one of two previews leaves one row with
                                      // reply_more false.
                                      if (multiItemTypeAdapter.getItems().size() <= 3) {
                                          mItems.get(SearchActivity.this.opsposition - 1).setReply_more(false);
                                          mItems.get(SearchActivity.this.opsposition - 1).setReply_list(multiItemTypeAdapter.getItems());
                                      } else {
                                          mItems.get(SearchActivity.this.opsposition - 1).setReply_list(multiItemTypeAdapter.getItems().subList(0, 3));
                                      }
                                  }
                                  mItems.get(SearchActivity.this.opsposition - 1).setReply_num(mItems.get(SearchActivity.this.opsposition - 1).getReply_num() - 1);
                                  mAdapter.notifyItemChanged(opsposition);
                              }
                          } else {
                              // When expanded, the entry's reply_list becomes the adapter's whole
                              // remaining list, and reply_more is cleared once three or fewer
                              // remain.
                              MultiItemTypeAdapter<SearchEntity.ActionListBean.ReplyListBean> multiItemTypeAdapter = commentAdapterMap.get(items.getObject_id());
                              if (multiItemTypeAdapter.getItems().size() != 0) {
                                  multiItemTypeAdapter.remveItem(positiond);
                                  if (multiItemTypeAdapter.getItems().size() <= 3) {
                                      mItems.get(SearchActivity.this.opsposition - 1).setReply_more(false);
                                      mItems.get(SearchActivity.this.opsposition - 1).setReply_list(multiItemTypeAdapter.getItems());
                                  } else {
                                      mItems.get(SearchActivity.this.opsposition - 1).setReply_list(multiItemTypeAdapter.getItems());
                                  }
                              }
                              mItems.get(SearchActivity.this.opsposition - 1).setReply_num(mItems.get(SearchActivity.this.opsposition - 1).getReply_num() - 1);
                              mAdapter.notifyItemChanged(opsposition);

                          }
                      }

                  });
    }

    /**
     * Reports items and shows the server's response text as the toast.
     */
    private void report() {
        NetService.getInstance()
                  .actionreport(items.getObject_id())
                  .compose(SearchActivity.this.<String>bindLifeCycle())
                  .subscribe(new CustomApiCallback<String>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          showToast(ex.getDisplayMessage());
                      }

                      @Override
                      public void onNext(String response) {
                          showToast(response);
                      }

                  });
    }

    /**
     * Only request 4001 with result 4003 changes anything: the chosen visibility arrives as
     * value_1 and is saved through actionvisiblemethod. A null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        switch (requestCode) {
            case 4001:
                if (resultCode == 4003) {
                    actionvisiblemethod(data.getStringExtra("value_1"));
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches page 1 of a post's comments after a deletion from a collapsed preview of three or
     * more rows. It rebuilds the preview and the expand flag from the result and lowers reply_num
     * by one in either case. Example: five returned comments give a three-row preview with
     * reply_more set, while two give both rows and clear it.
     */
    private void deletecommentsshow(String id) {
        showProgressDialog(getString(R.string.wait));
        NetService.getInstance()
                  .actionsearchcommentslist(id, 1)
                  .compose(SearchActivity.this.<PageListEntity<SearchEntity.ActionListBean.ReplyListBean>>bindLifeCycle())
                  .subscribe(new CustomApiCallback<PageListEntity<SearchEntity.ActionListBean.ReplyListBean>>() {

                      @Override
                      protected void onResultError(ApiException ex) {
                          hideProgress();
                          showToast(ex.getDisplayMessage());
                      }

                      @Override
                      public void onNext(PageListEntity<SearchEntity.ActionListBean.ReplyListBean> response) {
                          hideProgress();
                          if (response == null) {
                              throw new ResultException(9001, "返回参数异常");
                          }

                          if (response.getContent() != null && response.getContent().size() != 0) {
                              // The old preview is emptied in place before a new list replaces it.
                              mItems.get(opsposition - 1).getReply_list().clear();
                              if (response.getContent().size() > 3) {
                                  mItems.get(opsposition - 1).setReply_list(response.getContent().subList(0, 3));
                                  mItems.get(opsposition - 1).setReply_more(true);
                              } else {
                                  mItems.get(opsposition - 1).setReply_more(false);
                                  mItems.get(opsposition - 1).setReply_list(response.getContent());
                              }

                              mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                          } else {
                              mItems.get(opsposition - 1).setReply_num(mItems.get(opsposition - 1).getReply_num() - 1);
                          }
                          mAdapter.notifyItemChanged(opsposition);


                      }

                  });
    }
}
