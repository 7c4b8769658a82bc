/*
 * Keeps a SiteList that new sites are added to, and raises a site's counter by one per call.
 */
package de.torvedex.safebutnosave;

import android.widget.ArrayAdapter;

public class PasswordController implements Controller {
	SitePasswordArrayAdapter adapter;
	SiteList siteList = new SiteList();
	
	@Override
	public void setAdapter(ArrayAdapter<Site> adapter) {
		this.adapter = (SitePasswordArrayAdapter) adapter;
	}

	@Override
	public void addEntry(String adress, String username) {
		Site newSite = new Site();
		newSite.setAdress(adress);
		newSite.setUsername(username);
		// A new entry starts with counter 1, so the first increment makes it 2.
		newSite.counter = 1;
		siteList.addSite(newSite);
	}

	@Override
	public void counterIncremented(Site site) {
		site.counter += 1;
	}
}
