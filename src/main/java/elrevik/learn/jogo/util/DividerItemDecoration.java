/*
 * Reserves a gap of the theme divider's intrinsic height under every item through getItemOffsets,
 * then in onDraw paints the divider into each visible child's gap, inset by the list's left and
 * right padding.
 */
package elrevik.learn.jogo.util;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws the theme's list divider below each row of a vertical list.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    private final Drawable divider;

    public DividerItemDecoration(Context context) {
        // Index 0 of the TypedArray is listDivider, the only attribute asked for; recycle hands
        // the array back once the drawable is held.
        TypedArray atributos = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        divider = atributos.getDrawable(0);
        atributos.recycle();
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // The offset gap begins after the bottom margin, so a child ending at 200 with margin
            // 8 gets its divider from 208 down.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + divider.getIntrinsicHeight());
            divider.draw(canvas);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }
}
