/*
 * Leaves execute(int) empty, so subclasses only implement the no-argument close callback.
 */
package com.base.interfaces;

public abstract class CloseLuaCallBack implements ICallBack {

	@Override
	public void execute(int code){
	}
}
