/*
 * Keeps sites in insertion order in a singly linked chain of SiteBox nodes, appending at the tail
 * and reading by index by walking from first.
 */
package de.torvedex.safebutnosave;

import java.io.Serializable;

//speichert die Seiten als Boxen einer verketteten Liste

public class SiteList implements Serializable {

	static final long serialVersionUID = 1L;
	SiteBox first = null;
	
	public void addSite(Site site) {
		if (first == null) {
			first = new SiteBox(site);
		}
		else {
			boolean searching = true;
			SiteBox current = first;
			// After linking the new box, current steps onto it and the flag ends the loop.
			while (searching) {
				if (current.getNext() == null) {
					current.setNext(new SiteBox(site));
					searching = false;
				}
				current = current.getNext();
			}
		}
	}
	
	public Site getSite(int pos) throws IndexOutOfBoundsException {
		SiteBox current = first;
		// An empty list, or a pos past the end (a negative pos too), throws.
		if (current == null) throw new IndexOutOfBoundsException();
		for(int i = 0; i != pos; i++) {
			if (current.getNext() == null) throw new IndexOutOfBoundsException();
			else current = current.getNext();
		}
		
		return current.getSite();		
	}
	
}
