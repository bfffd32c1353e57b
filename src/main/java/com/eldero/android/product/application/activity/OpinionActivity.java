/*
 * Feedback screen: lists earlier feedback through OpinionPresenter with pull-to-refresh and paged
 * loading, and lets the user submit new feedback, with optional contact details, from the
 * toolbar's submit item. Two text watchers share tmp and isEmoji to undo any edit that s.b flags,
 * restoring the text captured before the change. The presenter reports back through the show and
 * toast methods, which end the list's loading states, update the adapter and dismiss the progress
 * dialog; a successful upload clears the fields and reloads the list.
 */
package com.eldero.android.product.application.activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fenghj.android.utilslibrary.i;
import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.platform.base.BaseActivity;
import com.eldero.android.platform.widget.SingleLayoutListView;
import com.eldero.android.product.R;
import com.eldero.android.product.application.adapter.OpinionAdapter;
import com.eldero.android.product.application.mvp.OpinionConstract;
import com.eldero.android.product.application.mvp.OpinionEntity;
import com.eldero.android.product.application.mvp.OpinionPresenter;

import java.util.List;

import org.xutils.view.annotation.ViewInject;

public class OpinionActivity extends BaseActivity<OpinionConstract.Presenter> implements OpinionConstract.View {

    @ViewInject(R.id.infolist)
    private SingleLayoutListView opinionlistview;

    @ViewInject(R.id.et_opinion)
    private EditText et_opinion;
    @ViewInject(R.id.tv_opinionsize)
    private TextView tv_opinionsize;
    @ViewInject(R.id.et_contact)
    private EditText et_number;
    /**
     * Text of whichever field is being edited, captured before each change and put back when that
     * change is rejected; both watchers write it.
     */
    private String tmp;
    /**
     * Shared by both watchers: it is set in onTextChanged and read in afterTextChanged of the same
     * edit.
     */
    private boolean isEmoji = false;
    private boolean isChinese = false;
    private boolean isSpace = false;

    private OpinionAdapter mAdapter;
    private ProgressDialog progressDialog;

    private TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Insertions and replacements that add text are checked, using the text from start to
            // the end; deletions and the restore in afterTextChanged clear the flag.
            if (before == 0 || (count > 0 && !isEmoji)) {
                CharSequence newStr = text.subSequence(start, text.length());
                isEmoji = s.b(newStr.toString());
            } else {
                isEmoji = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            // The snapshot is taken only while no rejection is pending, so the restoring setText
            // in afterTextChanged, which fires this watcher again, cannot replace tmp with the
            // rejected text. In that nested pass, before is the rejected length and count is the
            // restored length; with isEmoji still true, the else branch clears the flag.
            if (!isEmoji) {
                tmp = text.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEmoji) {
                et_opinion.setText(tmp);
                et_opinion.setSelection(tmp.length());
                et_opinion.invalidate();
                u.d(R.string.opinion_content_input_error);
            } else {
                //编辑框的内容发生改变之后的回调方法
                int length = s.length();
                // Counter against a 140-character limit: with 100 characters it shows 40
                // remaining, and above 140 the label is left as it was.
                if (length <= 140) {
                    length = 140 - length;
                    tv_opinionsize.setText("还可以输入" + length + "字");
                    tv_opinionsize.setTextColor(Color.BLACK);
                }
            }
        }
    };


    /**
     * Uses the same rejection scheme as mTextWatcher for the contact field, without a character
     * counter.
     */
    private TextWatcher contactWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            if (before == 0 || (count > 0 && !isEmoji)) {
                CharSequence newStr = text.subSequence(start, text.length());
                isEmoji = s.b(newStr.toString());
            } else {
                isEmoji = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            if (!isEmoji) {
                tmp = text.toString();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            //输入的值发生改变的回调
            if (isEmoji) {
                et_number.setText(tmp);
                et_number.setSelection(tmp.length());
                et_number.invalidate();
                u.d(R.string.opinion_contact_input_error);
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.product_opinion;
    }

    @Override
    protected void initView() {
        //初始化toolbar
        mToolbar.inflateMenu(R.menu.menu_feedback);
        // Only the submit item triggers submitClick, but every menu click is reported as handled.
        mToolbar.setOnMenuItemClickListener(menuItem -> {
            if (menuItem.getItemId() == R.id.toolbar_submit) submitClick();
            return true;
        });
        // Posted so it runs after the current message, once the toolbar may have created the menu
        // item view; the null check covers the case where it has not. The long-click listener
        // returns false, leaving long presses unconsumed.
        new Handler().post(() -> {
            View menuItemSave = mToolbar.findViewById(R.id.toolbar_submit);
            if (menuItemSave != null) {
                menuItemSave.setOnLongClickListener(view -> {
                    return false;
                });
            }
        });
        topTitleTv.setText(R.string.mine_feedback);
        et_opinion.addTextChangedListener(mTextWatcher);
        et_number.addTextChangedListener(contactWatcher);
        opinionlistview.setCanLoadMore(true);
        opinionlistview.setAutoLoadMore(true);
        opinionlistview.setCanRefresh(true);
        // The paging cursor is the createtime of the last loaded entry; with an empty list there
        // is nothing to page from, so loading ends at once.
        opinionlistview.setOnLoadListener(() -> {
            if (mAdapter.getList().size() > 0) {
                OpinionEntity entity = mAdapter.getList().get(mAdapter.getCount() - 1);
                presenter.requestMore(entity.getCreatetime());
            } else {
                opinionlistview.onLoadMoreComplete();
            }
        });
        opinionlistview.setOnRefreshListener(() -> presenter.requestRefresh());
        mAdapter = new OpinionAdapter(this);
        opinionlistview.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        presenter.requestRefresh();
    }

    @Override
    public void setPresenter() {
        presenter = new OpinionPresenter();
    }

    @Override
    public void showMore(List<OpinionEntity> list) {
        opinionlistview.setLoadFailed(false);
        opinionlistview.onLoadMoreComplete();
        mAdapter.notifyMore(list);
    }

    @Override
    public void showMoreError() {
        opinionlistview.setLoadFailed(true);
        opinionlistview.onLoadMoreComplete();
    }

    @Override
    public void showRefresh(List<OpinionEntity> list) {
        opinionlistview.onRefreshComplete();
        mAdapter.notifyRefresh(list);
    }

    @Override
    public void showRefreshError() {
        opinionlistview.onRefreshComplete();
    }

    @Override
    public void toastFailed(String message) {
        // The dialog is only created when the window had focus at submit time, so it can be null
        // here.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        u.e(message);
    }

    @Override
    public void toastSuccessed(String message) {
        // Clearing the fields runs the watchers: each deletion sets isEmoji false, and the counter
        // resets to 140 remaining.
        et_opinion.setText("");
        et_number.setText("");
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        u.e(message);
        presenter.requestRefresh();
    }

    /**
     * Feedback text is required after trimming. Contact may be empty, but if given it must pass
     * s.g or s.c; otherwise an error toast is shown and nothing is sent. Example: an opinion of "
     * " trims to empty and only shows the content error.
     */
    private void submitClick() {
        String opinionStr = et_opinion.getText().toString().trim();
        String contact = et_number.getText().toString().trim();
        if (!"".equals(opinionStr)) {
            if ("".equals(contact)) {
                i.a(this);
                // The progress dialog is shown only while the window has focus; the upload is
                // requested either way.
                if (this.hasWindowFocus()) {
                    progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait_opinion));
                    progressDialog.setCanceledOnTouchOutside(true);
                }
                presenter.uploadFeed(opinionStr, contact);
            } else {
                if (s.g(contact) || s.c(contact)) {
                    i.a(this);
                    if (this.hasWindowFocus()) {
                        progressDialog = ProgressDialog.show(this, "", getString(R.string.please_wait_opinion));
                        progressDialog.setCanceledOnTouchOutside(true);
                    }
                    presenter.uploadFeed(opinionStr, contact);
                } else {
                    u.d(R.string.opinion_contact_error);
                }
            }
        } else {
            u.d(R.string.opinion_contont_error);
        }
    }

}
