/*
 * Plain holder for a device token record with its expiry and update times.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class TokenBean{

    public long id;
    public String deviceId;
    public String token;
    public long userId;
    public String expireTime;
    public String updateTime;
}
