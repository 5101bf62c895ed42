/*
 * Shows attachment rows, each with an icon and a display name produced by FileUtil, and opens the
 * attachment in the web screen when its row is tapped. Binding always uses the PDF icon.
 * setStyleItem holds a mapping from type to icon, which convert does not call.
 */
package com.elrelix.ywmiss.os.mvp.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.entities.EnclosureListBean;
import com.elrelix.ywmiss.os.mvp.utils.FileUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 文件的适配器
 */

public class EnclosureListAdapter extends BaseQuickAdapter<EnclosureListBean, BaseViewHolder> {
    private callBack callBack;

    private Context mContext;

    public EnclosureListAdapter(int layoutResId, @Nullable List<EnclosureListBean> data) {
        super(layoutResId, data);
    }

    public EnclosureListAdapter.callBack getCallBack() {
        return this.callBack;
    }

    @Override
    protected void convert(BaseViewHolder helper, final EnclosureListBean item) {
        final FrameLayout fl_click = helper.getView(R.id.fl_click);
        final ImageView iv_encl = helper.getView(R.id.iv_encl);
        final TextView tv_encl = helper.getView(R.id.tv_encl);
        iv_encl.setBackgroundResource(R.drawable.pdf);
        tv_encl.setText(FileUtil.getInstance().fileName(item.name));
        Log.i("wdyadapter", item.name);
        fl_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                  ARouter.getInstance().build("/main/WebActivity").withString("url", "file:///android_asset/pdf.html?"+item.url).navigation();

            }
        });


    }


    /**
     * 自己设置文件样式,具体根据实际业务来
     *
     * @param iv_encl
     * @param tv_encl
     * @param type
     * @param fileName
     */
    public void setStyleItem(ImageView iv_encl, TextView tv_encl, String type, String fileName) {
        // A switch on a String throws NullPointerException when type is null, so callers must pass
        // a type. Any type not listed, for example doc, falls back to the generic file icon.
        switch (type) {
            case "pdf":
                iv_encl.setBackgroundResource(R.drawable.pdf);
                break;
            case "txt":
                iv_encl.setBackgroundResource(R.drawable.txt);
                break;
            case "zip":
                iv_encl.setBackgroundResource(R.drawable.zip);
                break;
            case "rar":
                iv_encl.setBackgroundResource(R.drawable.rar);
                break;
            case "word":
                iv_encl.setBackgroundResource(R.drawable.word);
                break;
            case "excel":
                iv_encl.setBackgroundResource(R.drawable.excel);
                break;

            default:
                iv_encl.setBackgroundResource(R.drawable.file_image);
                break;
        }

        // This uses FileUtil.getFileName, whereas convert uses FileUtil.fileName.
        tv_encl.setText(FileUtil.getInstance().getFileName(fileName));
    }

    private interface callBack {
        void toOpenFile(final int i);

        void deleteItem(final int i);
    }
}
