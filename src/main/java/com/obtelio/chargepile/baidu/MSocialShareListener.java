/*
 * Abstract base for share callbacks. Subclasses implement the Frontia listener methods plus
 * onEmailShare, and setShareType only stores the value in a private field.
 */
package com.obtelio.chargepile.baidu;

import com.baidu.frontia.api.FrontiaSocialShareListener;

/** A share listener that also takes an email share and keeps the share type it is given. */
public abstract class MSocialShareListener implements FrontiaSocialShareListener {
	private String shareType;

	public abstract void onEmailShare();

	public void setShareType(String shareType) {
		this.shareType = shareType;
	}
}
