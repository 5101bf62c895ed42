/*
 * Pairs a step user's numeric id with their display name, both set at construction.
 */
package com.elrelix.ywmiss.os.mvp.entities;

public class ProcedureStepUser {

    public int stepUserId;
    public String stepUserName;

    public ProcedureStepUser(int userId, String userName) {
        stepUserId = userId;
        stepUserName = userName;
    }
}
