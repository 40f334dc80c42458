/*
 * Callback with two outcomes, onConfirm and onCancel, chosen by the caller.
 */
package com.cf.xinmanhua.callback;

public interface ActionListener {
	public void onConfirm();
	public void onCancel();
}
