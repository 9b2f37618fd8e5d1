/*
 * Lists BusList vehicles in a private ArrayList, filled by copying from the lists passed to the
 * constructor, setVehicles and addVehicles, so later changes to a caller's list do not reach the
 * adapter. createView inflates the vehicle row and caches its views in a VehicleViewHolder. Every
 * change made through these methods ends with a call to the empty onDataChanged hook.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.entity.BusList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VehicleListAdapter extends BaseListAdapter {

    private List vehicles = new ArrayList();

    public VehicleListAdapter(Context context, List vehicles) {
        super(context);
        this.vehicles.clear();
        for(Iterator it = vehicles.iterator();it.hasNext();) {
            // Each element is cast to BusList while it is copied, so a list holding another type
            // throws ClassCastException partway through.
            BusList vehicle = (BusList)it.next();
            this.vehicles.add(vehicle);
        }
        // Because the constructor calls this overridable hook, a subclass override runs before
        // that subclass's own fields are initialized.
        onDataChanged();
    }

    public List getVehicles() {
        // Returns the internal list itself, so changes made through it bypass onDataChanged.
        return this.vehicles;
    }

    @Override
    public View createView(ViewGroup viewGroup) {
        LayoutInflater layoutInflater = getInflater();

        View view = layoutInflater.inflate(R.layout.view_vehicle_list_item, viewGroup, false);
        VehicleViewHolder holder = new VehicleViewHolder();

        holder.checkBox        = (CheckBox)  view.findViewById(R.id.tv_checkbox);
        holder.busImage         = (ImageView) view.findViewById(R.id.tv_bus_image);
        holder.busBrandText     = (TextView)  view.findViewById(R.id.tv_bus_brand);
        holder.driverNameText   = (TextView)  view.findViewById(R.id.tv_driver_name);
        holder.dateText         = (TextView)  view.findViewById(R.id.tv_date);
        holder.seatNumText      = (TextView)  view.findViewById(R.id.tv_seat_num);
        holder.quotePriceText  = (TextView)  view.findViewById(R.id.tv_quote_price);
        holder.busStatusText    = (TextView)  view.findViewById(R.id.tv_bus_status);

        holder.checkBoxOutside    = view.findViewById(R.id.tv_checkbox_outside);
        holder.totalQuotePriceView = view.findViewById(R.id.tv_total_quote_price);
        holder.chooseBusView  = view.findViewById(R.id.tv_choose_bus);

        // Tagging the outer area with its CheckBox lets code holding only that view reach the box
        // through getTag().
        holder.checkBoxOutside.setTag(holder.checkBox);
        view.setTag(holder);

        return view;
    }

    public void setVehicles(List vehicles) {
        // Clearing first makes this a full replacement, unlike addVehicles, which appends.
        this.vehicles.clear();
        for(Iterator it = vehicles.iterator();it.hasNext();) {
            BusList vehicle = (BusList)it.next();
            this.vehicles.add(vehicle);
        }
        onDataChanged();
    }

    public void addVehicles(List vehicles) {
        for(Iterator it = vehicles.iterator();it.hasNext();) {
            BusList vehicle = (BusList)it.next();
            this.vehicles.add(vehicle);
        }
        onDataChanged();
    }

    public BusList getVehicle(int position) {
        return  (BusList) vehicles.get(position);
    }

    public void onDataChanged() {
    }

    @Override
    public int getCount() {
        return vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return getVehicle(position);
    }

}
