/*
 * Renders project records as rows of list_item_project, each record being a HashMap with string
 * keys. getView inflates a row once, caches its nine TextViews in a ViewHolder set as the view's
 * tag, and reuses that holder when the row is recycled. updateView grows the list passed to the
 * constructor in place and triggers a redraw, so callers holding that list also see the added
 * items.
 */
package com.elrelix.ywmiss.os.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

import java.util.HashMap;
import java.util.List;

public class ProjectAdapter extends BaseAdapter {
	private Context context;
    private List<HashMap<String,Object>> mapList;
    private LayoutInflater mInflater;
    private HashMap<String, Object> pmap;
    
    public ProjectAdapter(Context context, List<HashMap<String, Object>> mapList) {
	
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
    }
             
    /**
     * Appends each map in order to the end of mapList, then notifies observers once. mapList must
     * be non-null here.
     */
    public void updateView(List<HashMap<String, Object>> mpList){
 	
    	for (int i=0;i<mpList.size();i++){
    		this.mapList.add(mpList.get(i));
    	}
    	notifyDataSetChanged();
    	
    }


   @Override
   public int getCount() {  
       // A null list reports zero rows instead of failing.
       return mapList == null ? 0 : mapList.size();
   }
   
   @Override  
   public Object getItem(int position) {  
       return mapList.get(position);  
   } 
     
   @Override  
   public long getItemId(int position) {  
       return position;  
   } 
    
   @Override  
   public View getView(int position, View convertView, ViewGroup parent) {  
	   
	   ProjectAdapter.ViewHolder holder;
	   pmap=mapList.get(position);
	   
       // Only a freshly inflated row looks up its child views. Recycled rows fetch the holder from
       // the tag, which is why every new view must get its tag set.
       if (convertView == null) {
    	   holder = new ProjectAdapter.ViewHolder();
    	  
    	   convertView = mInflater.inflate(R.layout.list_item_project, parent, false);
    	   holder.projectName = (TextView) convertView.findViewById(R.id.projectName);
    	   holder.projectNum = (TextView) convertView.findViewById(R.id.projectNum);
    	   holder.clientName = (TextView) convertView.findViewById(R.id.clientName);
    	   holder.clientPhone = (TextView) convertView.findViewById(R.id.clientPhone);
    	   holder.saleMan = (TextView) convertView.findViewById(R.id.saleMan);
    	   holder.projectManage = (TextView) convertView.findViewById(R.id.projectManage);
    	   holder.projectCode = (TextView) convertView.findViewById(R.id.projectCode);
    	   holder.creator = (TextView) convertView.findViewById(R.id.creator);
    	   holder.planTime = (TextView) convertView.findViewById(R.id.planTime);
    	   convertView.setTag(holder);
       } else {
    	   holder = (ProjectAdapter.ViewHolder) convertView.getTag();
       }
       // Every key read below must map to a non-null value, because toString is called on each.
       holder.projectName.setText(pmap.get("projectName").toString());
       holder.projectNum.setText(pmap.get("projectNum").toString());
       holder.clientName.setText(pmap.get("clientName").toString());
       holder.clientPhone.setText(pmap.get("clientPhone").toString());
       holder.saleMan.setText(pmap.get("saleMan").toString());
       holder.projectManage.setText(pmap.get("projectManage").toString());
       holder.projectCode.setText(pmap.get("projectCode").toString());
       // Joins two fields with a space: a creatorUserName of "admin" and a createdDate of "d1"
       // show as "admin d1".
       holder.creator.setText(pmap.get("creatorUserName").toString()+" "+pmap.get("createdDate").toString());
       // Joins planBeginTime and planEndTime with an em dash, so "A" and "B" show as "A—B".
       holder.planTime.setText(pmap.get("planBeginTime").toString()+"—"+pmap.get("planEndTime").toString());
       return convertView;  
   }  
     
   static final class ViewHolder {  
	   private TextView projectName;
	   private TextView projectNum;
	   private TextView clientName;
	   private TextView clientPhone;
	   private TextView saleMan;
	   private TextView projectManage;
	   private TextView projectCode;
	   private TextView creator;
	   private TextView planTime;
   }  
 
}
