/*
 * Builds a city picker list. Outside filtering mode, up to two grid rows come first: recently
 * chosen cities, then hot cities, each only when its list is non-empty. One row per city follows,
 * sorted with CityNameComparator. getItemViewType picks the row kind, createView inflates the
 * matching layout with a CityViewHolder, and bindView fills it, giving grid rows a CityGridAdapter
 * over the shared hot or recent list. Clicks on either row kind reach dispatchClick with the
 * city's region id, which forwards them to the listener set through setListener.
 */
package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galmetra.youtu.R;
import com.galmetra.youtu.cache.loader.CityDao;
import com.galmetra.youtu.model.CityItem;
import com.galmetra.youtu.widget.WarpContentGridView;
import com.galmetra.youtu.widget.fastscrolllist.CityNameComparator;
import com.galmetra.youtu.widget.fastscrolllist.SectionIndexer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

    /** 是否过滤模式。过滤模式中将不会显示热门城市和
     * 上一次选择的城市记录。**/
    private boolean filtering = false;

    /**
     * section indexer，用于实现前边的 fast scroller 功能。
     */
    private SectionIndexer indexer = null;

    /** 城市列表数据。**/
    private List cities = new ArrayList();

    /** 热门城市列表。**/
    private List hotCities = new ArrayList();

    /** 上一次选择的城市记录。**/
    private List previousCities = new ArrayList();

    /** 上下文以及 Inflater。 **/
    private Context context;
    /**
     * Package-visible so CityGridAdapter can inflate its cells with the same inflater.
     */
    LayoutInflater inflater;


    private OnCityClickListener listener;

    public CityListAdapter(Context context, List cities) {
        this.context = context;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Hot and recent cities are read only once, here, so later changes in CityDao are not seen
        // until a new adapter is built.
        hotCities = CityDao.getInstance().getHotCities(this.context);
        previousCities = CityDao.getInstance().getRecentCities(this.context);

        // Sorts the caller's list in place, so the caller sees the new order too; the indexer is
        // then built over this sorted list.
        Collections.sort(cities, new CityNameComparator());
        this.cities = cities;

        // Built once from the sorted list and a flag for whether a recent-city row is present;
        // setCities and setFiltering leave it unchanged.
        this.setIndexer(new SectionIndexer(cities, previousCities.size() > 0, true));
    }

    /**
     * 生成最基本的视图。
     */
    private View createView(ViewGroup container, int position, int type) {
        View convertView;
        CityViewHolder holder = new CityViewHolder(this);
        // Type 2 is a single city row; types 0 and 1 share the grid layout and differ only in the
        // title and data bound later.
        if (type == 2) {
            convertView = inflater.inflate(R.layout.city_list_item, container, false);
        }
        else {
            convertView = inflater.inflate(R.layout.city_list_item_gridview, container, false);
        }
        if (type == 2) {
            holder.sectionText = (TextView) convertView.findViewById(R.id.sectionTextView);
            holder.cityNameText = (TextView) convertView.findViewById(R.id.cityName);
        }
        else {
            holder.sectionText = (TextView) convertView.findViewById(R.id.sectionTextView);
            holder.gridView = (WarpContentGridView)convertView.findViewById(R.id.city_list_gridView);
        }
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Reached from both CityRowClickListener and CityGridClickListener with a region id; when no
     * listener is set, the click is dropped.
     */
    final void dispatchClick(View view, int regionId) {
        if (listener != null) {
            listener.onCityClick(view, regionId);
        }
    }

    /**
     * 绑定数据。
     */
    private void bindView(View view, int position, int type) {
        CityViewHolder holder = (CityViewHolder)view.getTag();
        // In filtering mode section headers are hidden and grid rows collapse; type 2 rows then
        // skip the header logic below, so their header stays hidden.
        if (filtering) {
            holder.sectionText.setVisibility(View.GONE);
            if (type == 1 || type == 0) {
                holder.gridView.setVisibility(View.GONE);
                return;
            }
        }
        if (type == 2) {
            CityItem item = (CityItem) getItem(position);
            holder.cityNameText.setText(item.getTitle());
            holder.cityNameText.setTag(item);
            // Each bind replaces the listener, and a click reads the CityItem from this tag, so a
            // recycled row reports its current city.
            holder.cityNameText.setOnClickListener(new CityRowClickListener(this));
            if (!filtering) {
                // isSectionStart gets the adapter position, which counts any grid rows above,
                // while the header text comes from the city's spell; both branches set visibility
                // so a recycled row drops an old header.
                if (this.indexer.isSectionStart(position)) {
                    String section = this.indexer.getSectionName(item.getSpell());
                    holder.sectionText.setText(section);
                    holder.sectionText.setVisibility(View.VISIBLE);
                }
                else {
                    holder.sectionText.setVisibility(View.GONE);
                }
            }
        }
        else if (type == 1 || type == 0) {
            CityGridAdapter cityGridAdapter;
            if (type == 1) {
                holder.sectionText.setText(context.getResources().getString(R.string.hot_city));
                // Each bind creates a fresh grid adapter that wraps the shared list itself, not a
                // copy.
                cityGridAdapter = new CityGridAdapter(this, this.hotCities);
            }
            else {
                holder.sectionText.setText(context.getResources().getString(R.string.previous_city));
                cityGridAdapter = new CityGridAdapter(this, this.previousCities);
            }
            holder.gridView.setAdapter(cityGridAdapter);
        }
    }

    public SectionIndexer getIndexer() {
        return this.indexer;
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    public void setIndexer(SectionIndexer indexer) {
        this.indexer = indexer;
    }

    /**
     * Takes the list as given, without the sort done in the constructor and without rebuilding the
     * indexer.
     */
    public void setCities(List cities) {
        this.cities = cities;
    }

    /**
     * getCount, getItem and getItemViewType all read this flag, so toggling it shifts the
     * positions of every row.
     */
    public void setFiltering(boolean filtering) {
        this.filtering = filtering;
    }

    @Override
    public int getCount() {
        // Adds one row per non-empty extra list when not filtering; for example, 30 cities with 8
        // hot and 3 recent give 32, and 30 cities with 8 hot and no recent give 31.
        int count = this.cities.size();
        if (!this.filtering) {
            if (this.hotCities.size() > 0) {
                count ++;
            }
            if (this.previousCities.size() > 0) {
                count ++;
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        if (this.filtering) {
            return cities.get(position);
        }
        else {
            // Position 0 is the recent list if it is non-empty, then comes the hot list, then the
            // cities offset by the rows above. With both lists present, position 2 returns
            // cities.get(0), and a grid position returns a whole List rather than a CityItem.
            if (this.previousCities.size() > 0 && position == 0) {
                return this.previousCities;
            }
            else if (this.hotCities.size() > 0 && position == (this.previousCities.size() > 0 ? 1 : 0)) {
                return this.hotCities;
            }
            else {
                return cities.get(
                        position
                                - (this.previousCities.size() > 0 ? 1 : 0)
                                - (this.hotCities.size() > 0 ? 1 : 0));
            }
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getViewTypeCount() {
        // Three kinds: 0 is the recent grid, 1 the hot grid and 2 a single city; every type must
        // stay within 0 to 2 for view recycling.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Mirrors getItem's position rules, so a position's type matches the object getItem
        // returns there.
        if (!this.filtering) {
            if (this.previousCities.size() > 0 && position == 0) {
                return 0;
            }
            else if (this.hotCities.size() > 0 && position == (this.previousCities.size() > 0 ? 1 : 0)) {
                return 1;
            }
        }
        return 2;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        int type = getItemViewType(position);
        View v;
        // A recycled view comes back only for the same type, because getViewTypeCount and
        // getItemViewType let the list recycle views per type.
        if (view == null) {
            v = createView(viewGroup, position, type);
        }
        else {
            v = view;
        }
        bindView(v, position, type);
        return v;
    }
}
