package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for AndroidX's RecyclerView (androidx.recyclerview): only the description A() that the
 * code logs.
 */
public class RecyclerView extends FrameLayout {
    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** A description of the view for messages. */
    public String A() {
        return " " + super.toString() + ", context:" + getContext();
    }
}
