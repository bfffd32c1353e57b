package com.eldero.android.platform.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

/**
 * 列表顶部的提示条（如“为您更新了 10 条内容”），显示与隐藏由调用者控制
 */
public class TopPromptMessage extends AppCompatTextView {

    public TopPromptMessage(Context context) {
        this(context, null);
    }

    public TopPromptMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * @param textColor 文字颜色
     * @param textSize  文字大小（sp），0 保持原大小
     * @param message   提示内容
     * @param bgColor   背景颜色
     * @param iconRes   文字左侧图标，0 不显示
     */
    public void showview(@ColorRes int textColor, int textSize, String message, @ColorRes int bgColor, int iconRes) {
        setTextColor(ContextCompat.getColor(getContext(), textColor));
        if (textSize != 0) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        setText(message);
        setBackgroundColor(ContextCompat.getColor(getContext(), bgColor));
        setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
    }
}
