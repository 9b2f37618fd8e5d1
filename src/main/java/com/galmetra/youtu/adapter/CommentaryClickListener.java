/*
 * Toggles one comment's flag in the adapter's expandedMap by storing the negation of the value
 * captured at bind time. notifyDataSetChanged then makes getView switch the content's line mode.
 */
package com.galmetra.youtu.adapter;

import android.view.View;

import com.galmetra.youtu.entity.CarComment;

class CommentaryClickListener implements View.OnClickListener {

    final CommentaryAdapter adapter;

    private final CarComment entity;

    private final Boolean expanded;

    CommentaryClickListener(CommentaryAdapter adapter, CarComment entity, Boolean expanded) {
        this.adapter = adapter;
        this.entity = entity;
        this.expanded = expanded;
    }

    @Override
    public void onClick(View v) {
        this.adapter.expandedMap.put(entity.getId(), !expanded);
        this.adapter.notifyDataSetChanged();
    }

}
