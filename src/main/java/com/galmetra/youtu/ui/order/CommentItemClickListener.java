/*
 * Opens UserCommentActivity with action set to see for the tapped comment.
 */
package com.galmetra.youtu.ui.order;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.galmetra.youtu.util.Logger;

class CommentItemClickListener implements AdapterView.OnItemClickListener {
	final BusReviewsFragment fragment;

	CommentItemClickListener(BusReviewsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Logger.debug(fragment.tag, "position:" + position);
		Intent intent = new Intent(fragment.getActivity(), UserCommentActivity.class);
		intent.putExtra("action", "see");
		// The adapter index is the list position minus one, so a tap at position 1 opens adapter
		// item 0.
		intent.putExtra("CommentForCar", fragment.adapter.getEntity(position - 1));
		fragment.startActivity(intent);
	}

}
