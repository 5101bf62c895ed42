/*
 * Carries a success flag with either a list of Dict entries or a message. Each constructor fills
 * one of them and leaves the other null.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.Dict;

import java.util.List;

public class DictDataEvent {
    public boolean isSuccess;
    public List<Dict> dicts;
    public String msg;

    public DictDataEvent(boolean isSuccess,String msg) {
        this.isSuccess = isSuccess;
        this.msg = msg;
    }
    
    public DictDataEvent(boolean isSuccess, List<Dict> dicts) {
        this.isSuccess = isSuccess;
        this.dicts = dicts;
    }
}
