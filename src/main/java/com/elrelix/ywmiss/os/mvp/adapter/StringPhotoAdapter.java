/*
 * Binds an array of image URL strings to a ListView-style BaseAdapter, inflating one photo item
 * per entry and reusing rows through a ViewHolder stored as each row's tag. getView loads every
 * non-empty URL with Glide through loadImage, and a tap on the image passes that URL to the
 * PhotoClickListener. initData only swaps the backing array, so the caller has to refresh the list
 * afterwards to see the change.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.commonInterface.PhotoClickListener;
import com.elrelix.ywmiss.os.widget.GlideRoundTransform;

/**
 * 图片列表
 */

public class StringPhotoAdapter extends BaseAdapter {

    private Context context;
    /**
     * Backing data; it must be non-null because getCount reads its length directly.
     */
    private String[] mUrlArray;
    private LayoutInflater mInflater;
    private ViewHolder holder;
    private PhotoClickListener mListener;

    public StringPhotoAdapter(Context context, String[] urlArray,PhotoClickListener listener) {
        this.context = context;
        mUrlArray = urlArray;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mListener = listener;
    }

    /**
     * Replaces the array reference only and notifies nothing, so notifyDataSetChanged must follow
     * for the list to redraw.
     */
    public void initData(String[] urlArray) {
        mUrlArray = urlArray;
    }

    @Override
    public int getCount() {
        return mUrlArray.length;
    }

    @Override
    public String getItem(int position) {
        return mUrlArray[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A row is inflated only when no recycled view is offered; otherwise the holder cached in
        // the tag saves repeated findViewById lookups.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_contract_photo, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.photoImg);
            holder.delImg = (ImageView) convertView.findViewById(R.id.delImg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String url =getItem(position);
        if(!StringUtil.isEmpty(url)){
            loadImage(url,holder.imageView);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.showPhotoClick(url);
                    }
                }
            });
            // Both branches hide the delete icon, so this adapter never shows it.
            holder.delImg.setVisibility(View.GONE);
        }else{
            holder.delImg.setVisibility(View.GONE);
        }

        return convertView;
    }

    public class ViewHolder {
        public ImageView imageView;
        public ImageView delImg;
    }

    /**
     * 加载图片
     */
    private void loadImage(String imgUrl,ImageView photoImg){
        // Disk caching is turned off, so each bind loads from the source; FitCenter runs before
        // the rounding transform, so the corners are rounded on the already fitted bitmap.
        RequestOptions requestOptions = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE);
        requestOptions = requestOptions.transform(new FitCenter(),new GlideRoundTransform(5,false));
        Glide.with(context).load(imgUrl).apply(requestOptions).into(photoImg);
    }
}
