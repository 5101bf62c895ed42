/*
 * Carries a chosen StatffPersonBean list, stored by reference without copying, together with an
 * isOps flag.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.StatffPersonBean;

import java.util.List;

public class SelectStaffEvent {
    public List<StatffPersonBean> mStatffPersonBeans;
    public boolean                isOps;

    public SelectStaffEvent(List<StatffPersonBean> mStatffPersonBeans, boolean isOps){
        this.mStatffPersonBeans = mStatffPersonBeans;
        this.isOps              = isOps;
    }
}
