/*
 * Shows the comment list for one item, pages it with pull-to-refresh and load-more, and posts new
 * comments from a bottom dialog. The item ids come from the launching Intent and the login name
 * from UserBlf. CommentBlf makes the requests and answers through the activity's handler, and
 * handleMessage sends COMMENT_LIST results into the adapter's list and turns a true COMMENT result
 * into a fresh reload. The refresh and more flags, set by the two list listeners, decide in
 * requestData which page to ask for and in showView whether to replace or append. A rightward
 * fling on the list closes the screen.
 */
package com.eldero.android.product.components.interaction.comment.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eldero.android.R;
import com.eldero.android.platform.BaseActivity;
import com.eldero.android.platform.utils.DensityUtils;
import com.eldero.android.platform.utils.OtherUtil;
import com.eldero.android.platform.utils.StringUtil;
import com.eldero.android.platform.view.MyToast;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView.OnLoadMoreListener;
import com.eldero.android.platform.widget.pullToRefresh.SingleLayoutListView.OnRefreshListener;
import com.eldero.android.product.components.base.user.model.UserBlf;
import com.eldero.android.product.components.base.user.model.UserInfoEntity;
import com.eldero.android.product.components.interaction.comment.adapter.CommentListAdapter;
import com.eldero.android.product.components.interaction.comment.model.CommentBlf;
import com.eldero.android.product.components.interaction.comment.model.CommentListEntity;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;

/**
 * 稿件评论
 * @ClassName:    CommentListActivity
 */
@ContentView(R.layout.comment_infolist)
@SuppressLint("HandlerLeak")
public class CommentListActivity extends BaseActivity  implements OnClickListener, OnTouchListener , OnGestureListener {
    @ViewInject(R.id.comment_nodata)                 private LinearLayout         comment_nodata;
    @ViewInject(R.id.comment_progressbar)            private ProgressBar          comment_progressbar;
    @ViewInject(R.id.top_back_rl)                    private RelativeLayout       backRl;                    // 后退按钮
    @ViewInject(R.id.top_title_txt)                  private TextView             titleTxt;                  // 标题栏名称
    @ViewInject(R.id.top_arrow_back_img)             private ImageView            arrowbackbtn;              // 标题栏后退图标
    @ViewInject(R.id.comment_write_linear)           private LinearLayout         writeLinear;               // 写评论按钮
    @ViewInject(value = R.id.comment_list)           private SingleLayoutListView listView;                  // 评论列表
    /**
     * Created over arrayList in initData and replaced by a new one after a successful post.
     */
    private CommentListAdapter adapter;                                               // 评论列表适配器
    private CommentBlf       commentService;                                        // 评论服务
    /**
     * Holds only the latest page taken from a COMMENT_LIST message; showView copies it into
     * arrayList.
     */
    private ArrayList<CommentListEntity> refreshArrayList = new ArrayList<CommentListEntity>();             // 评论列表
    /**
     * The list the adapter was built over: cleared on refresh, appended to on load-more, and its
     * last element supplies the cursor for the next page.
     */
    private ArrayList<CommentListEntity> arrayList        = new ArrayList<CommentListEntity>();             // 评论列表
    private String                   titleid              = "";                      // 稿件ID
    private String                   resourceid           = "";                      // 应用ID
    private String                   ctype                = "";                      // 稿件类型
    /**
     * Paging cursor: "0" on refresh, otherwise the id of the last comment shown; it keeps its
     * previous value when load-more runs on an empty list.
     */
    private String                   commentid            = "";
    /**
     * refresh and more are always set as an opposite pair, by the listeners and after a successful
     * post, so they are never both true; refresh starts true so the first request from initData is
     * a fresh load.
     */
    private boolean                  refresh              = true;
    private boolean                  more                 = false;
    /**
     * Set from a COMMENT result; when true, showView rebuilds the adapter once and clears the
     * flag.
     */
    boolean                          isRefresh            = false;
    /**
     * 0 for a fresh load and 1 for the next page, passed straight to requestCommentList.
     */
    private int                      type                 = 0;
    private String                   lgname               = "";                      // 请求接口传参为登录名
    /**
     * Text before the latest edit, restored when that edit added emoji.
     */
    private String tmp; //临时存放过滤前的内容
    private AlertDialog dlg; //写评论dialog
    /**
     * Set by onTextChanged when inserted text contains emoji, and read by afterTextChanged and
     * beforeTextChanged.
     */
    private boolean isEmoji = false;                                                 // 不支持表情输入

    @Override
    public void initWidget() {
        super.initWidget();
        // Swipe-back thresholds, computed by DensityUtils.dip2px from 40 and 75 and read only by
        // onFling.
        FLING_MIN_XDISTANCE = DensityUtils.dip2px(this, 40);
        FLING_MIN_YDISTANCE = DensityUtils.dip2px(this, 75);
        titleTxt.setText(R.string.comment_title);
        arrowbackbtn.setVisibility(View.VISIBLE);
        listView.setCanLoadMore(true);
        listView.setAutoLoadMore(true);
        listView.setCanRefresh(true);
        listView.setMoveToFirstItemAfterRefresh(false);
        listView.setDoRefreshOnUIChanged(false);
        // Touches on the list are fed to the gesture detector; onTouch returns the detector's
        // result, so the list keeps its own scrolling and pull handling whenever that result is
        // false.
        listView.setOnTouchListener(this);
        listView.setOnRefreshListener(onRefreshListener);
        listView.setOnLoadListener(onLoadMoreListener);
        backRl.setOnClickListener(this);
        writeLinear.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        mGestureDetector = new GestureDetector(this, this);
        // Long press is enabled, but onLongPress does nothing.
        mGestureDetector.setIsLongpressEnabled(true);
        adapter=new CommentListAdapter(this, arrayList);
        listView.setAdapter(adapter);
        commentService = new CommentBlf(this, this.handler);
        // handleMessage hides this bar on any message, so it shows only until the first answer of
        // any kind.
        comment_progressbar.setVisibility(View.VISIBLE);
        requestData();
    }

    @Override
    public void prepareParams() {
        super.prepareParams();
        Intent intent = getIntent();
        // getStringExtra returns null for a missing extra, so an absent id replaces the empty
        // default with null.
        if (intent != null) {
            titleid = intent.getStringExtra("titleid");
            resourceid = intent.getStringExtra("resourceid");
            ctype = intent.getStringExtra("ctype");
        }
        UserBlf userBlf = new UserBlf( this,null);
        UserInfoEntity uesrentity = userBlf.getUserInfo();
        // With no stored user, lgname stays empty and is still sent with a new comment.
        if (uesrentity != null) {
            lgname = uesrentity.getUserId();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every message, whatever its type, ends both the pull and the load-more spinners and
        // hides the first-load progress bar.
        comment_progressbar.setVisibility(View.GONE);
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        if (msg.what == CommentBlf.COMMENT_LIST) {
            listView.setLoadFailed(false);
            refreshArrayList = (ArrayList<CommentListEntity>) msg.obj;
            showView();
        } else if (msg.what == CommentBlf.COMMENT) {
            if(dlg!=null){
                dlg.dismiss();
            }
            // obj is unboxed as Boolean, so a COMMENT message must carry a non-null Boolean; true
            // restarts from the first page, and isRefresh makes showView rebuild the adapter.
            isRefresh = (Boolean) msg.obj;
            if (isRefresh) {
                refresh = true;
                more = false;
                requestData();
            }
        } else {
            // Any other message leaves the list as it was, and the empty view reflects whatever is
            // already shown.
            if (more) {
                listView.setLoadFailed(false);
            }
            if(arrayList.size() > 0){
                comment_nodata.setVisibility(View.GONE);
            }else{
                comment_nodata.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * @Title:        requestData
     * @Description:  请求评论接口
     */
    private void requestData() {
        // A fresh load asks from cursor "0" with type 0; load-more asks after the last shown
        // comment with type 1.
        if (refresh) {
            type = 0;
            commentid = "0";
        } else if (more) {
            if (arrayList != null && arrayList.size() > 0) {
                commentid = arrayList.get(arrayList.size() - 1).getCommentId();
            }
            type = 1;
        }
        commentService.requestCommentList(titleid, resourceid, commentid, ctype, type);
    }

    /**
     * @Title:        showView
     * @Description:  展示数据
     */
    private void showView() {
        if (refresh) { // 下拉刷新  重新赋值操作
            arrayList.clear();
        }
        // For load-more the new page is appended, so 20 shown plus a page of 10 gives 30.
        arrayList.addAll(refreshArrayList);
        if(arrayList.size() > 0){
            comment_nodata.setVisibility(View.GONE);
        }else{
            comment_nodata.setVisibility(View.VISIBLE);
        }
        // After a post the adapter is replaced; other updates rely on notifyDataSetChanged for the
        // adapter built over arrayList.
        if (isRefresh) {
            adapter = new CommentListAdapter(this, arrayList);
            listView.setAdapter(adapter);
            isRefresh = false;
        } else { // 增加数据
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.top_back_rl) {
            this.finish();
        } else if(view.getId() == R.id.comment_write_linear){ //写评论
            showDialog();
        }
    }
    /**
     * @Title:        showDialog
     * @Description:  写评论dialog
     */
    private void showDialog() {
        // dlg is kept in a field so that a COMMENT result and the cancel button can dismiss it;
        // each tap on the write button builds a new one.
        dlg = new AlertDialog.Builder(this).create();
        dlg.setCanceledOnTouchOutside(true);
        Window window =  dlg.getWindow();
        // show() comes before setContentView because an AlertDialog installs its own layout when
        // it is first shown, which would replace content set earlier.
        dlg.show();
        window.setContentView(R.layout.comment_dialog);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        // AlertDialog windows keep the soft keyboard from the dialog while this flag is set, so
        // clearing it lets the EditText receive input.
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE|WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //自动弹出软键盘
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Together with SOFT_INPUT_STATE_VISIBLE, this brings the keyboard up as the dialog opens.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        WindowManager wm = this.getWindowManager();
        Display display = wm.getDefaultDisplay();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Setting the width to the full display width makes the bottom dialog span the screen.
        lp.width = display.getWidth();
        window.setAttributes(lp);
        ImageView cancle = (ImageView) window.findViewById(R.id.cancle);
        ImageView send = (ImageView) window.findViewById(R.id.submit);
        final EditText contentEdit = (EditText) window.findViewById(R.id.comment_edit);
        final TextView change_text_num = (TextView) window.findViewById(R.id.change_text_num);
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input shows comment_toast_one, whitespace-only input shows
                // comment_toast_two, and otherwise the trimmed text is sent with an empty fourth
                // argument; the dialog closes only when the COMMENT result arrives in
                // handleMessage.
                if (!OtherUtil.isFastDoubleClick()) { //防止重复点击调用接口
                    String content = contentEdit.getText().toString();
                    if(!"".equals(content)){
                        content=content.trim();
                        if(!"".equals(content)){
                            commentService.requestComment(titleid, resourceid, content, "", lgname, ctype);
                        }else{
                            MyToast.getInstance().showToast(getString(R.string.comment_toast_two), CommentListActivity.this);
                        }
                    }else{
                        MyToast.getInstance().showToast(getString(R.string.comment_toast_one), CommentListActivity.this);
                    }
                }
            }
        });
        cancle.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
              dlg.dismiss();
            }
        });
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // After a rejected insert the text reverts to tmp with the cursor at its end;
                // setText runs this watcher again, and that nested pass updates the counter.
                if (isEmoji) {
                    contentEdit.setText(tmp);
                    contentEdit.setSelection(tmp.length());
                    contentEdit.invalidate();
                    MyToast.getInstance().showToast("不支持表情输入", CommentListActivity.this);
                } else {
                    // Remaining count is 140 minus the length, so 25 characters show 115; above
                    // 140 the label keeps its last value, and nothing here limits the text.
                    int num = s.length();
                    if (num <= 140) {
                        num = 140 - num;
                        change_text_num.setText("还可以输入" + num + "字");
                        change_text_num.setTextColor(Color.BLACK);

                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Insertions and replacements that add text are checked. Only the tail from start
                // to the end is checked for emoji. Deletions and the restore in afterTextChanged
                // clear the flag.
                if (before == 0 || (count > 0 && !isEmoji)) {
                    CharSequence input = s.subSequence(start, s.length());
                    isEmoji = StringUtil.containsEmoji(input.toString());
                } else {
                    // 这种情况属于删除
                    isEmoji = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // While the flag is set tmp is not overwritten, so the restore in afterTextChanged
                // uses the text from before the emoji.
                if (!isEmoji) {
                    tmp = s.toString(); // 记录插入emoji之前的编辑
                }
            }
        });
    }

    // ======================================== 手势滑动结束后退. =========================================
    private GestureDetector mGestureDetector;
    private int             FLING_MIN_XDISTANCE;                     // X轴移动距离
    private int             FLING_MIN_YDISTANCE;                     // Y轴移动距离

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here keeps the detector from claiming the down event, so onTouch returns
        // false and the list still handles the touch.
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Closes only on a rightward swipe longer than the X threshold, with horizontal speed
        // above 5 and vertical drift under the Y threshold; leftward or mostly vertical swipes are
        // ignored.
        if (e2.getX() - e1.getX() > FLING_MIN_XDISTANCE && Math.abs(velocityX) > 5 && Math.abs(e2.getY() - e1.getY()) < FLING_MIN_YDISTANCE) {
            finish();
        }
        // Returning false leaves the list's own handling of the gesture in place.
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }


    // ============================== 上拉 && 下拉刷新 =========================================================
    /**
     * @ClassName:   OnRefreshListener
     * @Description: 下拉刷新
     */
    public OnRefreshListener onRefreshListener = new OnRefreshListener() {
                                                   @Override
                                                   public void onRefresh() {
                                                       // A pull always restarts at the first page, and the
                                                       // list is cleared only when that page arrives.
                                                       refresh = true;
                                                       more = false;
                                                       requestData();
                                                   }
                                               };

    /**
     * @ClassName:    OnLoadMoreListener
     * @Description:  上拉加载更多
     */
    public OnLoadMoreListener onLoadMoreListener = new OnLoadMoreListener() {
                                                     @Override
                                                     public void onLoadMore() {
                                                         // Load-more appends after the last comment; if no
                                                         // COMMENT_LIST answer comes back, arrayList is
                                                         // unchanged.
                                                         more = true;
                                                         refresh = false;
                                                         requestData();
                                                     }
                                                 };

}
