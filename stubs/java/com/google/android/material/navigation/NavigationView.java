package com.google.android.material.navigation;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

/**
 * Stand-in for Material's NavigationView: inflates its app:menu into a real Menu and, each time it
 * is shown, lists the visible items as rows (the checked one highlighted); a tap on a row goes to
 * the listener.
 */
public class NavigationView extends FrameLayout {
    /** Item listener. */
    public interface a_2 {
        boolean a(MenuItem item);
    }

    private final Menu menu;
    private final LinearLayout rows;
    private a_2 listener;

    public NavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A PopupMenu's menu, drawn below as title rows without Material's icons or headers.
        menu = new PopupMenu(context, this).getMenu();
        int menuRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "menu", 0);
        if (menuRes != 0) {
            new MenuInflater(context).inflate(menuRes, menu);
        }
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(context);
        scroll.addView(rows);
        addView(scroll);
        showRows();
    }

    public Menu getMenu() {
        return menu;
    }

    public void setNavigationItemSelectedListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Rows are rebuilt only here and at construction, so checking an item while shown stays
        // undrawn; Material redraws at once.
        if (visibility == VISIBLE && rows != null) {
            showRows();
        }
    }

    private void showRows() {
        rows.removeAllViews();
        for (int index = 0; index < menu.size(); index++) {
            final MenuItem item = menu.getItem(index);
            if (!item.isVisible()) {
                continue;
            }
            TextView row = new TextView(getContext());
            row.setText(item.getTitle());
            row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            row.setTextColor(Color.BLACK);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                    getResources().getDisplayMetrics());
            row.setPadding(padding, padding, padding, padding);
            if (item.isChecked()) {
                row.setBackgroundColor(Color.LTGRAY);
            }
            row.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The listener's result is ignored, whereas Material checks the tapped item
                    // when the listener returns true.
                    if (listener != null) {
                        listener.a(item);
                    }
                }
            });
            rows.addView(row);
        }
    }
}
