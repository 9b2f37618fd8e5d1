/*
 * Holds one comment row's views, filled once in CommentaryAdapter.getView and reused when the row
 * is recycled.
 */
package com.galmetra.youtu.adapter;

import android.widget.RatingBar;
import android.widget.TextView;

class CommentaryViewHolder {

    TextView titleText;

    TextView userNameText;

    TextView contentText;

    TextView dateText;

    TextView viewDetailsText;

    RatingBar ratingBar;

}
