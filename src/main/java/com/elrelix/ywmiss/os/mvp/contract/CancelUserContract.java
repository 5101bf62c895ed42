/*
 * Declares empty model, view and presenter roles; the view has only the BaseView loading calls.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface CancelUserContract {

    interface Model {
    }

    interface View extends BaseView {
    }

    interface Presenter {
    }

}
