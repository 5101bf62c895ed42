/*
 * Carries a success flag with either a GoodsInfoDetail or an error message. The constructor used
 * decides which field is filled, and the other stays null.
 */
package com.elrelix.ywmiss.os.mvp.event;

import com.elrelix.ywmiss.os.mvp.entities.GoodsInfoDetail;

public class InitGoodDetailEvent {
    public boolean isSuccess;
    public GoodsInfoDetail goodsInfoDetail;
    public String errMsg;

    public InitGoodDetailEvent(boolean isSuccess, GoodsInfoDetail goodsInfoDetail) {
        this.isSuccess = isSuccess;
        this.goodsInfoDetail = goodsInfoDetail;
    }

    public InitGoodDetailEvent(boolean isSuccess, String errMsg) {
        this.isSuccess = isSuccess;
        this.errMsg = errMsg;
    }
}
