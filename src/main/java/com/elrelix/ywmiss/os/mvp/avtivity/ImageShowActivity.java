/*
 * Full-screen image gallery: it reads an array of image strings and a start index from the
 * launching intent, shows one Glide-loaded image per ViewPager page, and closes when the
 * surrounding layout is tapped. onCreate binds the views, then initData fills list and
 * picPosition, and only then does initView build the adapter, because the adapter reads list. The
 * most recently created instance is kept in a static field for outside access.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.elrelix.ywmiss.os.R;

public class ImageShowActivity extends AppCompatActivity{
    private RelativeLayout relativeLayout;
    private ViewPager viewPager;
    private ImageView imageView;
    private  String [] list;
    /**
     * Set in onCreate and not cleared here, so getIntactanc returns null until the first onCreate
     * runs.
     */
    private static ImageShowActivity intactanc;
    private int picPosition;

    public ImageView getImageView() {
        return imageView;
    }

    public static ImageShowActivity getIntactanc() {
        return intactanc;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_show);
        relativeLayout = (RelativeLayout) findViewById(R.id.relative_clock);
        viewPager = (ViewPager) findViewById(R.id.viewpage_image);
        imageView = (ImageView) findViewById(R.id.image);
        //点击关闭
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i("wdyclick", "点击了");
                finish();
            }
        });
        intactanc=this;

        // Must precede initView, since getCount reads list.length.
        initData();
        initView();

    }

    /**
     * 获取图片的数据并获取当前点击图片位置
     */
    private void initData() {
        // The intent must carry a string array under "listarray"; getInt falls back to 0 when
        // "position" is absent.
        Bundle bundle = getIntent().getExtras();
        list=bundle.getStringArray("listarray");
        picPosition=bundle.getInt("position");
    }

    private void initView() {
        //每页显示一张图片
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return list.length;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page key is the ImageView that instantiateItem returned, so identity
                // comparison is enough.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView image = new ImageView(ImageShowActivity.this);
                // Glide fills the view once loading finishes, so the page is added while still
                // empty.
                Glide.with(ImageShowActivity.this).load(list[position]).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // With five images and position 3, the pager opens on the fourth image.
        viewPager.setCurrentItem(picPosition);
    }
}
