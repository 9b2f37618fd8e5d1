/*
 * Builds swipeable vehicle rows: newView inflates the layout and caches its child views in a
 * SlideViewHolder stored as the row's tag, and bindView reuses that holder to fill brand, date,
 * seats, owner and thumbnail for the vehicle at the position. A status code picks a review label,
 * and the row's delete area is wired through SlideClickListener to the ItemClickListener given to
 * setItemClickListener.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.log.AppConfig;
import com.galmetra.youtu.widget.SwipeLayout;

import java.util.List;

public class SlideVehicleAdapter extends SwipeItemBaseAdapter {

    /**
     * Null until setItemClickListener is called; SlideClickListener reads it on each tap.
     */
    ItemClickListener itemClickListener = null;// 点击事件

    public SlideVehicleAdapter(Context context, List<BusList> vehicles) {
        super(context, vehicles);
    }

    @Override
    public int getSwipeViewId(int position) {
        // Returns the same id for every position, the one newView uses to find the SwipeLayout.
        return R.id.swipe;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        View rowView = getInflater().inflate(R.layout.view_vehicle_list_slide_item, parent, false);
        SlideViewHolder holder = new SlideViewHolder();
        holder.swipeLayout = (SwipeLayout) rowView.findViewById(R.id.swipe);
        holder.checkBox = (CheckBox) rowView.findViewById(R.id.tv_checkbox);
        holder.busImage = (ImageView) rowView.findViewById(R.id.tv_bus_image);
        holder.busBrand = (TextView) rowView.findViewById(R.id.tv_bus_brand);
        holder.driverName = (TextView) rowView.findViewById(R.id.tv_driver_name);
        holder.date = (TextView) rowView.findViewById(R.id.tv_date);
        holder.seatNum = (TextView) rowView.findViewById(R.id.tv_seat_num);
        holder.quotePrice = (TextView) rowView.findViewById(R.id.tv_quote_price);
        holder.busStatus = (TextView) rowView.findViewById(R.id.tv_bus_status);

        holder.checkboxOutside = rowView.findViewById(R.id.tv_checkbox_outside);
        holder.totalQuotePrice = rowView.findViewById(R.id.tv_total_quote_price);
        holder.chooseBus = rowView.findViewById(R.id.tv_choose_bus);

        holder.deleteLayout = rowView.findViewById(R.id.delete_layout);

        // The outer checkbox area carries the CheckBox as its tag, so a click handler on that area
        // can reach the box through getTag.
        holder.checkboxOutside.setTag(holder.checkBox);

        // Stored so bindView can take the cached views without new lookups.
        rowView.setTag(holder);
        return rowView;
    }

    /**
     * 判断是车辆的状态，加载对应的界面
     */
    @Override
    public void bindView(int position, View rowView) {
        // The row must come from newView, since its tag is cast to SlideViewHolder.
        SlideViewHolder holder = (SlideViewHolder) rowView.getTag();
        AQuery aq = new AQuery(rowView);

        BusList vehicle = getVehicle(position);

        holder.busBrand.setText(vehicle.getBrand());

        holder.date.setText(DateUtils.toSlashDateTime(vehicle.getCreateTime()));
        holder.seatNum.setText(getContext().getString(R.string.customer_number, vehicle.getSeatCount()));
        holder.driverName.setText(getContext().getString(R.string.vehicle_driver_name, vehicle.getOwnerName(),
                vehicle.getOwnerPhone()));

        // 车辆缩略图
        String picturePath = AppUtility.getAppMiniFileUrl(vehicle.getPictureName());
        AppConfig.debug(picturePath);

        // Loads asynchronously with memory and file caching, falling back to ic_no_photo.
        aq.id(holder.busImage).image(picturePath, true, true, 0, R.drawable.ic_no_photo);

        // An empty phone or the literal text "null" shows the owner name alone.
        if (vehicle.getOwnerPhone().isEmpty() || "null".equals(vehicle.getOwnerPhone())) {
            holder.driverName.setText(vehicle.getOwnerName());
        }

        // The selection area is always hidden in this list.
        holder.checkboxOutside.setVisibility(View.GONE);
        // Code 3 shows a gray awaiting-check label, -1 a blue not-passed label, 10001 a blue
        // frozen label, and 1 hides the label; any other code leaves the label as the recycled row
        // last set it.
        switch (vehicle.getStatus()) {
        case 3:

            holder.busStatus.setVisibility(View.VISIBLE);
            holder.busStatus.setText(getContext().getString(R.string.car_wait_check));
            holder.busStatus.setTextColor(getContext().getResources().getColor(R.color.stamp_primary_text_color));
            holder.busStatus.setBackgroundResource(R.drawable.rectangle_gray);

            break;
        case 1:
            holder.busStatus.setVisibility(View.GONE);

            break;
        case -1:
            holder.busStatus.setVisibility(View.VISIBLE);
            holder.busStatus.setText(getContext().getString(R.string.car_no_pass));
            holder.busStatus.setTextColor(getContext().getResources().getColor(R.color.blue));
            holder.busStatus.setBackgroundResource(R.drawable.rectangle_bule);

            break;

        case 10001:
            holder.busStatus.setVisibility(View.VISIBLE);
            holder.busStatus.setText(getContext().getString(R.string.car_has_freezed));
            holder.busStatus.setTextColor(getContext().getResources().getColor(R.color.blue));
            holder.busStatus.setBackgroundResource(R.drawable.rectangle_bule);

            break;

        default:
            break;
        }

        // 删除车辆
        holder.deleteLayout.setOnClickListener(new SlideClickListener(this, position));
    }

    /**
     * Setting null makes delete taps do nothing; each tap reports the position captured when its
     * row was last bound.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {

        this.itemClickListener = itemClickListener;
    }
}
