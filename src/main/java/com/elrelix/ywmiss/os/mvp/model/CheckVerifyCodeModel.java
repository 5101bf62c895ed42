/*
 * Model for the verify-code check contract; it declares no members.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.CheckVerifyCodeContract;

public class CheckVerifyCodeModel implements CheckVerifyCodeContract.Model {
}
