/*
 * Implements TaskImportShowContract.Model with no fields or methods of its own.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.TaskImportShowContract;

public class TaskImportShowModel implements TaskImportShowContract.Model {

}
