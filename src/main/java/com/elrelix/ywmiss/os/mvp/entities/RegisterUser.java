/*
 * Holds the fields a new-user registration carries, including a role string and a separate
 * NewUserRole object.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class RegisterUser {

    public String name;
    public String pwd;
    public String phone;
    public String company;
    public String dept;
    public String role;
    public NewUserRole roles;
}
