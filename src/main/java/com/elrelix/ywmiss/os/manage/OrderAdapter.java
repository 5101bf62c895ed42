/*
 * Binds order line maps to rows of list_item_order. For each map, getView writes the product name,
 * unit price, quantity and total into a ViewHolder kept in the row's tag, and hands the picture
 * URL to GetImageByUrl. updateView appends more maps to the list given to the constructor, so that
 * list grows in place, and then asks the widget to redraw.
 */
package com.elrelix.ywmiss.os.manage;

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

public class OrderAdapter extends BaseAdapter{
	
	private Context context; 
	private List<HashMap<String,Object>> mapList;
	private LayoutInflater mInflater;
	private HashMap<String, Object> pmap;
	
	public OrderAdapter(Context context, List<HashMap<String, Object>> mapList) {
		this.context = context;
		this.mapList = mapList;
		mInflater = LayoutInflater.from(context);
	}

	
	/**
	 * Copies each map in order onto the end of mapList, then calls notifyDataSetChanged once. The
	 * constructor's list must be non-null here, even though getCount accepts null.
	 */
	public void updateView(List<HashMap<String, Object>> mpList){
		for (int i=0;i<mpList.size();i++){
			this.mapList.add(mpList.get(i));
		}
		notifyDataSetChanged();
	}

	
	@Override
	public int getCount() {
		return mapList == null ? 0 : mapList.size();
	}

	@Override
	public Object getItem(int position) {
		return mapList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Appending never shifts existing items, so the position can serve as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Kept in a field, but only read within this call.
		pmap=mapList.get(position);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.list_item_order, parent, false);
			holder.good_pic = (ImageView) convertView.findViewById(R.id.good_pic);
			holder.good_name = (TextView) convertView.findViewById(R.id.good_name);
			holder.good_price = (TextView) convertView.findViewById(R.id.good_price);
			holder.good_num = (TextView) convertView.findViewById(R.id.good_num);
			holder.pay_price = (TextView) convertView.findViewById(R.id.pay_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each key read here needs a non-null value, since toString is called on it. A unitPrice
		// of 12.5 shows as "￥12.5", and a quantity of 3 shows as "×3".
		holder.good_name.setText(pmap.get("productName").toString());
		holder.good_price.setText("￥"+pmap.get("unitPrice").toString());
		holder.good_num.setText("×"+pmap.get("quantity").toString());
		holder.pay_price.setText(pmap.get("total").toString());
		String picsUrl=pmap.get("picsUrl").toString();
		// A new loader is made for every bind, and the URL is passed on unchanged.
		GetImageByUrl gu=new GetImageByUrl();
		gu.setImage(holder.good_pic, picsUrl);
		return convertView;
	}
	

	static final class ViewHolder {
		private ImageView good_pic;
		private TextView good_name;        
		private TextView good_price;      
		private TextView pay_price;
		private TextView good_num;
		
	}
	
}
