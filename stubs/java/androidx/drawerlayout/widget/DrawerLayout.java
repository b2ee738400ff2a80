package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import b.j.b.e;

/**
 * Stand-in for AndroidX's DrawerLayout (androidx.drawerlayout): the child laid out with gravity
 * start is the drawer. It shows over the content when opened and hides when closed, when locked
 * closed, or when the content is touched.
 */
public class DrawerLayout extends FrameLayout implements e {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        d(false);
    }

    /** Opens the drawer. */
    @Override
    public void a() {
        View drawer = findDrawer();
        if (drawer != null) {
            drawer.setVisibility(VISIBLE);
        }
    }

    /** Closes the drawer. */
    public void d(boolean animate) {
        View drawer = findDrawer();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    public void setDrawerLockMode(int lockMode) {
        if (lockMode == LOCK_MODE_LOCKED_CLOSED) {
            d(false);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        View drawer = findDrawer();
        if (drawer != null && drawer.getVisibility() == VISIBLE
                && event.getActionMasked() == MotionEvent.ACTION_DOWN && event.getX() >= drawer.getRight()) {
            d(true);
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    private View findDrawer() {
        for (int index = 0; index < getChildCount(); index++) {
            View child = getChildAt(index);
            int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
                    && (gravity & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK) == Gravity.START) {
                return child;
            }
        }
        return null;
    }
}
