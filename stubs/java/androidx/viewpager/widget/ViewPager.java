package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * Stand-in for AndroidX's ViewPager (androidx.viewpager): shows one page of its adapter at a time;
 * a horizontal swipe moves to the next or previous page.
 */
public class ViewPager extends FrameLayout {
    private final int touchSlop;
    private FragmentStatePagerAdapter adapter;
    private int currentItem;
    private float downX;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(FragmentStatePagerAdapter adapter) {
        this.adapter = adapter;
        currentItem = 0;
        if (adapter.getCount() > 0) {
            adapter.instantiateItem(this, currentItem);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        }
        return event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - downX) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            // The page changes only when the finger lifts and has moved past the touch slop, with
            // no animation; AndroidX's ViewPager drags the page along, animates it and also uses
            // fling velocity.
            float distance = event.getX() - downX;
            if (distance < -touchSlop) {
                moveTo(currentItem + 1);
            } else if (distance > touchSlop) {
                moveTo(currentItem - 1);
            }
        }
        return true;
    }

    private void moveTo(int item) {
        if (adapter != null && item >= 0 && item < adapter.getCount()) {
            currentItem = item;
            adapter.instantiateItem(this, item);
        }
    }
}
