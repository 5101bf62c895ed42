/*
 * Sends user feedback as a JSON body holding "title" and "description" through CommonApiWrapper,
 * off the main thread. The outcome is reported by posting a FeedBackEvent on the default EventBus,
 * not by calling the view, so whoever needs the result must be registered there.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.apiWapper.CommonApiWrapper;
import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.IdeaFeedBackContract;
import com.elrelix.ywmiss.os.mvp.event.FeedBackEvent;
import com.elrelix.ywmiss.os.mvp.model.IdeaFeedBackModel;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class IdeaFeedBackPresenter
        extends BasePresenter<IdeaFeedBackContract.View>
        implements IdeaFeedBackContract.Presenter{

    private IdeaFeedBackModel model;
    public IdeaFeedBackPresenter(IdeaFeedBackContract.View view) {
        super(view);
        model = new IdeaFeedBackModel();
    }


    @Override
    public void submitFeedback(String title, String description) {

            try {
                JSONObject data = new JSONObject();
                data.put("title",title);

                data.put("description", description);

                CommonApiWrapper.getInstance().submitFeedback(data.toString())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<String>() {
                            @Override
                            public void onCompleted() {

                            }

                            // A failure posts an unsuccessful event carrying the throwable's
                            // message.
                            @Override
                            public void onError(Throwable e) {
                                EventBus.getDefault().post(new FeedBackEvent(false, e.getMessage()));
                            }

                            // Each emitted response posts a success event; the response string
                            // itself is ignored.
                            @Override
                            public void onNext(String s) {

                                EventBus.getDefault().post(new FeedBackEvent(true));

                            }
                        });
            } catch (JSONException e) {
                e.printStackTrace();
            }
    }
}
