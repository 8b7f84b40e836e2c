/*
 * bindView removes the shared listener before adding it, so rebinding a row never adds it twice;
 * in Multiple mode, the default, other rows stay open.
 */
package com.daimajia.swipe.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.util.Attributes;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the swipe library, which can't be had: a RecyclerView adapter whose item manager
 * knows each bound row's SwipeLayout and, in Single mode, closes the others when one opens.
 */
public abstract class RecyclerSwipeAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected final ItemManager mItemManger = new ItemManager();

    public abstract int getSwipeLayoutResourceId(int position);

    public void setMode(Attributes.Mode mode) {
        mItemManger.mode = mode;
    }

    public class ItemManager {

        private Attributes.Mode mode = Attributes.Mode.Multiple;
        private final Set<SwipeLayout> layouts = new HashSet<>();

        private final SwipeLayout.SwipeListener closeOthers = new SimpleSwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout layout) {
                if (mode == Attributes.Mode.Single) {
                    for (SwipeLayout other : layouts) {
                        if (other != layout) {
                            other.close();
                        }
                    }
                }
            }
        };

        public void bindView(View itemView, int position) {
            SwipeLayout swipeLayout = (SwipeLayout) itemView.findViewById(getSwipeLayoutResourceId(position));
            layouts.add(swipeLayout);
            swipeLayout.removeSwipeListener(closeOthers);
            swipeLayout.addSwipeListener(closeOthers);
        }
    }
}
