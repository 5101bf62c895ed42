/*
 * No constructor, so isSuccess starts false until assigned.
 */
package com.elrelix.ywmiss.os.mvp.event;

public class SignCardListEvent {
    public boolean isSuccess;
}
