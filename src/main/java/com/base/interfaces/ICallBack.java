/*
 * Callback with a plain form and a code-carrying form; UpdateUtil passes its noUpdate and
 * downError codes.
 */
package com.base.interfaces;

public interface ICallBack {

	public void execute();
	
	public void execute(int code);
	
}
