/*
 * Keeps the report photo list, seeded with one add-image placeholder, and the two result choices
 * for an on-site patrol; initData builds both, and the getters return the live lists.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.R;
import com.elrelix.ywmiss.os.mvp.contract.PatrolBayTerminalContract;
import com.elrelix.ywmiss.os.mvp.entities.ContractPhotoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 现场巡检Model实现
 */
public class PatrolBayTerminalModel implements PatrolBayTerminalContract.Model {

    /**
     * 需要汇报的照片列表
     */
    private List<ContractPhotoBean> reportPhotoBeanList = new ArrayList<>();
    private ArrayList<String> resultOptionList = new ArrayList<>();
    /**
     * Limit of 2 that nothing in this class enforces; addPhoto appends without checking it.
     */
    public int maxPhotoNum = 2;

    @Override
    public void initData() {
        addDefaultPhoto();
        initResultOptionList();
    }

    private void initResultOptionList() {
        // Cleared first so that calling initData again does not duplicate the two choices.
        resultOptionList.clear();
        resultOptionList.add("正常");
        resultOptionList.add("故障");
    }

    @Override
    public List<ContractPhotoBean> getPhotoList() {
        return reportPhotoBeanList;
    }

    /**
     * 添加默认照片
     */
    public void addDefaultPhoto() {
        reportPhotoBeanList.add(new ContractPhotoBean(null, R.mipmap.ic_addimage));
    }

    /**
     * 删除默认照片
     */
    public void deleteDefaultPhoto() {
        // Placeholders carry a positive resId while addPhoto entries use 0, and this test
        // separates the two.
        for (int i = 0; i < reportPhotoBeanList.size(); i++) {
            if (reportPhotoBeanList.get(i).resId > 0) {
                reportPhotoBeanList.remove(i);
            }
        }
    }

    /**
     * 添加照片
     *
     * @param filePath 照片路径
     */
    public void addPhoto(String filePath) {
        reportPhotoBeanList.add(new ContractPhotoBean(filePath, 0));
    }

    @Override
    public ArrayList<String> getResultOptionList() {
        return resultOptionList;
    }
}
