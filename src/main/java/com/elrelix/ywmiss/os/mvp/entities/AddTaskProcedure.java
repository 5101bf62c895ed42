/*
 * Pairs an AddTask detail, initially null, with an initially empty steps list.
 */
package com.elrelix.ywmiss.os.mvp.entities;

import java.util.ArrayList;
import java.util.List;

public class AddTaskProcedure {

    public AddTask detail;
    public List<ProcedureStepUser> steps = new ArrayList<>();
}
