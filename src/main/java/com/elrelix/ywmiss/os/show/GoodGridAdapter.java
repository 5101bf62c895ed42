/*
 * Feeds a product grid from a list of maps, each read for its "name", "price" and "picsUrl"
 * values. getView reuses recycled item views through a ViewHolder kept in the view's tag, so the
 * child lookups run only when a cell is first inflated. Each bind then writes the name and price
 * and requests the picture.
 */
package com.elrelix.ywmiss.os.show;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.utils.GetImageByUrl;

import java.util.HashMap;
import java.util.List;

public class GoodGridAdapter extends BaseAdapter{

    private Context context;

    /**
     * Every entry needs non-null "name", "price" and "picsUrl" values, since getView calls
     * toString on each of them.
     */
    private List<HashMap<String, Object>> mapList; // 商品展示的list

    /**
     * Holds the map of the position most recently bound; every getView call overwrites it.
     */
    private HashMap<String, Object> pmap;

    private LayoutInflater mInflater;

    /**
     * 构造方法
     * @param context
     * @param mapList
     */
    public GoodGridAdapter(Context context, List<HashMap<String, Object>> mapList) {
        this.context = context;
        this.mapList = mapList;
        this.mInflater = LayoutInflater.from(context);
    }



    @Override
    public int getCount() {
        // A null list counts as empty, so the grid asks for no positions and getItem and getView
        // are never reached.
        return mapList == null ? 0 : mapList.size();
    }

    @Override
    public Object getItem(int position) {
        return mapList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so the same item gets a different id after the list is
        // reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;

        pmap = mapList.get(position);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Passing false for attachToRoot leaves adding the cell to the grid itself.
            convertView = mInflater.inflate( R.layout.grid_goods_item, parent, false);
            viewHolder.add_car = (ImageView)convertView.findViewById(R.id.add_car);
            viewHolder.gv_pic = (ImageView)convertView.findViewById(R.id.gv_pic);  // 商品图片
            viewHolder.gv_name = (TextView)convertView.findViewById(R.id.gv_name); // 商品名称
            viewHolder.gv_price = (TextView)convertView.findViewById(R.id.gv_price); // 商品价格

            // Keeping the holder in the tag lets a recycled view skip the findViewById calls on
            // later binds.
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.gv_name.setText(pmap.get("name").toString());// 商品名称
        viewHolder.gv_price.setText(pmap.get("price").toString()); // 商品价格
        String picsUrl = pmap.get("picsUrl").toString();

        // The picture is requested again on each bind, including when a recycled cell is rebound
        // to another position.
        new GetImageByUrl().setImage(viewHolder.gv_pic, picsUrl); // 展示图片

        return convertView;
    }

    /**
     * Being static, the holder keeps no reference to the adapter.
     */
    static final class ViewHolder {
        private ImageView add_car, gv_pic;
        private TextView gv_name,gv_price;
    }

}
