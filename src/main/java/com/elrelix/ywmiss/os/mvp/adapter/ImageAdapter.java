/*
 * Binds a list of image path strings into photo cells, where the value "0" stands for an add-photo
 * slot rather than a real image. Each bind loads either the add_pic drawable or the path with
 * Glide. It then wires two taps to the photoListener: the image calls addPhoto only for the "0"
 * slot, and the delete icon calls delPhoto with the holder's current adapter position for every
 * item, including the "0" slot. setClickListener must be called before any tap, because both
 * handlers call the listener directly.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.elrelix.ywmiss.os.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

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

    public ImageAdapter(int layoutResId, @Nullable List<String> data, int flag) {
        super(layoutResId, data);
        this.flag = flag;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        ImageView imageView = helper.getView(R.id.photoImg);
        ImageView imgDel = helper.getView(R.id.delImg);
        Log.i("wdyimage", "" + item);
        // "0" marks the placeholder slot used to add a new photo
        if (item.equals("0")) {

            Glide.with(mContext).load(R.drawable.add_pic).into(imageView);
        } else {
            Glide.with(mContext).load(item).into(imageView);
        }
        imageView.setOnClickListener(v -> {
            if (item.equals("0")) {
                clickListener.addPhoto();
            }
        });
        imgDel.setOnClickListener(v -> {
            clickListener.delPhoto(helper.getAdapterPosition());
        });
    }
}
