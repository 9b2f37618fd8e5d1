/*
 * On each layout pass, sets the swipe layout open or closed without animation flags to match the
 * owner's isOpen(position), so the layout shows the state recorded for the position it currently
 * holds.
 */
package com.galmetra.youtu.adapter;

import com.galmetra.youtu.widget.SwipeLayout;
import com.galmetra.youtu.widget.OnLayoutListener;

class SwipeOpenListener implements OnLayoutListener {

    private int position;

    final SwipeItemBaseAdapter owner;

    SwipeOpenListener(SwipeItemBaseAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onLayout(SwipeLayout swipeLayout) {
        if (owner.isOpen(position)) {
            swipeLayout.open(false, false);
        }
        else {
            swipeLayout.close(false, false);
        }
    }
}
