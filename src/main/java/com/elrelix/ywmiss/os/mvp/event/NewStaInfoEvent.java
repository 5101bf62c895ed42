/*
 * Reports a NewStaInfo result as a success flag, a message, an isOther marker and optionally a
 * tree node to expand; four constructors cover the combinations.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.unnamed.b.atv.model.TreeNode;

public class NewStaInfoEvent {
    /**
     * Both boxed flags start at false, so constructors that omit isOther leave it false rather
     * than null.
     */
    public Boolean     isOther     = false;
    public Boolean     isSuccess   = false;
    public String      mes;
    public TreeNode    expendNode;

    public NewStaInfoEvent(Boolean isOther, Boolean isSuccess, String mes){
        this.isOther   = isOther;
        this.isSuccess = isSuccess;
        this.mes       = mes;
    }

    public NewStaInfoEvent(Boolean isOther, Boolean isSuccess, String mes, TreeNode expendNode){
        this.isOther   = isOther;
        this.isSuccess = isSuccess;
        this.mes       = mes;
        this.expendNode = expendNode;
    }

    /**
     * Leaves isOther at its false default and expendNode null.
     */
    public NewStaInfoEvent(Boolean isSuccess, String mes){
        this.isSuccess = isSuccess;
        this.mes       = mes;
    }

    public NewStaInfoEvent(Boolean isSuccess, String mes, TreeNode expendNode){
        this.isSuccess  = isSuccess;
        this.mes        = mes;
        this.expendNode = expendNode;
    }
}
