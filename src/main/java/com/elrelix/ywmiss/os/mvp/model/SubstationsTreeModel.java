/*
 * Builds a two-level tree of power companies and their substations for a tree view. init makes a
 * new root and requests the company list, and the reply becomes child nodes under the root. A
 * later getSubstationList call for one company node requests that company's substations and hangs
 * them beneath it. Every node carries an icon, a name and a code and uses a SelectableHeaderHolder
 * bound to the Context given at construction. Outcomes are reported through NewStaInfoEvent on the
 * default EventBus. Success and empty-result events set the first flag true at company level and
 * false at substation level.
 */
package com.elrelix.ywmiss.os.mvp.model;

import android.content.Context;

import com.elrelix.yw.utillib.LogUtils;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.contract.SubstationsTreeContract;
import com.elrelix.ywmiss.os.mvp.entities.PowerCompanyBean;
import com.elrelix.ywmiss.os.mvp.entities.getSubstationBean;
import com.elrelix.ywmiss.os.mvp.event.NewStaInfoEvent;
import com.elrelix.ywmiss.os.mvp.holder.IconTreeItemHolder;
import com.elrelix.ywmiss.os.mvp.holder.SelectableHeaderHolder;
import com.unnamed.b.atv.model.TreeNode;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SubstationsTreeModel implements SubstationsTreeContract.Model {

    private static final String TAG = "SubstationsTreeModel";
    private Context context;
    /**
     * Replaced wholesale by each company reply rather than filled in place.
     */
    private List<PowerCompanyBean> companyBeanList = new ArrayList<>();
    private TreeNode root;


    public SubstationsTreeModel(Context context) {
        this.context = context;
    }
    //------接口实现
    @Override
    public void init() {
        // A fresh root on each init drops nodes built by an earlier load; getRootNode returns null
        // until init runs.
        root = TreeNode.root();
        getPowerCompanyList();//获取服务器的电力公司列表
    }

    @Override
    public TreeNode getRootNode() {//返回电力公司
        return root;
    }

    /**
     * 将电力公司集合加入根节点
     */
    private void setHeaderHolder() {
        // Reads the list stored by the reply; a null or empty list adds nothing and posts a
        // not-found event.
        if (companyBeanList != null && companyBeanList.size() > 0) {
            for (PowerCompanyBean bean : companyBeanList) {
                TreeNode xssd = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.mipmap.ic_powercompany, bean.name, bean.code))
                        .setViewHolder(new SelectableHeaderHolder(context));
                root.addChild(xssd);
            }
            EventBus.getDefault().post(new NewStaInfoEvent(true,true,"获取成功"));
        } else {
            EventBus.getDefault().post(new NewStaInfoEvent(false,false,"未查询到电力公司"));
        }
    }

    /**
     * 查询后展开电力公司下的变电站
     *
     * @param list 变电站列表
     * @param sss  电力公司节点
     */
    private void setItemHolder(List<getSubstationBean> list, TreeNode sss) {
        // A null parent node posts a data error event and adds nothing.
        if (sss == null) {
            EventBus.getDefault().post(new NewStaInfoEvent(false,false,"数据异常"));
            return;
        }
        if (list != null && list.size() > 0) {

            for (getSubstationBean bean : list) {
                TreeNode xssd = new TreeNode(new IconTreeItemHolder.IconTreeItem(R.mipmap.ic_substastion, bean.name, bean.code))
                        .setViewHolder(new SelectableHeaderHolder(context));
                // Children are appended without removing existing ones, so loading the same
                // company twice adds its substations twice.
                sss.addChild(xssd);
            }
           // The event carries the company node that just received the children.
           EventBus.getDefault().post(new NewStaInfoEvent(false,true,"获取成功",sss));
        } else {
            EventBus.getDefault().post(new NewStaInfoEvent(false,false,"未查询到对应站所"));
        }
    }

    @Override
    public void getPowerCompanyList() {
        CommonApiWrapper.getInstance().getPowerCompanyList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<PowerCompanyBean>>() {
            @Override
            public void onCompleted() {
                LogUtils.d(TAG, "====>getNetGoods.onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new NewStaInfoEvent(false, e.getMessage()));
            }

            @Override
            public void onNext(List<PowerCompanyBean> powerCompanyBeen) {
                // The reply list itself is kept, then turned into root children.
                companyBeanList = powerCompanyBeen;
                setHeaderHolder();
            }
        });
    }

    @Override
    public void getSubstationList(final TreeNode xssd, String NodeId) {
        // A null or empty id returns with no request and no event; otherwise the id is parsed as a
        // decimal int, so it must be numeric.
        if (StringUtil.isEmpty(NodeId)) {
            return;
        }
        CommonApiWrapper.getInstance().getSubstationList(Integer.parseInt(NodeId)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<getSubstationBean>>() {
            @Override
            public void onCompleted() {
                LogUtils.d("TAG", "====>getNetGoods.onCompleted");
            }

            @Override
            public void onError(Throwable e) {
                EventBus.getDefault().post(new NewStaInfoEvent(false, e.getMessage()));
            }

            @Override
            public void onNext(List<getSubstationBean> listBean) {
                setItemHolder(listBean, xssd);
            }
        });
    }
}
