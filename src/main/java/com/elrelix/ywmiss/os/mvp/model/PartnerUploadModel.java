/*
 * Holds the photos for six partner documents, each in its own list that initData seeds with one
 * add-image placeholder. The lists are registered under the string keys below in one map, and a
 * second map gives each key its photo limit, so a document's photos and its limit are looked up
 * with the same key. A third map for adapters starts empty and is only exposed here, never filled.
 * The getters return the live maps, so callers share and change this state.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.adapter.PhotoAdapter;
import com.elrelix.ywmiss.os.mvp.contract.PartnerUploadContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PartnerUploadModel implements PartnerUploadContract.Model {

    private List<ContractPhotoBean> statementPhotoBeanList = new ArrayList<>();
    private List<ContractPhotoBean> invitationLetterPhotoBeanList = new ArrayList<>();
    private List<ContractPhotoBean> gatheringAuthPhotoBeanList = new ArrayList<>();
    private List<ContractPhotoBean> invoicePhotoBeanList = new ArrayList<>();
    private List<ContractPhotoBean> outboundPhotoBeanList = new ArrayList<>();
    private List<ContractPhotoBean> purchaseContractPhotoBeanList = new ArrayList<>();
    /**
     * LinkedHashMap keeps insertion order, so iteration yields statement, invitationLetter,
     * gatheringAuth, invoice, outbound, purchaseContract, the order initData puts them in.
     */
    private Map<String, List<ContractPhotoBean>> photoBeanList = new LinkedHashMap<>();
    private Map<String, PhotoAdapter> photoAdapterMap = new HashMap<>();
    /**
     * Empty until initData runs; before that a lookup returns null for any key.
     */
    private Map<String, Integer> maxPhotoNumMap = new HashMap<>();
    
    public static final String statementKey = "statement";
    public static final String invitationLetterKey = "invitationLetter";
    public static final String gatheringAuthKey = "gatheringAuth";
    public static final String invoiceKey = "invoice";
    public static final String outboundKey = "outbound";
    public static final String purchaseContractKey = "purchaseContract";

    @Override
    public void initData() {
        // Each list starts with one placeholder entry that has a null path and a drawable id.
        statementPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        invitationLetterPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        gatheringAuthPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        invoicePhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        outboundPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        purchaseContractPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
        photoBeanList.put(statementKey, statementPhotoBeanList);
        photoBeanList.put(invitationLetterKey, invitationLetterPhotoBeanList);
        photoBeanList.put(gatheringAuthKey, gatheringAuthPhotoBeanList);
        photoBeanList.put(invoiceKey, invoicePhotoBeanList);
        photoBeanList.put(outboundKey, outboundPhotoBeanList);
        photoBeanList.put(purchaseContractKey, purchaseContractPhotoBeanList);
        maxPhotoNumMap.put(statementKey, 1);
        maxPhotoNumMap.put(invitationLetterKey, 1);
        maxPhotoNumMap.put(gatheringAuthKey, 1);
        maxPhotoNumMap.put(invoiceKey, 1);
        maxPhotoNumMap.put(outboundKey, 1);
        // The purchase contract allows 10 photos; every other document allows 1.
        maxPhotoNumMap.put(purchaseContractKey, 10);
    }

    @Override
    public Map<String, List<ContractPhotoBean>> getData() {
        return photoBeanList;
    }

    @Override
    public Map<String, PhotoAdapter> getPhotoAdapterMap() {
        return photoAdapterMap;
    }

    @Override
    public Map<String, Integer> getMaxPhotoNumMap() {
        return maxPhotoNumMap;
    }

}
