/*
 * Model for the cancel-user contract; it declares no members.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.CancelUserContract;

public class CancelUserModel implements CancelUserContract.Model {
}
