/*
 * Shows a bottom-anchored, screen-wide comment box and requests the soft keyboard. A TextWatcher
 * snapshots the text before each edit and runs s.b over the edited tail. If isEmoji comes back
 * true, it puts the snapshot back and calls u.e; otherwise it shows how many of 140 characters
 * remain. Submit hands the current text to the listener without dismissing, while cancel only
 * dismisses.
 */
package com.eldero.android.product.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fenghj.android.utilslibrary.s;
import com.fenghj.android.utilslibrary.u;
import com.eldero.android.product.R;

public class CommentDialog extends AlertDialog {

    private OnClickListener mListener;
    private Context mContext;
    private EditText contentEdit;
    private TextView change_text_num;

    public CommentDialog(Context context) {
        super(context);
        mContext = context;
    }

    private void initView() {
        ImageView cancle = findViewById(R.id.cancle);
        ImageView submit = findViewById(R.id.submit);
        contentEdit = findViewById(R.id.comment_edit);
        change_text_num = findViewById(R.id.change_text_num);
        contentEdit.addTextChangedListener(coontentTextWatcher);

        cancle.setOnClickListener(view -> dismiss());
        submit.setOnClickListener(view -> {
            if(mListener != null){
                mListener.onSubmitClick(contentEdit.getText().toString());
            }
        });

    }
    private boolean isEmoji = false;//标识是否输入表情
    /**
     * Snapshot of the text taken before the latest unflagged edit; it is written only while
     * isEmoji is false, so a rejected edit cannot overwrite it.
     */
    private String tmp;
    private TextWatcher coontentTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            //未输入表情时记录下当前值，用于输入表情后还原
            if(!isEmoji){
                tmp = s.toString();
            }
        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {
            // Insertions and replacements that add text are checked; everything from start to the
            // end of the text is checked, not just the inserted span.
            if (before == 0 || (count > 0 && !isEmoji)) {
                CharSequence charSequence = text.subSequence(start, text.length());
                isEmoji = s.b(charSequence.toString());
            } else {
                isEmoji = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isEmoji) {
                // setText fires the watcher again, so the remaining-count label is refreshed for
                // the restored text; the cursor is then moved to its end.
                contentEdit.setText(tmp);
                contentEdit.setSelection(tmp.length());
                contentEdit.invalidate();
                u.e("不支持表情输入");
            }else{
                int len = s.length();
                int tlen = 140;
                // For example, 100 characters shows 40 remaining; beyond 140 the label keeps its
                // last value.
                if(len <= tlen){
                    change_text_num.setText("还可以输入" + (tlen - len) + "字");
                    change_text_num.setTextColor(Color.BLACK);
                }
            }

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        // Without a window, setup stops here and initView never runs, so the buttons get no
        // listeners.
        if(window == null) return;
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.GeneralDialogAnimation);
        window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // The keyboard is requested on open and the window resizes around it, keeping the
        // bottom-anchored box above the keys.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        InputMethodManager imm =
                (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        WindowManager manager = window.getWindowManager();
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        DisplayMetrics metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);
        layoutParams.width = metrics.widthPixels;
        window.setAttributes(layoutParams);
        initView();
    }

    public interface OnClickListener{
        void onSubmitClick(String content);
    }

    public void setListener(OnClickListener listener) {
        this.mListener = listener;
    }
}
