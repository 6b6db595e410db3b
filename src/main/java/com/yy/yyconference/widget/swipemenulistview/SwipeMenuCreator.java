/*
 * Single-method callback: the implementer adds SwipeMenuItems to the menu it is given.
 */
package com.yy.yyconference.widget.swipemenulistview;

/**
 * Fills the menu each row shows when swiped.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
