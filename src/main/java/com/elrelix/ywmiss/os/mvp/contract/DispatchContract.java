/*
 * Declares the roles for a dispatch screen. The model loads details by two ids, and the presenter
 * also loads JSON data with a Context and shows a picker tied to a TextView.
 */
package com.elrelix.ywmiss.os.mvp.contract;

import android.content.Context;
import android.widget.TextView;

public interface DispatchContract {

    interface Model {
        void getDetail(int mileageId, int type);
    }

    interface View extends BaseView {
        void initView();
    }

    interface Presenter {
        void getDetail(int taskId, int typeId);

        void initJsonData(Context context);

        void showPickerView(TextView textView, Context context);
    }

}
