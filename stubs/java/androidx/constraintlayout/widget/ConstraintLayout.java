/*
 * Arranges children linearly; the real ConstraintLayout positions them by constraints.
 */
package androidx.constraintlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for AndroidX's ConstraintLayout (androidx.constraintlayout): a LinearLayout.
 */
public class ConstraintLayout extends LinearLayout {
    public ConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
