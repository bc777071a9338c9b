/*
 * Leaves execute() empty, so subclasses only handle the code-carrying update result.
 */
package com.base.interfaces;

public abstract class UpdateErrorCallBack implements ICallBack {

	@Override
	public void execute() {
	}
}
