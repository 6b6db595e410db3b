/*
 * The constructor builds one button per menu item from its SwipeMenuItem fields, anchors the
 * button row to the right edge, then installs the content view over it. Everything moves by
 * translation: swipe stores a clamped offset and shifts the content left by that amount. It brings
 * the menu in from beyond the right edge by the same amount, so the two stay side by side. Button
 * taps pass this layout and the item's index to the SwipeMenuListView.
 */
package com.yy.yyconference.widget.swipemenulistview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One list row: the adapter's view in front and the menu buttons at its right edge, hidden until
 * the row is swiped left by up to the menu's width.
 */
public class SwipeMenuLayout extends FrameLayout {

    private View contentView;
    private final LinearLayout menuView;
    private final SwipeMenu menu;
    private int position;
    private boolean swipeEnabled = true;
    /**
     * Current swipe distance in pixels, always between 0 and the menu width; it is kept when the
     * content view is swapped.
     */
    private int offset;

    SwipeMenuLayout(View contentView, SwipeMenu menu, final SwipeMenuListView listView) {
        super(contentView.getContext());
        this.menu = menu;
        Context context = getContext();
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < menu.getMenuItems().size(); i++) {
            menuView.addView(createItemView(context, menu.getMenuItems().get(i), i, listView));
        }
        // Right-aligned so the buttons line up with the edge the content slides away from.
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT,
                Gravity.RIGHT | Gravity.CENTER_VERTICAL));
        // Added after the menu, so the content is drawn over it.
        setContentView(contentView);
    }

    private View createItemView(Context context, SwipeMenuItem item, final int index,
                                final SwipeMenuListView listView) {
        LinearLayout itemView = new LinearLayout(context);
        itemView.setOrientation(LinearLayout.VERTICAL);
        itemView.setGravity(Gravity.CENTER);
        if (item.getBackground() != 0) {
            itemView.setBackgroundResource(item.getBackground());
        }
        if (item.getIcon() != 0) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(item.getIcon());
            itemView.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            itemView.addView(title);
        }
        itemView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.onMenuItemClick(SwipeMenuLayout.this, index);
            }
        });
        // Each button is exactly the item's width in pixels, so getMenuWidth matches the row as
        // laid out.
        itemView.setLayoutParams(new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
        return itemView;
    }

    /**
     * Puts the adapter's (possibly new) row view in front of the menu.
     */
    void setContentView(View view) {
        // Passing the current view again changes nothing.
        if (view == contentView) {
            return;
        }
        if (contentView != null) {
            removeView(contentView);
        }
        contentView = view;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // Keeps the row view's own height if it has layout params; otherwise it wraps its content.
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        // Applies the current offset again so a new content view starts at the same swipe position
        // as the old one.
        swipe(offset);
    }

    View getContentView() {
        return contentView;
    }

    public SwipeMenu getMenu() {
        return menu;
    }

    public int getPosition() {
        return position;
    }

    void setPosition(int position) {
        this.position = position;
    }

    boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    int getMenuWidth() {
        int width = 0;
        // Sum of the item widths; e.g. two 90px items give 180, the full swipe distance.
        for (SwipeMenuItem item : menu.getMenuItems()) {
            width += item.getWidth();
        }
        return width;
    }

    int getOffset() {
        return offset;
    }

    /**
     * Moves the row left by dx pixels (clamped to 0..menu width), uncovering as much of the menu.
     */
    void swipe(int dx) {
        int menuWidth = getMenuWidth();
        // Clamps to 0 through menuWidth; e.g. with a 180px menu, dx 250 gives 180 and dx -30 gives
        // 0.
        offset = Math.max(0, Math.min(dx, menuWidth));
        contentView.setTranslationX(-offset);
        // At offset 0 the menu is translated right by its full width, entirely beyond the right
        // edge; at offset 180 of 180 it sits flush with the right edge.
        menuView.setTranslationX(menuWidth - offset);
    }

    public boolean isOpen() {
        // Any partial swipe counts as open.
        return offset > 0;
    }

    public void openMenu() {
        swipe(getMenuWidth());
    }

    public void closeMenu() {
        swipe(0);
    }
}
