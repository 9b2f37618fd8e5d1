/*
 * Expandable list adapter over one rent order's quotes: each group is a QuotedDriver from the
 * caller's list and each child a RentOrderDetail from that driver's getRentOrderBus. Ticks live
 * only in selectedIds, keyed by rentOrderBusId rather than position, so they survive row recycling
 * and list refills. BusCheckClickListener edits the set and getChildView reads it back into each
 * check box; getSelectedIds and getTotalPrice walk every group and child in list order.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.RentOrderDetail;
import com.galmetra.youtu.entity.QuotedDriver;
import com.galmetra.youtu.util.AppUtility;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Buses quoted for one rent order, grouped by driver (QuotedDriver, its buses are RentOrderDetail
 * rows). For order types 0 and 1 each bus has a check box; the ticked buses give the ids and the
 * total price to pay.
 */
public class BusExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Told after each tick or untick.
     */
    public interface SelectionListener {
        void onSelectionChanged();
    }

    private Context context;

    private LayoutInflater inflater;

    /** 订单类型，0 和 1 可以选车。 **/
    private int currentType;

    /** 司机分组，用调用者的列表，调用者重新填充后刷新即可。 **/
    private List groups;

    /** 选中的车（rentOrderBusId）。 **/
    Set<Integer> selectedIds = new HashSet<Integer>();

    /** getSelectedIds 数出的选中数，调用者用完后清零。 **/
    private int selectedCount = 0;

    /**
     * Package-visible so BusCheckClickListener can call it; while null, a tick only updates the
     * set and redraws.
     */
    SelectionListener selectionListener;

    public BusExpandableAdapter(Context context, int currentType, List groups) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.currentType = currentType;
        this.groups = groups;
    }

    public Context getContext() {
        return this.context;
    }

    public void setSelectionListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    /**
     * Comma-joined rentOrderBusIds of the ticked buses, in list order; each one found adds 1 to
     * the selected count.
     */
    public String getSelectedIds() {
        // Example: with ids 7 and 12 ticked in that list order the result is "7,12" and
        // selectedCount rises by 2; a second call without setSelectedCount(0) in between raises it
        // to 4.
        StringBuilder ids = new StringBuilder();
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                RentOrderDetail bus = getBus(g, c);
                // Only buses still in groups are visited, so ids left in the set for buses no
                // longer listed are not reported.
                if (selectedIds.contains(bus.getRentOrderBusId())) {
                    // The comma goes before every id except the first; with nothing ticked the
                    // result is an empty string.
                    if (ids.length() > 0) {
                        ids.append(",");
                    }
                    ids.append(bus.getRentOrderBusId());
                    selectedCount++;
                }
            }
        }
        return ids.toString();
    }

    /**
     * Sum of the ticked buses' prices.
     */
    public Double getTotalPrice() {
        double total = 0;
        for (int g = 0; g < getGroupCount(); g++) {
            for (int c = 0; c < getChildrenCount(g); c++) {
                RentOrderDetail bus = getBus(g, c);
                // A ticked bus with a null price adds nothing: ticked prices 300.0, null and 150.5
                // sum to 450.5.
                if (selectedIds.contains(bus.getRentOrderBusId()) && bus.getPrice() != null) {
                    total += bus.getPrice();
                }
            }
        }
        // Boxed into a Double on return; nothing ticked gives 0.0, not null.
        return total;
    }

    /**
     * Reflects the getSelectedIds calls since the last setSelectedCount; ticking alone and
     * getTotalPrice leave it unchanged.
     */
    public int getSelectedCount() {
        return selectedCount;
    }

    public void setSelectedCount(int selectedCount) {
        this.selectedCount = selectedCount;
    }

    public RentOrderDetail getBus(int groupPosition, int childPosition) {
        // Raw lists are cast on read: groups must hold QuotedDriver objects and each bus list
        // RentOrderDetail objects, or this throws ClassCastException.
        return (RentOrderDetail) ((QuotedDriver) groups.get(groupPosition)).getRentOrderBus().get(childPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List buses = ((QuotedDriver) groups.get(groupPosition)).getRentOrderBus();
        // A driver with a null bus list counts as having no children, so the loops above never
        // call getBus for it.
        return buses == null ? 0 : buses.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getBus(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, not bus ids, and change when groups is refilled, which is why
        // hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_bus_group_item, parent, false);
        }
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_group_name);
        nameText.setText(((QuotedDriver) getGroup(groupPosition)).getLoginName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        VehicleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_vehicle_list_item, parent, false);
            holder = new VehicleViewHolder();
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.tv_checkbox);
            holder.busImage = (ImageView) convertView.findViewById(R.id.tv_bus_image);
            holder.busBrandText = (TextView) convertView.findViewById(R.id.tv_bus_brand);
            holder.driverNameText = (TextView) convertView.findViewById(R.id.tv_driver_name);
            holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
            holder.seatNumText = (TextView) convertView.findViewById(R.id.tv_seat_num);
            holder.quotePriceText = (TextView) convertView.findViewById(R.id.tv_quote_price);
            holder.busStatusText = (TextView) convertView.findViewById(R.id.tv_bus_status);
            holder.checkBoxOutside = convertView.findViewById(R.id.tv_checkbox_outside);
            holder.totalQuotePriceView = convertView.findViewById(R.id.tv_total_quote_price);
            // The holder rides on the row as its tag, so a recycled row skips the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (VehicleViewHolder) convertView.getTag();
        }

        RentOrderDetail bus = getBus(groupPosition, childPosition);
        holder.busBrandText.setText(bus.getBrand());
        holder.seatNumText.setText(context.getString(R.string.customer_number, bus.getSeatCount()));
        holder.driverNameText.setText(context.getString(R.string.vehicle_driver_name, bus.getOwnerName(),
                bus.getOwnerPhone()));
        // When the owner phone is not a valid string by AppUtility.isValidString, the
        // name-and-phone text set above is replaced by the name alone.
        if (!AppUtility.isValidString(bus.getOwnerPhone())) {
            holder.driverNameText.setText(bus.getOwnerName());
        }
        // Hidden on every bind so a recycled row never shows a date or status for a quote.
        holder.dateText.setVisibility(View.GONE);
        holder.busStatusText.setVisibility(View.GONE);
        holder.quotePriceText.setText(context.getString(R.string.single_order_total_pay, bus.getPrice()));
        holder.totalQuotePriceView.setVisibility(View.VISIBLE);

        // 车辆缩略图
        new AQuery(convertView).id(holder.busImage).image(AppUtility.getAppMiniFileUrl(bus.getPictureName()),
                true, true, 0, R.drawable.ic_no_photo);

        // 待付款的订单才能选车
        if (currentType == 0 || currentType == 1) {
            holder.checkBoxOutside.setVisibility(View.VISIBLE);
            // The check state comes from selectedIds on every bind, since a recycled row still
            // shows the tick of the bus it held before.
            holder.checkBox.setChecked(selectedIds.contains(bus.getRentOrderBusId()));
            // A fresh listener per bind ties the click to this bus's id, replacing the one left by
            // the row's previous bus; clicks land on the outer area, not on the CheckBox itself.
            holder.checkBoxOutside.setOnClickListener(new BusCheckClickListener(this, bus.getRentOrderBusId()));
        } else {
            holder.checkBoxOutside.setVisibility(View.GONE);
        }
        return convertView;
    }
}
