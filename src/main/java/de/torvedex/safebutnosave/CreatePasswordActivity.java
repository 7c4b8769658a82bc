/*
 * Lets the user enter or edit a site's address, user name and password length, and hands the
 * result back to the caller as a serialized Site under SITE. Saving builds a new Site. Leaving the
 * screen any other way returns the site it was opened with, or a cancel when it was opened empty.
 */
package de.torvedex.safebutnosave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Toast;

import de.torvedex.safebutmosave.R;

import java.io.Serializable;

/**
 * This Class is the GUI to create new site-entries with all information a site needs.
 */
public class CreatePasswordActivity extends Activity implements Serializable{

	/** Generated ID */
	private static final long serialVersionUID = -2337338466784720989L;

	/** Intent extra key for the site passed to and returned from this activity */
	public static final String SITE = "de.torvedex.safebutnosave.CreatePasswordActivity.returnedSite";
	
	/**
	 * The site passed in for editing; onPause returns it unchanged, so an abandoned edit gives
	 * back the original.
	 */
	Site backup = null;

	/** NumberPicker for length of password to be generated */
	private NumberPicker lengthPicker;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_password);
		Site siteGiven = (Site) getIntent().getSerializableExtra(SITE);
		lengthPicker = (NumberPicker) findViewById(R.id.numberPicker1);
		// Password lengths can only be picked from 4 to 12.
		lengthPicker.setMinValue(4);
		lengthPicker.setMaxValue(12);
		if (siteGiven != null) {
			EditText username = (EditText) findViewById(R.id.tUsername);
			EditText adress = (EditText) findViewById(R.id.tAdress);
			// A null or empty stored user name leaves the field as the layout has it.
			if(siteGiven.getUsername() != null && !siteGiven.getUsername().equals("")) {
				username.setText(siteGiven.getUsername());
			}
			String givenAdress = siteGiven.getAdress();
			adress.setText(givenAdress);
			setTitle(givenAdress + " bearbeiten");
			backup = siteGiven;
			lengthPicker.setValue(siteGiven.getLength());
		} else {
			setTitle("Seite eintragen");
		}
	}
	/**
	 * Any pause sets this result and finishes, so the screen never stays behind another one:
	 * RESULT_OK with the original site when editing, RESULT_CANCELED with a null extra otherwise.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Intent resultIntent = new Intent();
		resultIntent.putExtra(CreatePasswordActivity.SITE, backup);
		int resultCode = Activity.RESULT_CANCELED;
		if(backup != null) {
			resultCode = Activity.RESULT_OK;
		}
		setResult(resultCode, resultIntent);
		finish();
	}

	/**
	 * Sends an Intent containing the site
	 * @param v the clicked view
	 */
	public void finishActivity(View v) {
		// A fresh Site is built from the fields, with only address, user name and length set, so
		// nothing else carries over from an edited site.
		Site s = new Site();
		String adress = ((EditText) findViewById(R.id.tAdress)).getText().toString();
		// An empty address keeps the screen open with a message and returns nothing.
		if(!adress.equals("")) {
			s.setAdress(adress);

			String name = ((EditText) findViewById(R.id.tUsername)).getText().toString();
			s.setUsername(name);
			s.setLength(lengthPicker.getValue());

			Intent intent = new Intent();
			intent.putExtra(SITE, s);
			setResult(RESULT_OK, intent);
			this.finish();
		} else {
			Toast toast = Toast.makeText(this, "Du musst eine Adresse eintragen!", Toast.LENGTH_SHORT);
			toast.show();
		}
	}
}
