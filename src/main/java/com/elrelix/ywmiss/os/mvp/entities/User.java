/*
 * Login account record with public fields. Its natural order puts the most recent login first, so
 * sorting a list of users needs no comparator.
 */
package com.elrelix.ywmiss.os.mvp.entities;

/**
 * 登录用户
 */
public class User implements Comparable<User> {
    public long userId;
    public String token;
    public String phone;
    public String name;
    public String company;
    public String password;
    public String loginTime;    //最近登录时间 yyyy-MM-dd HH:mm:ss
    public String role;
    public NewUserRole roles;

    /**
     * 按最近登录时间倒序排列
     */
    @Override
    public int compareTo(User o) {
        // Compares the argument to this, which reverses the order. The fixed-width time format
        // makes string order match time order, so a later login sorts earlier. Both users need a
        // non-null loginTime.
        return o.loginTime.compareTo(loginTime);
    }

    @Override
    public String toString() {
        // password is left out of this text.
        return "User{" +
                "userId=" + userId +
                ", token='" + token + '\'' +
                ", phone='" + phone + '\'' +
                ", name='" + name + '\'' +
                ", company='" + company + '\'' +
                ", loginTime='" + loginTime + '\'' +
                ", role='" + role + '\'' +
                ", roles=" + roles +
                '}';
    }
}
