/*
 * Fills the grid inside a hot-city or recent-city row. Each cell is a TextView that shows a
 * CityItem title and is tagged with that item. A click on a cell goes through
 * CityGridClickListener to the owning CityListAdapter's dispatchClick, carrying the city's region
 * id.
 */
package com.galmetra.youtu.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.model.CityItem;

import java.util.ArrayList;
import java.util.List;

class CityGridAdapter extends BaseAdapter {

    private List cities = new ArrayList();

    final CityListAdapter owner;

    public CityGridAdapter(CityListAdapter owner, List cities) {
        this.owner = owner;
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return this.cities.size();
    }

    @Override
    public Object getItem(int i) {
        return this.cities.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Cells use the owner's inflater. A recycled cell keeps its layout, and only its text,
            // tag and listener are replaced.
            view = this.owner.inflater.inflate(R.layout.city_list_gridview_item, viewGroup, false);
        }
        TextView cityTextView = (TextView)view.findViewById(R.id.itemText);
        cityTextView.setText(((CityItem)this.cities.get(position)).getTitle());
        cityTextView.setTag(this.cities.get(position));
        cityTextView.setOnClickListener(new CityGridClickListener(this));
        return view;
    }

}
