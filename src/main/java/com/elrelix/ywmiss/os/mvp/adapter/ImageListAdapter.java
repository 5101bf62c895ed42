/*
 * Holds a list of image path strings for a photo-cell layout. The constructor keeps the caller's
 * context and logs the list as JSON, and each bind looks up the photo and delete views and logs
 * the item without changing either view.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.elrelix.ywmiss.os.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.List;

public class ImageListAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context mContext;
    private int flag;
    private List<String> strings;
    private photoListener clickListener;

    public void setClickListener(photoListener clickListener) {
        this.clickListener = clickListener;
    }

    public interface photoListener {
        void addPhoto();

        void delPhoto(int index);
    }

    public ImageListAdapter(int layoutResId, @Nullable List<String> data, Context mContext, int flag) {
        super(layoutResId, data);
        // strings is assigned only when data is non-null, so it stays null when the adapter is
        // built with a null list.
        if (data != null) {
            this.strings = data;
        }
        this.mContext = mContext;
        this.flag= flag;
        Log.i("wdyimage", new Gson().toJson(data));
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.photoImg);
        ImageView imgDel = helper.getView(R.id.delImg);
        Log.i("wdyimage",""+item);

    }
}
