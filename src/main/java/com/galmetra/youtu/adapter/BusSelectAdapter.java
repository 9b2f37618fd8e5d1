/*
 * Lists buses the user can pick and quote for, keeping the chosen quotes in the prices map keyed
 * by bus id. bindView derives each row's checked state and price text only from that map, so every
 * change to it is followed by notifyDataSetChanged to redraw. A tap on the outer checkbox area
 * goes to CheckClickListener and a tap on the price goes to QuoteClickListener; both open
 * showPriceDialog, whose confirm, cancel-button and cancel handlers put or drop the bus's entry.
 * Rows whose status is in use, or whose seat count is below minLimit, have an invisible checkbox
 * area and cannot be picked.
 */
package com.galmetra.youtu.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.util.AppUtility;
import com.galmetra.youtu.util.DateUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BusSelectAdapter extends VehicleListAdapter {

    /**
     * Maps bus id to quote text; an entry holding a valid string marks that bus as chosen, and the
     * map size is the count CheckClickListener compares against its limit.
     */
    Map prices = new HashMap();

    /**
     * CheckClickListener refuses a new pick once neededCount + 3 quotes are stored.
     */
    int neededCount;

    public BusSelectAdapter(Context context, List<BusList> vehicles, int neededCount, int minLimit) {
        super(context, vehicles);

        this.neededCount = neededCount;
        this.minLimit = minLimit;
    }

    private int minLimit;

    /**
     * Compile-time constants, as required for their use as switch case labels in bindView.
     */
    private final int statusInUse = 0;
    private final int statusAvailable = 1;

    /**
     * Drops the bus's entry only when its stored quote is an empty string, but refreshes either
     * way, so bindView resets the checkbox from the map; a box ticked before a dialog that ended
     * without a valid quote is unchecked again.
     */
    void removePrice(int index) {
        if (prices.get(getVehicle(index).getBusId()) != null) {
            if (((String) prices.get(getVehicle(index).getBusId())).equals("")) {
                prices.remove(getVehicle(index).getBusId());
            }
        }
        notifyDataSetChanged();
    }

    final void showPriceDialog(int position, String priceStr) {
        View view = getInflater().inflate(R.layout.alert_dialog_number, null);

        final EditText text = (EditText) view.findViewById(R.id.mark_edit);
        // The placeholder text becomes a hint so the field opens empty; any other value, such as
        // an existing quote "350", is pre-filled for editing.
        if (getContext().getString(R.string.please_quote).equals(priceStr)) {
            text.setHint(priceStr);
        }
        else {
            text.setText(priceStr);
        }

        // The positive button gets no listener here; DialogShowListener attaches
        // PriceConfirmListener once the dialog is shown.
        AlertDialog alert = new AlertDialog.Builder(getContext()).setTitle(R.string.quote).setView(view)
                .setPositiveButton(R.string.define, null).setNegativeButton(R.string.cancel, new DialogCancelButtonListener(this, position, text))
                .setOnCancelListener(new DialogCancelListener(this, position)).create();

        // 添加上监听，当点击按钮为确认时不关闭
        alert.setOnShowListener(new DialogShowListener(this, alert, text, position));
        alert.show();
    }

    /**
     * Returns the live map itself, so callers see and can change the adapter's quotes.
     */
    public Map getPrices() {
        return this.prices;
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
        aq.id(holder.busImage).image(picturePath, true, true, 0, R.drawable.ic_no_photo);

        // A stored quote such as "350" is shown through single_order_total_pay as 350.0 and marks
        // the row as checked; without a valid quote the price area is hidden and the box
        // unchecked.
        String priceStr = (String) prices.get(vehicle.getBusId());
        boolean checked = false;
        if (AppUtility.isValidString(priceStr)) {
            holder.quotePriceText.setText(getContext().getString(R.string.single_order_total_pay, Double.valueOf(priceStr)));
            checked = true;
        }

        // With no usable phone, either empty or the literal text "null", only the owner name
        // replaces the name-and-phone text.
        if (vehicle.getOwnerPhone().isEmpty() || "null".equals(vehicle.getOwnerPhone())) {
            holder.driverNameText.setText(vehicle.getOwnerName());
        }

        // Status values other than 0 and 1 leave the checkbox area and background as the recycled
        // row last had them.
        switch (vehicle.getStatus()) {
        case statusInUse:
            holder.checkBoxOutside.setVisibility(View.INVISIBLE);
            holder.chooseBusView.setBackgroundResource(R.color.bus_is_used);

            break;
        case statusAvailable:
            holder.checkBoxOutside.setVisibility(View.VISIBLE);
            holder.chooseBusView.setBackgroundResource(R.color.white);

            break;

        default:
            break;
        }

        // A bus with fewer seats than minLimit is shown as unavailable whatever its status, e.g.
        // 30 seats against a limit of 45.
        if (vehicle.getSeatCount() < minLimit) {
            holder.checkBoxOutside.setVisibility(View.INVISIBLE);
            holder.chooseBusView.setBackgroundResource(R.color.bus_is_used);
        }

        // QuoteClickListener reads this tag back as the bus id String to look up the quote.
        holder.totalQuotePriceView.setTag(vehicle.getBusId());
        holder.totalQuotePriceView.setOnClickListener(new QuoteClickListener(this, index));

        if (checked) {
            holder.totalQuotePriceView.setVisibility(View.VISIBLE);
        }
        else {
            holder.totalQuotePriceView.setVisibility(View.INVISIBLE);
        }

        holder.checkBox.setChecked(checked);

        holder.checkBoxOutside.setOnClickListener(new CheckClickListener(this, index));

        // Zeroes only the left padding and keeps the other three.
        if (View.GONE != holder.checkBoxOutside.getVisibility()) {
            holder.chooseBusView.setPadding(0, holder.chooseBusView.getPaddingTop(), holder.chooseBusView.getPaddingRight(), holder.chooseBusView
                    .getPaddingBottom());
        }
    }
}
