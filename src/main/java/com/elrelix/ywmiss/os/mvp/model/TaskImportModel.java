/*
 * Implements TaskImportContract.Model with no fields or methods of its own.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.TaskImportContract;

public class TaskImportModel implements TaskImportContract.Model {

}
