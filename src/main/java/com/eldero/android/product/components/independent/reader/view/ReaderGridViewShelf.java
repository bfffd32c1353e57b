package com.eldero.android.product.components.independent.reader.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/**
 * 书架：三列的 GridView，每行书下画一块搁板。getCenterHeight 为一格的高度（书封面按 3:4 比例）。
 */
public class ReaderGridViewShelf extends GridView {

	private Paint board = new Paint();
	private int boardHeight;

	public ReaderGridViewShelf(Context context, AttributeSet attrs) {
		super(context, attrs);
		setNumColumns(3);
		boardHeight = (int) (8 * getResources().getDisplayMetrics().density);
		board.setColor(0xFF8B5A2B);
	}

	/**
	 * 一格的高度：屏幕宽的三分之一按 4:3 拉高，再加上搁板
	 */
	public int getCenterHeight() {
		return getResources().getDisplayMetrics().widthPixels / 3 * 4 / 3 + boardHeight;
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// One board under every row of cells that is on screen, even where the row is not full.
		for (int i = 0; i < getChildCount(); i += 3) {
			View cell = getChildAt(i);
			canvas.drawRect(0, cell.getBottom() - boardHeight, getWidth(), cell.getBottom(), board);
		}
		super.dispatchDraw(canvas);
	}
}
