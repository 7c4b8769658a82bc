/*
 * Dialog that asks for the master password and returns it under PASSWORD; PasswordListActivity
 * closes itself on a cancel and otherwise builds its list from the password.
 */
package de.torvedex.safebutnosave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import de.torvedex.safebutmosave.R;

public class EnterPasswordActivity extends Activity {

	/**
	 * Intent extra key under which the entered master password is returned
	 */
	public static final String PASSWORD = "de.torvedex.savebutnosave";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_enter_password);
		// Touches outside the dialog don't close it, so only back or a valid entry ends it.
		setFinishOnTouchOutside(false);
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	/** Returns the entered password if it has at least 8 characters */
	public void storePassword(View v) {
		String password = ((EditText) findViewById(R.id.passwordField)).getText().toString();
		// Seven characters or fewer keep the dialog open with a message; eight or more are
		// returned as typed.
		if(password.length() >= 8) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra(EnterPasswordActivity.PASSWORD, password);
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		} else {
			String text = "Bitte geben sie 8 Zeichen oder mehr ein";
			Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
		}
	}
}
