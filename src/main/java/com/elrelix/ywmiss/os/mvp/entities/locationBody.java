/*
 * Request body for adding or editing a map point; which constructor is used decides whether an id
 * is sent.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 新增/修改地图点的请求体
 */
public class locationBody {
    /**
     * Boxed Integer, so it stays null with the three-argument constructor; the four-argument
     * constructor boxes the int it is given.
     */
    public Integer id;    //修改时的点id，新增时不传
    public String name;
    public String longitude;
    public String latitude;

    public locationBody(String name, String longitude, String latitude) {
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }

    public locationBody(int id, String name, String longitude, String latitude) {
        this.id = id;
        this.name = name;
        this.longitude = longitude;
        this.latitude = latitude;
    }
}
