/*
 * Holds one Site and a link to the next box, one node of a singly linked list; next stays null on
 * the last box.
 */
package de.torvedex.safebutnosave;

import java.io.Serializable;

//eine Box der verketteten Liste in SiteList

public class SiteBox implements Serializable {

	static final long serialVersionUID = 1L;
	private Site site;
	private SiteBox next = null;

	public SiteBox(Site site) {
		this.site = site;
	}

	public Site getSite() {
		return site;
	}

	public SiteBox getNext() {
		return next;
	}

	public void setNext(SiteBox next) {
		this.next = next;
	}
}
