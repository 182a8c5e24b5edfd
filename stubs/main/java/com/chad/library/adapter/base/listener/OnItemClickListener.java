// Stand-in for BaseRecyclerViewAdapterHelper 2.x's item click listener (no registry serves that
// version): added to a RecyclerView as an item touch listener, it turns a tap on a row into
// SimpleOnItemClick.
package com.chad.library.adapter.base.listener;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

/**
 * Watches the touches of the RecyclerView it is added to, without taking them from the rows, and
 * reports each single tap on a row with the row's view and adapter position.
 */
public abstract class OnItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector gestureDetector;
    private RecyclerView recyclerView;

    public abstract void SimpleOnItemClick(BaseQuickAdapter adapter, View view, int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        detector(rv).onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        detector(rv).onTouchEvent(e);
    }

    /**
     * Taps are seen through onInterceptTouchEvent whatever the children decide, so there is
     * nothing to change here.
     */
    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    private GestureDetector detector(final RecyclerView rv) {
        if (gestureDetector == null || recyclerView != rv) {
            recyclerView = rv;
            gestureDetector = new GestureDetector(rv.getContext(),
                    new GestureDetector.SimpleOnGestureListener() {
                        @Override
                        public boolean onSingleTapUp(MotionEvent e) {
                            View child = rv.findChildViewUnder(e.getX(), e.getY());
                            if (child == null) {
                                return false;
                            }
                            int position = rv.getChildAdapterPosition(child);
                            if (position == RecyclerView.NO_POSITION) {
                                return false;
                            }
                            SimpleOnItemClick((BaseQuickAdapter) rv.getAdapter(), child, position);
                            return true;
                        }
                    });
        }
        return gestureDetector;
    }
}
