/*
 * Model for the idea feedback contract; it declares no members.
 */
package com.elrelix.ywmiss.os.mvp.model;

import com.elrelix.ywmiss.os.mvp.contract.IdeaFeedBackContract;

public class IdeaFeedBackModel implements IdeaFeedBackContract.Model{
}
