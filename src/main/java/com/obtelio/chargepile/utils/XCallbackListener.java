package com.obtelio.chargepile.utils;

/** A callback: callers call call(), subclasses write callback(). */
public abstract class XCallbackListener {
	protected abstract void callback(Object... obj);

	public void call(Object... obj) {
		callback(obj);
	}
}
