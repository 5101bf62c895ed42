/*
 * Renders service task records as rows of list_item_service. Each record's taskType picks the
 * label, background and site caption, while its isOutTime and notified values switch the overdue
 * marker and the badge on or off. A ViewHolder stored in each row's tag lets recycled rows skip
 * the child lookups. updateView appends to the constructor's list in place before a redraw. Each
 * record must carry every key read in getView, with a non-null value.
 */
package com.elrelix.ywmiss.os.manage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;

import java.util.HashMap;
import java.util.List;

public class ServiceAdapter extends BaseAdapter {
	
	public static final String TAG = "ServiceAdapter";
	
	private Context context;
    private List<HashMap<String,Object>> mapList;
    private LayoutInflater mInflater;
    private HashMap<String, Object> pmap;
    
    public ServiceAdapter(Context context, List<HashMap<String, Object>> mapList) {
	
        this.context = context;
        this.mapList = mapList;
        mInflater = LayoutInflater.from(context);
    }
             
    /**
     * Appends each map in order to mapList, which must be non-null. It then calls
     * notifyDataSetChanged once, so the widget asks again for getCount and getView.
     */
    public void updateView(List<HashMap<String, Object>> mpList){
 	
    	for (int i=0;i<mpList.size();i++){
    		this.mapList.add(mpList.get(i));
    	}
    	notifyDataSetChanged();
    	
    }


   @Override
   public int getCount() {  
       // A null list gives zero rows.
       return mapList == null ? 0 : mapList.size();
   }
   
   @Override  
   public Object getItem(int position) {  
       return mapList.get(position);  
   } 
     
   @Override  
   public long getItemId(int position) {  
       // Positions double as ids, since appending never moves existing items.
       return position;  
   } 
    
   @Override  
   public View getView(int position, View convertView, ViewGroup parent) {  
	   
	   ViewHolder holder;
	   pmap=mapList.get(position);
	   
       // New rows are inflated without being attached to the parent, because the list widget
       // attaches them itself. The holder goes into the tag so later recycles can fetch it.
       if (convertView == null) {
           holder = new ViewHolder();
           convertView = mInflater.inflate(R.layout.list_item_service, parent, false);
           holder.isNew_tv = (TextView) convertView.findViewById(R.id.isNew_tv);
           holder.serpeo_address = (TextView) convertView.findViewById(R.id.serpeo_address);
           holder.ser_code = (TextView) convertView.findViewById(R.id.ser_code);
           holder.ser_doer = (TextView) convertView.findViewById(R.id.ser_doer);
           holder.serpeo_phone = (TextView) convertView.findViewById(R.id.serpeo_phone);
           holder.station_name = (TextView) convertView.findViewById(R.id.station_name);
           holder.id_troubleDesc = (LinearLayout) convertView.findViewById(R.id.id_troubleDesc);
           holder.ser_name = (TextView) convertView.findViewById(R.id.ser_name);
           holder.task_topic = (TextView) convertView.findViewById(R.id.task_topic);
           holder.isOutTime = (TextView) convertView.findViewById(R.id.isOutTime);
           holder.ll_topic = (LinearLayout) convertView.findViewById(R.id.ll_topic);
           holder.taskCode = (TextView) convertView.findViewById(R.id.taskCode);
           holder.creator = (TextView) convertView.findViewById(R.id.creator);
           holder.planTime = (TextView) convertView.findViewById(R.id.planTime);
           holder.opName = (TextView) convertView.findViewById(R.id.opName);
           holder.showMain = (LinearLayout) convertView.findViewById(R.id.showMain);
           holder.iv_badge = (ImageView) convertView.findViewById(R.id.iv_badge);

           convertView.setTag(holder);
       } else {
           holder = (ViewHolder) convertView.getTag();
       }
           
		// taskType is matched exactly and case-sensitively. NORMAL and INSTALL show the topic row
		// and INSPECT hides it, and each branch sets the label text, background and site caption
		// together.
		if (pmap.get("taskType").toString().equals("NORMAL")){
			holder.isNew_tv.setText("运维");
			holder.isNew_tv.setBackgroundResource(R.drawable.ser_second);
			holder.station_name.setText("维修站点:");
			holder.ll_topic.setVisibility(View.VISIBLE);
		}
		else if (pmap.get("taskType").toString().equals("INSTALL")){
			holder.isNew_tv.setText("安装");
			holder.isNew_tv.setBackgroundResource(R.drawable.ser_blue);
			holder.station_name.setText("安装站点:");
			holder.ll_topic.setVisibility(View.VISIBLE);
		}
		else if (pmap.get("taskType").toString().equals("INSPECT")){
			holder.isNew_tv.setText("巡检");
			holder.isNew_tv.setBackgroundResource(R.drawable.ser_first);
			holder.station_name.setText("巡检站点:");
			holder.ll_topic.setVisibility(View.GONE);
		}
 

			// opsName fills both ser_doer and opName, and troubleDesc goes into serpeo_phone.
			holder.serpeo_address.setText(pmap.get("substationName").toString());
			holder.ser_code.setText(pmap.get("projectNumber").toString());
			holder.ser_doer.setText(pmap.get("opsName").toString());
			holder.serpeo_phone.setText(pmap.get("troubleDesc").toString());
			holder.ser_name.setText(pmap.get("projectName").toString());
			holder.taskCode.setText(pmap.get("taskCode").toString());
			// Creator and date are joined with a space and planned times with an em dash, so "A"
			// and "B" become "A—B".
			holder.creator.setText(pmap.get("creatorUserName").toString()+" "+pmap.get("createdDate").toString());
			holder.planTime.setText(pmap.get("planBeginTime").toString()+"—"+pmap.get("planEndTime").toString());
			holder.opName.setText(pmap.get("opsName").toString());
			holder.task_topic.setText(pmap.get("taskTopic").toString());
			
			// Only the exact string "false" hides the overdue marker, while "true", "False" or any
			// other value shows it. Visibility is set in both cases because a recycled row may
			// still carry the previous record's state.
			if (pmap.get("isOutTime").toString().equals("false")){
				holder.isOutTime.setVisibility(View.GONE);
			}else {
				holder.isOutTime.setVisibility(View.VISIBLE);

			}
			// The badge marks tasks the user has not been notified about yet
			boolean isFirstView = (Boolean) pmap.get("notified");
			// notified must be stored as a Boolean object, since a String would fail the cast and
			// null would fail unboxing. A value of true hides the badge and false shows it.
			if (isFirstView) {
                holder.iv_badge.setVisibility(View.GONE);
            } else {
                holder.iv_badge.setVisibility(View.VISIBLE);
            }
			
			

		// When recycling, this is the same view that was passed in, now bound to the current
		// record.
		return convertView;  

		
   }  
     
   static final class ViewHolder {  
       private TextView serpeo_address;
       private TextView ser_code;
       private TextView ser_doer;
       private TextView serpeo_phone;
       private TextView station_name;
       private TextView isNew_tv;
       private TextView isOutTime;
       private TextView ser_name;
       private TextView task_topic;
       private LinearLayout showMain;
       private LinearLayout id_troubleDesc;
       private LinearLayout ll_topic;
       
       private TextView taskCode;
       private TextView creator;
       private TextView planTime;
       private TextView opName;
       private ImageView iv_badge;
   }  
 
}
