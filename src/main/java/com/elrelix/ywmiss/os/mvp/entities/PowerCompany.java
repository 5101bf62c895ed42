/*
 * Plain holder for a company record's id, code, name, parent code, full name and type.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class PowerCompany {

    public int id;
    public String code;
    public String name;
    public String parentCode;
    public String allName;
    public String type;


}
