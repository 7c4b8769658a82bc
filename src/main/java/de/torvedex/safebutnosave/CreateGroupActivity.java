package de.torvedex.safebutnosave;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import de.torvedex.safebutmosave.R;

import java.io.File;

/**
 * This class is responsible for the user being able to choose a groupname on creation.
 * The user's input is returned as a String to the activity that started it via
 * {@link #startActivityForResult}
 * @see GroupListActivity
 */
public class CreateGroupActivity extends Activity {

	/**
	 * Schlüssel für den Gruppennamen, der an diese Activity übergeben und von ihr zurückgegeben wird
	 */
	public static final String GROUP = "de.torvedex.savebutnosave.groupName";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_create_group);
		// The dialog closes only through the back key or the store button.
		setFinishOnTouchOutside(false);
		// A name in the intent means an existing group is being renamed, so the field is prefilled
		// with it.
		String formerName = getIntent().getStringExtra(CreateGroupActivity.GROUP);
		if(formerName != null) {
			((EditText) findViewById(R.id.createGroupField)).setText(formerName);
		}
	}

	@Override
	public void onBackPressed() {
		setResult(Activity.RESULT_CANCELED, new Intent());
		finish();
	}

	public void storeGroupString(View v) {
		EditText textfield = (EditText) findViewById(R.id.createGroupField);
		// Empty input keeps the dialog open without any message, and so does a name that can't be a
		// group's file name: one with a path separator or the name of the group list's file.
		String group = textfield.getText().toString();
		if(group != null && !group.equals("") && !group.contains(File.separator) && !group.equals(GroupListActivity.FILENAME)) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra(CreateGroupActivity.GROUP, group);
			// Hands back the position the caller passed in. It is -1 when a new group is created,
			// since no position is sent then.
			resultIntent.putExtra(GroupListActivity.POSITION, getIntent().getIntExtra(GroupListActivity.POSITION, -1));
			setResult(Activity.RESULT_OK, resultIntent);
			finish();
		}
	}
}
