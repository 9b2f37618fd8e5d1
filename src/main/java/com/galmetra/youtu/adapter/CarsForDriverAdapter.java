/*
 * Shows a read-only vehicle list with each vehicle's stored price, owner, seat count and photo,
 * hiding the selection checkbox and always showing the price row. A status label is derived from
 * the status code: completed for 103 and 400 to 403, refund for 300 to 303, hidden for any other
 * code; mode 2 hides the label after that choice.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.View;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;
import com.galmetra.youtu.util.Logger;
import com.galmetra.youtu.util.log.AppConfig;

import java.util.List;

public class CarsForDriverAdapter extends VehicleListAdapter {
    private int mode; // 为 2 时隐藏车辆状态

    public CarsForDriverAdapter(Context context, int mode, List<BusList> vehicles) {
        super(context, vehicles);
        this.mode = mode;
    }

    /**
     * Removes from the adapter's vehicle list without notifying the view, so the caller must call
     * notifyDataSetChanged.
     */
    public void removeItem(int position) {
        this.getVehicles().remove(position);
    }

    @Override
    public void bindView(View view, int index) {
        VehicleViewHolder holder = (VehicleViewHolder) view.getTag();

        AQuery aq = new AQuery(view);

        BusList vehicle = getVehicle(index);

        holder.busBrandText.setText(vehicle.getBrand());

        holder.dateText.setText(DateUtils.toSlashDateTime(vehicle.getCreateTime()));
        holder.seatNumText.setText(getContext().getString(R.string.customer_number, vehicle.getSeatCount()));
        holder.driverNameText.setText(getContext().getString(R.string.vehicle_driver_name, vehicle.getOwnerName(),
                vehicle.getOwnerPhone()));

        // 车辆缩略图
        String picturePath = AppUtility.getAppMiniFileUrl(vehicle.getPictureName());
        // The thumbnail URL is logged through both logging helpers before the image load.
        AppConfig.debug(picturePath);
        Logger.debug("CarsForDriverAdapter", "picturePath:" + picturePath);

        // Loads the thumbnail asynchronously with memory and file caching, showing ic_no_photo as
        // fallback.
        aq.id(holder.busImage).image(picturePath, true, true, 0, R.drawable.ic_no_photo);

        holder.quotePriceText.setText(getContext().getString(R.string.single_order_total_pay, vehicle.getPrice()));

        // An empty phone or the literal text "null" falls back to showing the owner name alone.
        if (vehicle.getOwnerPhone().isEmpty() || "null".equals(vehicle.getOwnerPhone())) {
            holder.driverNameText.setText(vehicle.getOwnerName());
        }

        holder.checkBoxOutside.setVisibility(View.GONE);
        holder.totalQuotePriceView.setVisibility(View.VISIBLE);
        // Status codes not listed here hide busStatusText, whatever the recycled row last showed.
        switch (vehicle.getStatus()) {
        case 103:
        case 400:
        case 401:
        case 402:
        case 403:
            holder.busStatusText.setVisibility(View.VISIBLE);
            holder.busStatusText.setText(getContext().getString(R.string.completed));
            holder.totalQuotePriceView.setVisibility(View.VISIBLE);
            break;

        case 300:
        case 302:
        case 303:
            holder.busStatusText.setVisibility(View.VISIBLE);
            holder.busStatusText.setText(getContext().getString(R.string.is_refund));
            break;
        // Shows the same label as the other refund codes, and also stores the label text as the
        // status view's tag.
        case 301:
            holder.busStatusText.setVisibility(View.VISIBLE);
            holder.busStatusText.setText(getContext().getString(R.string.is_refund));
            holder.busStatusText.setTag(getContext().getString(R.string.is_refund));
            break;
        default:
            holder.busStatusText.setVisibility(View.GONE);
            break;
        }

        // Applied after the switch so it overrides whatever label the status chose, e.g. status
        // 400 in mode 2 shows no label.
        if (2 == mode) {
            holder.busStatusText.setVisibility(View.GONE);
        }

    }

}
