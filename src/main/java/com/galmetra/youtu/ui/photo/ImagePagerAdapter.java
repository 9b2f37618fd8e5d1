/*
 * Pager adapter that builds one zoomable page for each entry in the viewer's static path list.
 * Each page inflates a layout and loads its image through AQuery, with a spinner and a default
 * picture. Tapping the photo sends message 2 to the given handler. Pages are added to and removed
 * from the container directly, and the page view itself serves as the page key.
 */
package com.galmetra.youtu.ui.photo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ProgressBar;

import com.androidquery.AQuery;
import com.galmetra.youtu.R;
import com.galmetra.youtu.util.Logger;

import uk.co.senab.photoview.PhotoView;

@SuppressLint("ResourceAsColor")
class ImagePagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Tap listeners post to this handler. ShowImagesActivity passes its own, where message 2
     * closes the viewer.
     */
    Handler handler;
    private AQuery query;

    public ImagePagerAdapter(Context context, Handler handler) {

        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.query = new AQuery(context);
        this.handler = handler;

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPhotoView(container, position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Logger.log(ShowImagesActivity.TAG, "destroyItem-------position" + position);
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated layout itself as the key.
        return view == object;
    }

    @Override
    public int getCount() {
        // Read live from the static list, so the count follows whatever that list holds when the
        // pager asks.
        return ShowImagesActivity.imagePaths.size();
    }

    public View createPhotoView(ViewGroup viewGroup, int position) {
        View layout = inflater.inflate(R.layout.zoom_image, viewGroup, false);
        PhotoView imageView = (PhotoView) layout.findViewById(R.id.zoomview);

        ProgressBar progress = (ProgressBar) layout.findViewById(R.id.progress);
        progress.setVisibility(View.VISIBLE);
        String url = (String) ShowImagesActivity.imagePaths.get(position);
        // Caches the image in memory and on file, downsamples it to 800 px wide, and falls back to
        // default_photo. AQuery drives the progress bar while loading.
        query.id(imageView).progress(progress).image(url, true, true, 800, R.drawable.default_photo);
        // 设置单击
        imageView.setOnPhotoTapListener(new PhotoTapListener(this));

        viewGroup.addView(layout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        return layout;

    }


}
