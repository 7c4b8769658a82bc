/*
 * Operations PasswordController implements: taking the adapter, adding an entry and incrementing a
 * site's counter.
 */
package de.torvedex.safebutnosave;

import android.widget.ArrayAdapter;

public interface Controller {
	public void setAdapter(ArrayAdapter<Site> adapter);
	public void addEntry(String adress, String username);
	public void counterIncremented(Site site);
}
