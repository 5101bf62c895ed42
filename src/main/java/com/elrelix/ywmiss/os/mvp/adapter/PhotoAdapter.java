/*
 * Builds one contract-photo cell per ContractPhotoBean for an AdapterView. A bean with a picPath
 * is drawn as a rounded image that opens on tap and shows a delete icon. A bean without one is
 * drawn from its resId as an "add" cell. Every click is passed to the
 * PartnerContractPhotoClickListener together with mapKey, so a single listener can serve several
 * adapters and tell their events apart. hideDel and showDel only flip a flag that getView reads,
 * so rows already on screen change only after they are bound again.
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
import com.elrelix.ywmiss.os.mvp.commonInterface.PartnerContractPhotoClickListener;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;
import com.elrelix.ywmiss.os.widget.GlideRoundTransform;

import java.util.List;

public class PhotoAdapter extends BaseAdapter
{
    /**
     * Shared holder field that only points at the holder of the row currently being bound; it
     * keeps no per-position state between calls.
     */
    private ViewHolder holder;

    private List<ContractPhotoBean> photoBeanList;

    private LayoutInflater mInflater;

    private Context context;

    private PartnerContractPhotoClickListener clickListener;

    /**
     * Returned to the listener on add and delete clicks to identify which photo group the event
     * came from.
     */
    private String mapKey;

    public PhotoAdapter(Context context, String mapKey, List<ContractPhotoBean> photoBeanList, PartnerContractPhotoClickListener clickListener)
    {
        this.context = context;
        this.photoBeanList = photoBeanList;
        this.clickListener = clickListener;
        this.mapKey = mapKey;
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount()
    {
        return photoBeanList.size();
    }

    @Override
    public Object getItem(int i)
    {
        return photoBeanList.get(i);
    }

    @Override
    public long getItemId(int i)
    {
        // The id is simply the position, so ids are not stable when the list is reordered or
        // changed.
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup)
    {
        // A row is inflated only when the AdapterView offers no recycled view. Otherwise the
        // ViewHolder kept in the view's tag is reused, which avoids repeated findViewById calls.
        if (convertView == null)
        {
            convertView = mInflater.inflate(R.layout.item_contract_photo, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.photoImg);
            holder.delImg = (ImageView) convertView.findViewById(R.id.delImg);
            convertView.setTag(holder);
        } else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        final ContractPhotoBean photoBean = photoBeanList.get(position);
        // A non-empty picPath marks an existing photo; otherwise the bean is treated as the add
        // placeholder.
        if (!StringUtil.isEmpty(photoBean.picPath))
        {
            loadImage(photoBean.picPath, holder.imageView);
            //如果为图片添加点击功能
            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (null != clickListener)
                    {
                        clickListener.photoClick(photoBean.picPath);
                    }
                }
            });
            // Visibility is set explicitly because a recycled row may come from an add cell, where
            // the icon was GONE.
            holder.delImg.setVisibility(View.VISIBLE);
            holder.delImg.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (null != clickListener)
                    {
                        // position is captured when the row is bound, so the listener gets the
                        // index into photoBeanList that was current at that time.
                        clickListener.delPhoto(position, mapKey);
                    }
                }
            });
        } else
        {
            // The placeholder cell has no delete icon, and its image comes from the bean's
            // resource id instead of a path.
            holder.delImg.setVisibility(View.GONE);
            Glide.with(context).load(photoBean.resId).into(holder.imageView);

            holder.imageView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    if (null != clickListener)
                    {
                        // An add request carries only mapKey, because no photo exists yet.
                        clickListener.addPhoto(mapKey);
                    }
                }
            });
        }

        // Runs after both branches, so the hide flag overrides the VISIBLE state set for photo
        // cells.
        if(isHideDel)
        {
            holder.delImg.setVisibility(View.GONE);
        }
        return convertView;
    }


    private void loadImage(String picPath, ImageView imageView)
    {
        // Disk caching is turned off, so each bind loads picPath from its source again. FitCenter
        // is applied first and GlideRoundTransform(5, false) second.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new FitCenter(), new GlideRoundTransform(5, false));
        Glide.with(context).load(picPath).apply(options).into(imageView);
    }

    /**
     * Read only in getView; false by default, so delete icons show until hideDel is called.
     */
    private boolean isHideDel = false;

    public void hideDel()
    {
        isHideDel = true;
    }

    public void showDel()
    {
        isHideDel = false;
    }

    /**
     * Holds the photo and delete image views so recycled rows skip lookups.
     */
    public class ViewHolder
    {
        public ImageView imageView;
        public ImageView delImg;
    }
}
