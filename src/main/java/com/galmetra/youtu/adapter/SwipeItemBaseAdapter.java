package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.galmetra.youtu.entity.BusList;
import com.galmetra.youtu.widget.SwipeLayout;
import com.galmetra.youtu.widget.SwipeMode;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Vehicle list whose rows hold a SwipeLayout. The adapter remembers which positions are open, so a
 * recycled row is put back into the right state, and in single mode opening one row closes the
 * others.
 */
public abstract class SwipeItemBaseAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    /**
     * appendData adds into this same list object, so the list handed to the constructor or setData
     * must be mutable, and it grows too.
     */
    private List<BusList> vehicles = new ArrayList<BusList>();

    /** 单个还是多个同时打开。 **/
    SwipeMode mode = SwipeMode.Single;

    /** 单个模式下打开的位置，-1 表示没有。 **/
    int openPosition = -1;

    /** 多个模式下打开的位置。 **/
    Set<Integer> openPositions = new HashSet<Integer>();

    /** 已经生成的滑动布局。 **/
    private Set<SwipeLayout> shownLayouts = new HashSet<SwipeLayout>();

    public SwipeItemBaseAdapter(Context context, List<BusList> vehicles) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.vehicles = vehicles;
    }

    /**
     * The id of the SwipeLayout inside the row at this position.
     */
    public abstract int getSwipeViewId(int position);

    /**
     * 生成一行的视图。
     */
    public abstract View newView(int position, ViewGroup parent);

    /**
     * 绑定数据。
     */
    public abstract void bindView(int position, View rowView);

    public Context getContext() {
        return this.context;
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    public BusList getVehicle(int position) {
        return this.vehicles.get(position);
    }

    /**
     * 重新设置数据，打开的行全部关闭。
     */
    public void setData(List<BusList> vehicles) {
        this.vehicles = vehicles;
        // Open positions refer to the old list, so every shown row is closed and both records are
        // cleared.
        setOpenedItem(null);
    }

    /**
     * 在后面增加数据。
     */
    public void appendData(List<BusList> vehicles) {
        // notifyDataSetChanged is not called here; the list view shows the new rows only once it
        // is. Open positions stay valid, because existing rows keep their positions.
        this.vehicles.addAll(vehicles);
    }

    @Override
    public int getCount() {
        return this.vehicles.size();
    }

    @Override
    public Object getItem(int position) {
        return getVehicle(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        // The id is read per position, so rows from different layouts can use different ids.
        int swipeId = getSwipeViewId(position);
        if (rowView == null) {
            rowView = newView(position, parent);
            SwipeLayout swipeLayout = (SwipeLayout) rowView.findViewById(swipeId);
            if (swipeLayout != null) {
                // Listeners and the binding are made once per inflated row. The binding, stored in
                // the tag under swipeId, lets a reused row move them to its new position.
                SwipeItemListener itemListener = new SwipeItemListener(this, position);
                SwipeOpenListener stateListener = new SwipeOpenListener(this, position);
                swipeLayout.addSwipeListener(itemListener);
                swipeLayout.addOnLayoutListener(stateListener);
                swipeLayout.setTag(swipeId, new SwipeBinding(this, position, itemListener, stateListener));
                // Every inflated layout is kept for closeAllExcept, and this set only grows.
                shownLayouts.add(swipeLayout);
            }
        }
        else {
            SwipeLayout swipeLayout = (SwipeLayout) rowView.findViewById(swipeId);
            if (swipeLayout != null) {
                // This tag was set when the row was inflated under the same swipe id; under a
                // different id there is no binding here.
                SwipeBinding binding = (SwipeBinding) swipeLayout.getTag(swipeId);
                binding.itemListener.setPosition(position);
                binding.stateListener.setPosition(position);
                binding.position = position;
                // A reused row may stand at another position now: lay it out again so its open
                // state is put back from the record.
                swipeLayout.requestLayout();
            }
        }
        bindView(position, rowView);
        return rowView;
    }

    /**
     * Answers from the record for the current mode, not from any layout's drawn state.
     */
    public boolean isOpen(int position) {
        if (mode == SwipeMode.Multiple) {
            return openPositions.contains(position);
        }
        return openPosition == position;
    }

    /**
     * Whether any row is open now.
     */
    public boolean isItemOpened() {
        if (mode == SwipeMode.Multiple) {
            return !openPositions.isEmpty();
        }
        // -1 means no row is open in single mode.
        return openPosition != -1;
    }

    /**
     * Closes every shown row except the given one.
     */
    public void closeAllExcept(SwipeLayout layout) {
        for (SwipeLayout s : shownLayouts) {
            if (s != layout) {
                s.close();
            }
        }
    }

    /**
     * Makes the given row the only open one; null closes all rows and forgets the open positions.
     */
    public void setOpenedItem(SwipeLayout layout) {
        // With null, every shown row is closed.
        closeAllExcept(layout);
        openPositions.clear();
        // Both records are cleared, whatever the mode.
        openPosition = -1;
        if (layout != null) {
            // The row's own listener records its position when it reports open.
            layout.open(true, true);
        }
    }
}
