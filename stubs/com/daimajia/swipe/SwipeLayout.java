/*
 * Touch handling is horizontal only: the layout takes over a gesture once the sideways move passes
 * the touch slop and is larger than the vertical one.
 */
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the swipe library, which can't be had: a row whose last child, the surface, slides
 * sideways under the finger. A drag to the right opens the Left edge's bottom view, a drag to the
 * left the Right edge's; released past a quarter of the width it opens, else it closes.
 */
public class SwipeLayout extends FrameLayout {

    public enum DragEdge { Left, Right, Top, Bottom }

    public enum ShowMode { LayDown, PullOut }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);

        void onUpdate(SwipeLayout layout, int leftOffset, int topOffset);

        void onHandRelease(SwipeLayout layout, float xvel, float yvel);
    }

    private final Map<DragEdge, View> bottomViews = new EnumMap<>(DragEdge.class);
    private final List<SwipeListener> listeners = new ArrayList<>();
    private DragEdge dragEdge = DragEdge.Right;
    private boolean leftSwipeEnabled = true;
    private boolean rightSwipeEnabled = true;
    private boolean open;
    private float downX;
    private float downY;

    public SwipeLayout(Context context) {
        super(context);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The surface always slides aside (PullOut). */
    public void setShowMode(ShowMode showMode) {
    }

    public void setLeftSwipeEnabled(boolean enabled) {
        leftSwipeEnabled = enabled;
    }

    public void setRightSwipeEnabled(boolean enabled) {
        rightSwipeEnabled = enabled;
    }

    public void addDrag(DragEdge edge, View bottomView) {
        bottomViews.put(edge, bottomView);
        bottomView.setVisibility(INVISIBLE);
    }

    public void addSwipeListener(SwipeListener listener) {
        listeners.add(listener);
    }

    public void removeSwipeListener(SwipeListener listener) {
        listeners.remove(listener);
    }

    public void removeAllSwipeListener() {
        listeners.clear();
    }

    public DragEdge getDragEdge() {
        return dragEdge;
    }

    public View getSurfaceView() {
        return getChildAt(getChildCount() - 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = event.getX() - downX;
        return event.getActionMasked() == MotionEvent.ACTION_MOVE
                && Math.abs(dx) > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                && Math.abs(dx) > Math.abs(event.getY() - downY);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float dx = event.getX() - downX;
        // Only Left and Right are ever chosen here, while the library can also drag from the Top
        // and Bottom edges.
        DragEdge edge = dx > 0 ? DragEdge.Left : DragEdge.Right;
        boolean enabled = bottomViews.containsKey(edge) && (dx > 0 ? leftSwipeEnabled : rightSwipeEnabled);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (enabled && !open) {
                    showBottom(edge);
                    getSurfaceView().setTranslationX(dx);
                    for (SwipeListener listener : new ArrayList<>(listeners)) {
                        listener.onUpdate(this, (int) dx, 0);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                for (SwipeListener listener : new ArrayList<>(listeners)) {
                    // The library passes the release velocities here; this version always passes
                    // 0, 0.
                    listener.onHandRelease(this, 0, 0);
                }
                if (enabled && !open && Math.abs(dx) > getWidth() / 4f) {
                    open(edge);
                } else {
                    close();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void showBottom(DragEdge edge) {
        dragEdge = edge;
        for (Map.Entry<DragEdge, View> bottom : bottomViews.entrySet()) {
            bottom.getValue().setVisibility(bottom.getKey() == edge ? VISIBLE : INVISIBLE);
        }
    }

    public void open(DragEdge edge) {
        showBottom(edge);
        View bottom = bottomViews.get(edge);
        getSurfaceView().setTranslationX(edge == DragEdge.Left ? bottom.getWidth() : -bottom.getWidth());
        open = true;
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onStartOpen(this);
        }
        for (SwipeListener listener : new ArrayList<>(listeners)) {
            listener.onOpen(this);
        }
    }

    public void close() {
        boolean wasOpen = open;
        open = false;
        getSurfaceView().setTranslationX(0);
        for (View bottom : bottomViews.values()) {
            bottom.setVisibility(INVISIBLE);
        }
        if (wasOpen) {
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onStartClose(this);
            }
            for (SwipeListener listener : new ArrayList<>(listeners)) {
                listener.onClose(this);
            }
        }
    }
}
