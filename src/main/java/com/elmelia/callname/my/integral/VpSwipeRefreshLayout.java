/*
 * A SwipeRefreshLayout that decides, once per gesture, whether a drag is horizontal and left to a
 * child pager, or vertical and allowed to start a refresh.
 */
package com.elmelia.callname.my.integral;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VpSwipeRefreshLayout extends SwipeRefreshLayout{

    private float mStartX;
    private float mStartY;
    /**
     * Smallest move, in pixels, that the system treats as a scroll; it is the threshold for both
     * directions.
     */
    private int mTouchSlop;
    /**
     * Per-gesture locks, reset on DOWN, UP and CANCEL: this one marks a horizontal drag, the next
     * one a vertical drag.
     */
    private boolean mIsVpScroller = false;
    private boolean mIsScrollUp = false;

    public VpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mStartX = ev.getX();
                mStartY = ev.getY();
                mIsVpScroller = false;
                mIsScrollUp = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // 横向滑动交给ViewPager，纵向滑动才由刷新控件处理
                if (!mIsVpScroller) {
                    if (mIsScrollUp == true)
                        return super.onInterceptTouchEvent(ev);
                    float dx = Math.abs(ev.getX() - mStartX);
                    float dy1 = Math.abs(ev.getY() - mStartY);
                    // Example: with a 16 px slop, moving 30 right and 10 down locks the gesture as
                    // horizontal; 5 right and 20 down locks it as vertical; moves under the slop
                    // in both directions pass to the parent without a lock.
                    if (dx > mTouchSlop && dx > dy1) {
                        mIsVpScroller = true;
                        mIsScrollUp = false;
                        return false;
                    } else {
                        mIsVpScroller = false;
                        mIsScrollUp = dy1 > mTouchSlop;
                        return super.onInterceptTouchEvent(ev);
                    }
                }
                // Once a gesture is horizontal, the rest of it is never intercepted, so the pager
                // keeps it even if the finger later drifts vertically.
                return false;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mIsVpScroller = false;
                mIsScrollUp = false;
                break;
            default:

                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

}
