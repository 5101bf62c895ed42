/*
 * Stands as the reset-password contract's model and adds no members.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.ResetPasswordContract;

public class ResetPasswordModel implements ResetPasswordContract.Model {
}
