/*
 * Declares a presenter that submits feedback as a title and a description; the model and view add
 * nothing.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface IdeaFeedBackContract {

    interface Model {
    }

    interface View extends BaseView {
    }

    interface Presenter {
        void submitFeedback(String title, String description);
    }

}
