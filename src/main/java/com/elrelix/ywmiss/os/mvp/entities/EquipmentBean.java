/*
 * Plain mutable holder with public fields and no checks; toString lists all four fields, with name
 * in quotes.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 地图上的设备点
 */
public class EquipmentBean {
    public int id;
    public String name;
    public double latitude;
    public double longitude;

    @Override
    public String toString() {
        return "EquipmentBean{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", latitude=" + latitude +
                ", longitude=" + longitude +
                '}';
    }
}
