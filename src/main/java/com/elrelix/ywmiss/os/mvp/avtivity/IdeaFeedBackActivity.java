/*
 * Collects a feedback title and description, checks that both are non-empty, and passes them to
 * the presenter. The result comes back as a FeedBackEvent on the default EventBus, not as a return
 * value. The activity registers with the bus in onCreate and unregisters in onDestroy, so a result
 * posted after destruction is not delivered here. On success it shows a toast and closes. On
 * failure it shows the event's error text and stays open so the user can submit again.
 */
package com.elrelix.ywmiss.os.mvp.avtivity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elrelix.yw.utillib.StringUtil;
import com.elrelix.yw.utillib.ToastHelper;
import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.base.BaseMvpActivity;
import com.elrelix.ywmiss.os.mvp.contract.IdeaFeedBackContract;
import com.elrelix.ywmiss.os.mvp.event.FeedBackEvent;
import com.elrelix.ywmiss.os.mvp.presenter.IdeaFeedBackPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@Route(path = "/main/IdeaFeedBackActivity")
public class IdeaFeedBackActivity extends BaseMvpActivity implements IdeaFeedBackContract.View, View.OnClickListener{

    private EditText et_title        ;//标题
    private EditText et_description  ;//反馈内容
    private Button btn_commit       ;//提交
    private IdeaFeedBackPresenter presenter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView("意见反馈", R.layout.activity_idea_feed_back);
        EventBus.getDefault().register(this);
        presenter = new IdeaFeedBackPresenter(this);
        // init looks the views up by id, so it has to run after the layout has been set.
        init();
    }

    private void init() {
        et_title = (EditText) findViewById(R.id.et_title);//标题
        et_description = (EditText) findViewById(R.id.et_description);//反馈内容
        btn_commit = (Button) findViewById(R.id.btn_commit);//提交
        btn_commit.setOnClickListener(this);
    }

    /**
     * Only the commit button is handled. The title is checked first, so when both fields are empty
     * only the title prompt appears, and nothing is sent until both checks pass.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.btn_commit) {
            String title = et_title.getText().toString();
            String description = et_description.getText().toString();
            if (StringUtil.isEmpty(title)) {
                ToastHelper.ShowTextShort(this,"请输入您要反馈的标题");
                return;
            }
            if (StringUtil.isEmpty(description)) {
                ToastHelper.ShowTextShort(this,"请输入您要反馈的内容");
                return;
            }
            presenter.submitFeedback(title,description);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The isRegistered check means unregister is called only while this activity is registered
        // with the bus.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * EventBus calls this with the submit outcome. With no thread mode given, it runs on whichever
     * thread posts the event.
     */
    @Subscribe
    public void FeedBackEvent(FeedBackEvent event) {
        if(event.isSuccess){
            ToastHelper.ShowTextShort(this,"提交成功！");
            finish();
        }else {
            ToastHelper.ShowTextShort(this,event.errMsg);
        }
    }
}
