package de.torvedex.safebutnosave;

import java.io.Serializable;

/**
 * A web site whose password is computed from the master password, its address, its counter and
 * its length.
 */
public class Site implements Serializable {

	private static final long serialVersionUID = 1L;
	private String adress;
	private String username;
	private int length;
	/** Raised and lowered by the list's buttons; it changes the computed password. */
	int counter;

	public String getAdress() {
		return adress;
	}

	public void setAdress(String adress) {
		this.adress = adress;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public int getLength() {
		return length;
	}

	public void setLength(int length) {
		this.length = length;
	}
}
