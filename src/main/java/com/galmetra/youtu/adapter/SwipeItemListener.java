/*
 * Keeps a SwipeItemBaseAdapter's record of open rows in step with one row's swipe events. In
 * Multiple mode it adds or drops its position in openPositions. In Single mode it sets
 * openPosition, or resets it to -1 on close. Release, update and start-close events are ignored.
 */
package com.galmetra.youtu.adapter;

import com.galmetra.youtu.widget.SwipeLayout;
import com.galmetra.youtu.widget.SwipeMode;
import com.galmetra.youtu.widget.SwipeStateCallback;

class SwipeItemListener implements SwipeStateCallback {

    private int position;

    final SwipeItemBaseAdapter owner;

    SwipeItemListener(SwipeItemBaseAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    /**
     * Must match the row's current position, or open and close events are recorded against the old
     * one.
     */
    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public void onRelease(SwipeLayout layout, float xvel, float yvel) {

    }

    @Override
    public void onUpdate(SwipeLayout layout, int leftOffset, int topOffset) {

    }

    @Override
    public void onClose(SwipeLayout layout) {
        if(owner.mode == SwipeMode.Multiple){
            owner.openPositions.remove(position);
        }else{
            owner.openPosition = -1;
        }
    }

    @Override
    public void onStartOpen(SwipeLayout layout) {
        // In Single mode other rows start closing as soon as this one begins to open, and
        // closeAllExcept runs again when the opening finishes.
        if(owner.mode == SwipeMode.Single){
            owner.closeAllExcept(layout);
        }
    }

    @Override
    public void onOpen(SwipeLayout layout) {
        if(owner.mode == SwipeMode.Multiple){
            owner.openPositions.add(position);
        }else{
            owner.closeAllExcept(layout);
            owner.openPosition = position;
        }
    }

    @Override
    public void onStartClose(SwipeLayout layout) {

    }
}
