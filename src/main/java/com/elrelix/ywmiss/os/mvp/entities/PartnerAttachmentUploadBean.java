/*
 * Holds an id and six lists of attachment strings that are submitted together for one partner
 * deliverable; toString prints each list in declaration order for logging.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.ArrayList;
import java.util.List;

/**
 *合作方在提交成果时候的参数
 */
public class PartnerAttachmentUploadBean {
    public int id;
    /**
     * Every list starts empty rather than null, so callers can add to any of them directly, and an
     * untouched list prints as [] in toString.
     */
    public List<String> statements = new ArrayList<>();
    public List<String> moneyPleaseLetter = new ArrayList<>();
    public List<String> warrant = new ArrayList<>();
    public List<String> purchaseContract = new ArrayList<>();
    public List<String> bill = new ArrayList<>();
    public List<String> deliveryLetter = new ArrayList<>();


    @Override
    public String toString() {
        return "PartnerAttachmentUploadBean{" +
                "id=" + id +
                ", statements=" + statements +
                ", moneyPleaseLetter=" + moneyPleaseLetter +
                ", warrant=" + warrant +
                ", purchaseContract=" + purchaseContract +
                ", bill=" + bill +
                ", deliveryLetter=" + deliveryLetter +
                '}';
    }
}
