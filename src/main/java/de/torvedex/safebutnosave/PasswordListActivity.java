/*
 * Shows the sites of one group and keeps them in a private file named after the group, which
 * arrives as the FILENAME extra. A first start reads the file, then asks for the master password
 * through EnterPasswordActivity with request code 1. Only that result builds the
 * SitePasswordArrayAdapter over sites with the password, and a cancel closes the screen. Request
 * code 2 brings back a site from CreatePasswordActivity and code 3 a new group name from
 * CreateGroupActivity. Each pause writes sites back to the file, and a restart with saved state
 * takes sites and adapter from the Bundle instead.
 */
package de.torvedex.safebutnosave;

import android.app.Activity;
import android.app.ListActivity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.torvedex.safebutmosave.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

public class PasswordListActivity extends ListActivity implements Serializable {

	private static final long serialVersionUID = -3861840965376821059L;
	/**
	 * Bundle keys under which onSaveInstanceState stores the adapter and the site list for
	 * onRestoreInstanceState.
	 */
	private static final String ARRAY_ADAPTER = "de.torvedex.safebutnosave.adapter";
	private static final String LIST = "de.torvedex.safebutnosave.passwordList";
	/**
	 * Intent extra key whose value is the group name, used directly as the name of the file
	 * holding that group's sites.
	 */
	public static final String FILENAME = "de.torvedex.safebutnosave.filename";

	/**
	 * Null until the password dialog returns RESULT_OK or state is restored, so the list stays
	 * empty before that.
	 */
	private SitePasswordArrayAdapter adapter;
	private Controller passwordController;
	/**
	 * List read from the file and handed to the adapter; onPause writes it back, and after
	 * loadSites it is null only when an existing file can't be read.
	 */
	private ArrayList<Site> sites;
	private String nameOfFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_password_list);

		/*  Only when the activity is created for the first time (no saved state) the sites are loaded
		 *  and the master password is requested; a restored activity gets its data in onRestoreInstanceState()
		 */
		TextView t = (TextView) findViewById(android.R.id.empty);
		t.setVisibility(View.INVISIBLE);
		// The file name is the group name passed by GroupListActivity; a restored activity needs it too.
		nameOfFile = this.getIntent().getStringExtra(FILENAME);
		if(savedInstanceState == null) {
			loadSites();
			// The screen closes before anything can be saved over a file that can't be read.
			if(this.sites == null) {
				Toast.makeText(this, "Die Seiten dieser Gruppe konnten nicht gelesen werden", Toast.LENGTH_SHORT).show();
				this.finish();
				return;
			}
			Intent i = new Intent(this, EnterPasswordActivity.class);
			this.startActivityForResult(i, 1);
		}
		// A long press opens the context menu built in onCreateContextMenu; a plain click reaches
		// onListItemClick.
		this.getListView().setLongClickable(true);
		this.getListView().setClickable(true);
		registerForContextMenu(this.getListView());
		t.setVisibility(View.VISIBLE);
	}


	/**
	 * Builds the context menu shown on a long-press on one of the sites.
	 */
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo cmi) {
		super.onCreateContextMenu(menu, v, cmi);
		// The row position indexes sites directly, which holds as long as the adapter shows sites
		// in the same order.
		final int position = ((AdapterView.AdapterContextMenuInfo) cmi).position;
		menu.setHeaderTitle("Optionen zu \"" + sites.get(position).getAdress()+ "\"");
		this.getMenuInflater().inflate(R.menu.list_item_context, menu);
	}
	/**
	 * Either starts the editing-activity for the chosen site or removes the site from the list.
	 */
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId()) {
			case R.id.edit_password : {
				Intent i = new Intent(this, CreatePasswordActivity.class);
				// Edits go through request code 2. The site is removed right after the editor
				// starts, and the site that comes back with RESULT_OK is appended at the end, so
				// an edited site moves to the bottom of the list. CreatePasswordActivity returns
				// the old site when left without saving, so that site is put back rather than
				// lost.
				i.putExtra(CreatePasswordActivity.SITE, this.sites.get(info.position));
				this.startActivityForResult(i, 2);
				adapter.remove(sites.get(info.position));
				return true;
			}
			case R.id.delete_password : {
				// Deletion needs no confirmation and reaches the file at the next onPause.
				adapter.remove(sites.get(info.position));
				return true;
			}
			default : return super.onContextItemSelected(item);
		}
	}
	private void loadSites() {
		try (ObjectInputStream is = new ObjectInputStream(this.openFileInput(nameOfFile))) {
			this.sites = (ArrayList<Site>) is.readObject();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// A group without a file yet starts with an empty list. A file that can't be read stays null
		// and is left as it is.
		if(this.sites == null && !this.getFileStreamPath(nameOfFile).exists()) {
			this.sites = new ArrayList<Site>();
		}
	}
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// Both values must come back for the adapter to be reattached; otherwise the list is
			// left without an adapter.
			sites = (ArrayList<Site>) savedInstanceState.getSerializable(LIST);
			adapter = (SitePasswordArrayAdapter) savedInstanceState.getSerializable(ARRAY_ADAPTER);
			if(sites != null && adapter != null) {
				this.setListAdapter(adapter);
				adapter.notifyDataSetChanged();
			}
			savedInstanceState.clear();
		}
	}
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		ClipboardManager m = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
		// Copies the text the adapter rendered into the row's tPassword view, so the clipboard
		// gets exactly what is shown and nothing is recomputed here.
		ClipData password = ClipData.newPlainText("Passwort", ((TextView)v.findViewById(R.id.tPassword)).getText().toString());
		m.setPrimaryClip(password);
		Toast.makeText(this, "Das Passwort wurde in die Zwischenablage kopiert", Toast.LENGTH_SHORT).show();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.main_activity_actions, menu);
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		if(requestCode == 1/* <--that's an ID for me */) {
			if(resultCode == RESULT_OK) {
				// The master password goes only into the adapter's constructor, and this activity
				// keeps no field holding it.
				adapter = new SitePasswordArrayAdapter(this, R.layout.list_item_password, sites, result.getStringExtra(EnterPasswordActivity.PASSWORD));
				this.setListAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				this.finish();
			}
		} else if(requestCode == 2/* <--that's an ID for me */) {
			if(resultCode == RESULT_OK) {
				adapter.add((Site) result.getSerializableExtra(CreatePasswordActivity.SITE));
				adapter.notifyDataSetChanged();
			}
		} else if(requestCode == 3/* <-- also my very own ID*/) {
			if(resultCode == Activity.RESULT_OK) {
				// The new name is appended to the group list file without checking for an existing
				// group of the same name. A fresh GroupListActivity is then started to show it,
				// and this screen closes.
				ArrayList<String> groups = loadGroupList();
				groups.add(result.getStringExtra(CreateGroupActivity.GROUP));
				saveGroupList(groups);
				Intent i = new Intent(this, GroupListActivity.class);
				this.startActivity(i);
				this.finish();
			}
		}
	}
	/**
	 * Same fallback as GroupListActivity: a missing or unreadable file yields a list holding only
	 * "default".
	 */
	private ArrayList<String> loadGroupList() {
		ArrayList<String> groups = null;
		try {
			ObjectInputStream is = new ObjectInputStream(this.openFileInput(GroupListActivity.FILENAME));
			groups = (ArrayList<String>) is.readObject();
			is.close();
		} catch (StreamCorruptedException e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		if(groups == null) {
			groups = new ArrayList<String>();
			groups.add("default");
		}
		return groups;
	}
	/**
	 * Replaces the whole group list file; failures are only printed.
	 */
	private void saveGroupList(ArrayList<String> groups) {
		try {
			ObjectOutputStream os = new ObjectOutputStream(this.openFileOutput(GroupListActivity.FILENAME, Context.MODE_PRIVATE));
			os.writeObject(groups);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onSaveInstanceState(Bundle out) {
		super.onSaveInstanceState(out);
		// The list and the adapter both go into the Bundle as Serializable values.
		out.putSerializable(PasswordListActivity.LIST, sites);
		out.putSerializable(PasswordListActivity.ARRAY_ADAPTER, this.adapter);
	}
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Each pause overwrites the group's file with sites, and this is the only place here
			// where additions, edits and deletions are saved.
			ObjectOutputStream os = new ObjectOutputStream(this.openFileOutput(nameOfFile, Context.MODE_PRIVATE));
			os.writeObject(sites);
			os.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		switch(id) {
			// Request code 2 is shared with editing, so onActivityResult treats a new site and an
			// edited one alike.
			case R.id.actionBarAdd : startCreatePassword(); break;
			case R.id.create_group_from_password : startCreateGroup(); break;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Method that starts the {@link CreatePasswordActivity} which will build up the site that should be added to the site list
	 */
	private void startCreatePassword() {
		Intent i = new Intent(this, CreatePasswordActivity.class);
		this.startActivityForResult(i, 2);
	}
	private void startCreateGroup() {
		Intent i = new Intent(this, CreateGroupActivity.class);
		this.startActivityForResult(i, 3);
	}
}
