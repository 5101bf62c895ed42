/*
 * Empty model for the user info screen that adds nothing to MyUserInfoContract.Model.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.MyUserInfoContract;

public class MyUserInfoModel implements MyUserInfoContract.Model {

}
