/*
 * Groups an image view, a text view and a progress bar with the add-or-update activity; the view
 * fields are package-visible and stay null until assigned.
 */
package com.galmetra.youtu.ui.center;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ItemViewHolder {
    final AddOrUpdateCarActivity activity;

    ImageView imageView;
    TextView textView;
    ProgressBar progressBar;

    public ItemViewHolder(AddOrUpdateCarActivity activity) {
        this.activity = activity;
    }
}
