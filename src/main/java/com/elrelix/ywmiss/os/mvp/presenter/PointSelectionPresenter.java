/*
 * Presenter for point selection. Each request goes to a single PointSelectionModel: adding a point
 * with a type, force-adding one, searching around a coordinate within a radius or by name, and
 * deleting by position. None of these return a result; getList returns the model's EquipmentBean
 * list.
 */
package com.elrelix.ywmiss.os.mvp.presenter;

import com.elrelix.ywmiss.os.mvp.base.BasePresenter;
import com.elrelix.ywmiss.os.mvp.contract.PointSelectionContract;
import com.elrelix.ywmiss.os.mvp.entities.EquipmentBean;
import com.elrelix.ywmiss.os.mvp.entities.locationBody;
import com.elrelix.ywmiss.os.mvp.model.PointSelectionModel;

import java.util.List;

public class PointSelectionPresenter extends BasePresenter<PointSelectionContract.View> implements PointSelectionContract.Presenter {
    private PointSelectionModel pointSelectionModel;
    public PointSelectionPresenter(PointSelectionContract.View view) {
        super(view);
        pointSelectionModel=new PointSelectionModel();

    }

    @Override
    public void Point(locationBody Point, int type) {
        pointSelectionModel.addPoint(Point,type);
    }

    @Override
    public void PointForce(locationBody Point) {
        pointSelectionModel.addPointForce(Point);
    }

    /**
     * Longitude and latitude are boxed Doubles passed on unchanged, and radius is forwarded as
     * given, so its unit is whatever the model expects.
     */
    @Override
    public void PointByDance(Double longitude, Double latitude, int radius) {
        pointSelectionModel.getPointByDance(longitude,latitude,radius);
    }

    @Override
    public void PointByName(String name) {
        pointSelectionModel.getPointByName(name);
    }

    @Override
    public void deletePoint(int postion) {
       pointSelectionModel.deletePoint(postion);
    }

    public List<EquipmentBean> getList(){
      return  pointSelectionModel.getEquipmentBeans();
    }
}
