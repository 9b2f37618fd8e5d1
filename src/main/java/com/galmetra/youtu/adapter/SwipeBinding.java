/*
 * Groups a row position of a SwipeItemBaseAdapter with that row's SwipeItemListener and
 * SwipeOpenListener; all three fields stay mutable.
 */
package com.galmetra.youtu.adapter;

class SwipeBinding {

    final SwipeItemBaseAdapter owner;

    int position;

    SwipeItemListener itemListener;

    SwipeOpenListener stateListener;

    SwipeBinding (SwipeItemBaseAdapter owner, int position, SwipeItemListener itemListener, SwipeOpenListener stateListener) {
        this.owner = owner;
        this.itemListener = itemListener;
        this.stateListener = stateListener;
        this.position = position;
    }

}
