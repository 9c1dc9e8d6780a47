package com.cyvenor.gamesdk.widget.swipelist;

/**
 * Fills the swipe menu of a row when SwipeMenuListView builds it.
 */
public interface SwipeMenuCreator {
    void create(SwipeMenu menu);
}
