/*
 * Shows a searchable grid of goods, with an image banner and two clickable news lines above it.
 * onCreateView reads the session values from the "user" preferences, wires the views and starts
 * MyThread on a background thread. MyThread builds a query from the search box, fetches the
 * response through HttpConnect and posts the raw string to myHandler. The handler runs on the UI
 * thread: it parses the string with getData, replaces mapList, binds a new GoodGridAdapter and
 * opens GoodsInfoActivity for a tapped item. The query button sets bSearch and reruns the same
 * worker, which changes only how an empty result is reported.
 */
package com.elrelix.ywmiss.os.show;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.net.http.HttpConnect;
import com.elrelix.ywmiss.os.shopcar.GoodsInfoActivity;
import com.elrelix.ywmiss.os.show.view.FlyBanner;
import com.elrelix.ywmiss.os.sys.AppUtils;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment hosting the goods grid; the grid and the tap handler both index into mapList.
 */
public class ShowGoodsFragment extends Fragment {

    private View fragmentView;

    private Context context;

      private GridView good_grid;

     private TextView tv_title;
     private ImageButton back;
     private ImageButton plus;

     private TextView edit_title;
     private EditText edit_search;

    private FlyBanner bannerTop;
    private List<String> bigPics;

    private LinearLayout ll_http1;
    private TextView news_1;
    private LinearLayout ll_http2;
    private TextView news_2;

    /**
     * Replaced wholesale on each response; the click listener reads it by grid position, so it
     * must stay the list the current adapter was built from.
     */
    private List<HashMap<String, Object>> mapList = new ArrayList<>();
    private GoodGridAdapter goodGridAdapter;

    private AppUtils appUtils;
    private SharedPreferences userInfo;
    private String token;
    private String role;
    private String apiVersion;

    private String totalPages;
    private String pageIndex = "1";

    /**
     * Written by the worker thread and handed to the UI thread through the posted Message.
     */
    private String info;
    /**
     * Stays false for the automatic first load, so an empty initial result shows no toast; it
     * becomes true once the query button is tapped.
     */
    private boolean bSearch = false;
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.fragment_show_goods, container, false);

        context = getActivity();


        // Missing keys come back as empty strings, so the request is still sent without a token or
        // version.
        userInfo = getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
        token = userInfo.getString("token", "");
        role = userInfo.getString("role", "");
        apiVersion = userInfo.getString("apiVersion", "");

        //设置标题
        tv_title = fragmentView.findViewById(R.id.tv_title);
        tv_title.setText("商品展示");
        tv_title.setVisibility(View.GONE);

        back = fragmentView.findViewById(R.id.back_title);
        back.setVisibility(View.GONE);

        plus = fragmentView.findViewById(R.id.puls_title);
        plus.setVisibility(View.GONE);

        edit_title = fragmentView.findViewById(R.id.edit_title);
        edit_title.setText("查询");
        edit_title.setVisibility(View.VISIBLE);
        edit_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reruns the same load as startup, using whatever text is in the search box at
                // that moment.
                bSearch = true;
                new Thread(new MyThread()).start();
            }
        });

        edit_search = fragmentView.findViewById(R.id.search);
        edit_search.setVisibility(View.VISIBLE);
        edit_search.setHint("请输入商品名称");


        //顶部大图
        initBigPics();
        bannerTop = fragmentView.findViewById(R.id.bannerTop);
        bannerTop.setImagesUrl(bigPics);
        bannerTop.setOnItemClickListener(new FlyBanner.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {

                 }
        });


        ButterKnife.bind((Activity) context);

        good_grid = fragmentView.findViewById(R.id.good_grid);


        // 新闻
        String news_content = "喜报︱\n"
                + "<a href='http://www.company.example/news_detail/newsId=94.html'>公司连续中标·精彩上演“三连中”</a>";
        String news_content2 = "喜报︱\n"
                + "<a href='http://www.company.example/news_detail/newsId=93.html'>“匠首堂”首期训练营圆满落幕</a>";
        ll_http1 = fragmentView.findViewById(R.id.ll_http1);
        ll_http2 = fragmentView.findViewById(R.id.ll_http2);
        news_1 = fragmentView.findViewById(R.id.news_1);
        news_2 = fragmentView.findViewById(R.id.news_2);

        Spanned spanned;
        // Html.fromHtml turns the anchor into a clickable span, and the movement method below is
        // what lets a tap follow it.
        spanned = Html.fromHtml(news_content);
        news_1.setText(spanned);
        //设置文字点击事件必须加下面这句
        news_1.setMovementMethod(LinkMovementMethod.getInstance());

        spanned = Html.fromHtml(news_content2);
        news_2.setText(spanned);
        news_2.setMovementMethod(LinkMovementMethod.getInstance());



        // First load, with an empty search box, which sends an empty name filter.
        new Thread(new MyThread()).start();
        return fragmentView;
    }
 

     
    
    /**
     * 初始化顶部图片
     */
    private void initBigPics(){
    	bigPics = new ArrayList<String>();

        bigPics.add("http://www.company.example//imageRepository/pic_index_01.png");
        bigPics.add("http://www.company.example/imageRepository/product_detail/74_CE-SF6-3100.png");
        bigPics.add("http://www.company.example/imageRepository/news_detail/news92_01.png");
        bigPics.add("http://www.company.example/imageRepository/news_detail/news90_01.png");
        bigPics.add("http://www.company.example/imageRepository/product_detail/75_jbfdcjq.jpg");
     }
 
    
    /**
     * 获取数据列表
     */
    private List<HashMap<String, Object>> getData(String strs) {

        // A local list that shadows the field; the handler assigns the result to the field.
        List<HashMap<String, Object>> mapList = new ArrayList<>();
        JSONObject jsonObject1 = null;
        JSONObject jsonObject2 = null;
        JSONArray jsonArray = null;
        JSONObject jsonObject = null;

        try {
            jsonObject1 = new JSONObject(strs);
            // Expects a nested envelope of the form {"data":{"data":[...]}}; optString gives ""
            // for a missing key and "null" for a JSON null, and both cases return an empty list.
            String str1 = jsonObject1.optString("data");
            Log.e("商品数据", str1);

            if(str1.equals(""))
                return mapList;

            if(str1.equals("null"))
                return mapList;

            jsonObject2 = new JSONObject(str1);

            String strr = jsonObject2.optString("data");
            if(strr.equals(""))
                return mapList;
            if(strr.equals("null"))
                return mapList;

            // Each element is re-serialized with getString and parsed again, so every element must
            // itself be a JSON object.
            jsonArray = new JSONArray(strr);
            HashMap<String, Object> map;

             for (int i = 0; i < jsonArray.length(); i++) {

                 String firStr = jsonArray.getString(i);
                 jsonObject = new JSONObject(firStr);

                 map = new HashMap<String, Object>();

                 // optString maps each missing field to "", so every map holds all eight keys as
                 // Strings.
                 map.put("materialCode", jsonObject.optString("materialCode"));
                 map.put("status", jsonObject.optString("status"));
                 map.put("model", jsonObject.optString("model"));
                 map.put("productCode", jsonObject.optString("productCode"));
                 map.put("name", jsonObject.optString("name"));
                 map.put("description", jsonObject.optString("description"));
                 map.put("picsUrl", jsonObject.optString("picsUrl"));
                 map.put("price", jsonObject.optString("price"));

                 mapList.add(map);
             }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return mapList;
    }

    @SuppressLint("HandlerLeak")
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // The response can arrive after the fragment is detached; without an activity there is
            // nothing to bind to.
            if (getActivity() == null)
                return;
            String str1 = (String)msg.obj;
            mapList = getData(str1);
            if(mapList.size()>0) {
                // A fresh adapter is built for every non-empty response instead of updating the
                // old one.
                goodGridAdapter = new GoodGridAdapter(getActivity(), mapList);
                good_grid.setAdapter(goodGridAdapter);

                good_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // The position reported by the grid indexes mapList directly, which holds
                        // only because the adapter was built from this same list.
                        String picsUrl = (String) mapList.get(position).get("picsUrl");
                        String price = (String) mapList.get(position).get("price");
                        String name = (String) mapList.get(position).get("name");
                        String description = (String) mapList.get(position).get("description");

                        Intent intent1 = new Intent();
                        intent1.setClass(getActivity(), GoodsInfoActivity.class);
                        //设置intent1的跳转对象
                        Bundle bundle = new Bundle();
                        bundle.putString("picsUrl", picsUrl);
                        bundle.putString("price", price);
                        bundle.putString("goodName", name);
                        bundle.putString("description", description);
                        // GoodsInfoActivity must read these four values from the "bundle" extra;
                        // the name travels under the key "goodName".
                        intent1.putExtra("bundle",bundle);//bundle传递
                        startActivity(intent1);
                    }
                });

            }else{
               //清除数据
                good_grid.setAdapter(null);
                if(bSearch) {
                    Toast toast = Toast.makeText(getActivity(), "没有找到符合条件的商品信息，请重新输入", Toast.LENGTH_SHORT);
                    toast.show();
                }
             }

        }
    };

    public class MyThread implements Runnable {

        @Override
        public void run() {
            //建立链接，连接服务器，获取商品信息
            try {

                // The name filter is the trimmed search text URL-encoded as UTF-8, so blank input
                // sends name= with no value.
                String twJsonUrl = "goods/list?pageSize=10&pageIndex=1&pageSize=20&name="
                        + URLEncoder.encode(edit_search.getText().toString().trim(), "utf-8");
                Log.e("商品数据", twJsonUrl);
                // If this call throws, info keeps the value from the previous run, and that value
                // is what gets posted below.
                info = HttpConnect.executeHttpGet(twJsonUrl, token, apiVersion);
            } catch (Exception e) {
                e.printStackTrace();
            }

            //接下来对调用结果进行检查和处理
            if (info != null && info.startsWith("\uFEFF")) {
                info = info.substring(1);
            }


            // Hands the raw string to myHandler, so parsing and view updates happen on the UI
            // thread.
            Message message = new Message();
            message.obj = info;
            myHandler.sendMessage(message);
        }
    }

   
  }
