/*
 * Lists CarComment entries with title, user, formatted date, rating and content, and each row's
 * content can be toggled between one line and full text. The expanded state lives in expandedMap
 * keyed by comment id, not by position. CommentaryClickListener flips that state and calls
 * notifyDataSetChanged, and getView reads it to set single-line mode. setItems and addItems re-run
 * initExpandedStates, so every listed id has an entry before getView reads it.
 */
package com.galmetra.youtu.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.CarComment;
import com.galmetra.youtu.util.DateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public class CommentaryAdapter  extends BaseAdapter {

    private Context context;

    private List<CarComment> items = new ArrayList<CarComment>();

    private final LayoutInflater inflater;

    /**
     * Package-visible because CommentaryClickListener writes to it; entries for comments that are
     * no longer listed are never removed.
     */
    Map<Integer, Boolean> expandedMap = new HashMap<Integer, Boolean> ();

    public CommentaryAdapter(Context context, List<CarComment> items) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(this.context);
        initExpandedStates();
    }

    /**
     * 初始化展开状态。对于新增加的 Item，缺省为不展开。
     */
    private void initExpandedStates() {
        // Keeps true for ids that are already expanded and writes false for every other id, so
        // items that share an id also share one state.
        for (CarComment item : this.items) {
            Boolean expanded = this.expandedMap.get(item.getId());
            if (expanded != null && expanded == true) {
                expandedMap.put(item.getId(), true);
            } else {
                expandedMap.put(item.getId(), false);
            }
        }
    }

    /**
     * 获取对应位置的项目值。
     */
    public CarComment getEntity(int position) {
        return this.items.get(position);
    }

    /**
     * 设置项目。这是完全重新设置的。
     */
    public void setItems(List<CarComment> items) {
        // The given list is kept as it is, so later addItems calls append to the caller's list.
        this.items = items;
        initExpandedStates();
    }

    /**
     * 增加项目。这是在后面继续增加的。
     */
    public void addItems(List<CarComment> items) {
        // Ids that were already expanded keep their state after the append.
        this.items.addAll(items);
        initExpandedStates();
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        CommentaryViewHolder holder;
        if (convertView == null) {
            holder = new CommentaryViewHolder();
            convertView = inflater.inflate(R.layout.view_car_commentary_item, container, false);
            holder.userNameText    = (TextView) convertView.findViewById(R.id.tv_user_name);
            holder.dateText        = (TextView) convertView.findViewById(R.id.tv_date);
            holder.titleText       = (TextView) convertView.findViewById(R.id.tv_title);
            holder.contentText     = (TextView) convertView.findViewById(R.id.tv_context);
            holder.viewDetailsText = (TextView) convertView.findViewById(R.id.tv_view_details);
            holder.ratingBar       = (RatingBar) convertView.findViewById(R.id.rb_star);
            convertView.setTag(holder);
        } else {
            holder = (CommentaryViewHolder) convertView.getTag();
        }

        // 绑定数据
        CarComment item = getEntity(position);
        holder.titleText.setText(item.getTitle());
        holder.userNameText.setText(item.getUserName());
        holder.contentText.setText(item.getContent());
        holder.dateText.setText(DateUtils.formatSlashDateTime(item.getDate()));
        holder.ratingBar.setRating(item.getRating());

        // 展开文本
        Boolean expanded = expandedMap.get(item.getId());
        // Unboxing needs an entry for every id, and a missing one throws NullPointerException;
        // initExpandedStates supplies the entries for lists passed in through this class.
        if (expanded) {
            holder.contentText.setSingleLine(false);
        } else {
            holder.contentText.setSingleLine(true);
        }
        // Visibility is set on every bind, so recycled rows always show the toggle.
        holder.viewDetailsText.setVisibility(View.VISIBLE);
        // The listener captures the state read above and writes its negation, so each rebind after
        // notifyDataSetChanged gives it the current value.
        holder.viewDetailsText.setOnClickListener(new CommentaryClickListener(this, item, expanded));

        return convertView;
    }
}
