/*
 * Base activity. It places each page's layout inside the base_content area of activity_base_mvp
 * and looks up the shared title bar: top area, back arrow, title and right-hand menu text.
 * setContentViews must run before the title setters, hideTop, showTop, hideMenu or hideBackBtn,
 * because those view fields are null until then. The back arrow calls onBack (finish by default)
 * and the menu text calls menuClick (empty by default), and subclasses override both. Loading uses
 * the shared LoadingDialog instance.
 */
package com.elrelix.ywmiss.os.mvp.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.contract.BaseView;
import com.elrelix.ywmiss.os.mvp.utils.LoadingDialog;

/**
 * Activity基类：统一的标题栏（返回、标题、右侧菜单）和加载框
 */
public class BaseMvpActivity extends AppCompatActivity implements BaseView {

    private View topView;
    private View backView;
    private TextView titleView;
    private TextView menuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 带标题栏的页面
     */
    public void setContentView(String title, int layoutResId) {
        setContentViews(layoutResId);
        titleView.setText(title);
    }

    /**
     * 带标题栏和右侧菜单的页面，点击菜单回调 menuClick()
     */
    public void setContentView(String title, int layoutResId, String menuText) {
        // Only this overload makes the menu text visible. The other two leave it as the layout
        // defines it.
        setContentView(title, layoutResId);
        menuView.setText(menuText);
        menuView.setVisibility(View.VISIBLE);
    }

    /**
     * 标题由页面自己设置
     */
    public void setContentViews(int layoutResId) {
        super.setContentView(R.layout.activity_base_mvp);
        ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
        // attachToRoot true adds the page's views into the base content container.
        LayoutInflater.from(this).inflate(layoutResId, content, true);
        topView = findViewById(R.id.base_top);
        backView = findViewById(R.id.back_title);
        titleView = (TextView) findViewById(R.id.tv_title);
        menuView = (TextView) findViewById(R.id.edit_title);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
        menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuClick();
            }
        });
    }

    public void hideTop() {
        topView.setVisibility(View.GONE);
    }

    public void showTop() {
        topView.setVisibility(View.VISIBLE);
    }

    public void hideMenu() {
        menuView.setVisibility(View.GONE);
    }

    public void hideBackBtn() {
        // INVISIBLE rather than GONE keeps the arrow's space, so the title does not shift.
        backView.setVisibility(View.INVISIBLE);
    }

    /**
     * 右侧菜单点击，子类重写
     */
    public void menuClick() {
    }

    public void onBack() {
        finish();
    }

    public String getTAG() {
        // The simple name of the runtime subclass, so log tags name the actual screen.
        return getClass().getSimpleName();
    }

    @Override
    public void showLoading() {
        // The no-argument form shows a loading dialog that cannot be cancelled.
        showLoading(false);
    }

    @Override
    public void showLoading(boolean cancelable) {
        LoadingDialog.getIntance().showDialogForLoading(this);
        LoadingDialog.getIntance().getBuilder().setCancelable(cancelable);
    }

    @Override
    public void hideLoading() {
        LoadingDialog.getIntance().cancelDialogForLoading();
    }
}
