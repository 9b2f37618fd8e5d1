package com.galmetra.youtu.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * Base for the simple list adapters: a row is built once by createView and filled by bindView on
 * every getView. Subclasses keep their own data and override getCount, getItem and bindView.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    public BaseListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public Context getContext() {
        return this.context;
    }

    public LayoutInflater getInflater() {
        return this.inflater;
    }

    /**
     * 生成一行的视图。
     */
    public abstract View createView(ViewGroup viewGroup);

    /**
     * 绑定数据。缺省不做任何事。
     */
    public void bindView(View view, int position) {
    }

    /**
     * No data in the base class; subclasses return their list size.
     */
    @Override
    public int getCount() {
        return 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Position serves as the id, so ids change whenever the data does.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = createView(parent);
        }
        bindView(view, position);
        return view;
    }
}
