/*
 * Declares an empty contract with no nested roles or members.
 */
package com.elrelix.ywmiss.os.mvp.contract;

public interface PartnerContractUploadContract {

}
