package de.torvedex.safebutnosave;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.torvedex.safebutmosave.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.StreamCorruptedException;
import java.util.ArrayList;

/**
 * Zeigt die Liste der Gruppen an; die Seiten jeder Gruppe werden in einer Datei mit dem
 * Namen der Gruppe gespeichert.
 */
public class GroupListActivity extends ListActivity {

	/** Constant that exposes the FILENAME in which the List of groups is stored */
	static final String FILENAME = "Gruppen";
	/** Stringconstant to put the position of the modified sitegroup into the intent for onActivityResult() */
	static final String POSITION = "de.torvedex.safebutnosave.position";
	/** Field containing the names of the different groups */
	private ArrayList<String> groups;
	/** Adapter configuring the List of strings properly for using him in the listview of the activity */
	private ArrayAdapter<String> adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_list);
		loadGroups();
		registerForContextMenu(this.getListView());
	}

	/**
	 * This method is called to handle every click onto one of the elements of the ListView and
	 * opens the password list of the clicked group
	 * @param l Listview, never mind it
	 * @param view View, never mind it
	 * @param position the position of the clicked item
	 * @param id row ID of the clicked item
	 */
	@Override
	public void onListItemClick(ListView l, View view, int position, long id) {
		Intent i = new Intent(this, PasswordListActivity.class);
		// The group name is used directly as the name of the file holding that group's sites.
		i.putExtra(PasswordListActivity.FILENAME, groups.get(position));
		this.startActivity(i);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.group, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		//noinspection SimplifiableIfStatement
		if (id == R.id.action_settings) {
			return true;
		}
		switch(id) {
			case R.id.group_add : startCreateGroup(); break;
		}
		return super.onOptionsItemSelected(item);
	}

	private void startCreateGroup() {
		Intent i = new Intent(this, CreateGroupActivity.class);
		// Request code 2 means creating a group; onActivityResult matches on it.
		this.startActivityForResult(i, 2/* <--that's an ID for me */);
	}

	/**
	 * Callback from the result of one of the other Activites started via {@link #startActivityForResult} <br>
	 * <ul>
	 * {@link #startCreateGroup()} <br>
	 * -> this method adds the group to the group-list if there isn't one of the same name <br>
	 * -> this method shows a {@link Toast} if there is one of the same name <br>
	 * renaming a group <br>
	 * -> this method moves the group's sites into a file with the new name <br>
	 * </ul>
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent result) {
		if(requestCode == 1/* <--that's an ID for me */) {
			if(resultCode == Activity.RESULT_OK) {
				adapter = new ArrayAdapter<String>(this, R.layout.list_item_group, groups);
				this.setListAdapter(adapter);
				adapter.notifyDataSetChanged();
			} else {
				this.finish();
			}
		} else if(requestCode == 2/* <--that's an ID for me */) {
			if(resultCode == RESULT_OK) {
				// Names must be unique because each name is also a file name. The adapter wraps
				// groups, so adding to it also extends groups.
				if(!groups.contains(result.getStringExtra(CreateGroupActivity.GROUP))) {
					adapter.add(result.getStringExtra(CreateGroupActivity.GROUP));
				} else {
					Toast.makeText(this, "Diese Gruppe existiert bereits", Toast.LENGTH_SHORT).show();
				}
			}
		} else if(requestCode == 3/* <-- also my very own ID*/) {
			if(resultCode == Activity.RESULT_OK) {
				String resultString = result.getStringExtra(CreateGroupActivity.GROUP);
				if(!groups.contains(resultString)) {
					// Position of the renamed group, sent with request code 3 from
					// onContextItemSelected.
					int position = result.getIntExtra(GroupListActivity.POSITION, -1);
					try {
						// Copies the sites to a file under the new name, then deletes the old
						// file. If the group was never opened, it has no file: reading fails, is
						// only printed, and just the name changes.
						ObjectInputStream is = new ObjectInputStream(this.openFileInput(groups.get(position)));
						ArrayList<Site> siteList = (ArrayList<Site>) is.readObject();
						is.close();
						ObjectOutputStream os = new ObjectOutputStream(this.openFileOutput(resultString, Context.MODE_PRIVATE));
						os.writeObject(siteList);
						os.close();
						this.deleteFile(groups.get(position));
					} catch (OptionalDataException e) {
						e.printStackTrace();
					} catch (StreamCorruptedException e) {
						e.printStackTrace();
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					// Remove, then insert at the same index, keeps the group's place in the list.
					adapter.remove(groups.get(position));
					adapter.insert(resultString, position);
				} else {
					Toast.makeText(this, "Diese Gruppe existiert bereits", Toast.LENGTH_SHORT).show();
				}
			}
		}
	}

	/** Loads the list of groups, or creates one with a "default" group if none could be read */
	private void loadGroups() {
		// Starts at null so any read failure falls through to the default list below.
		this.groups = null;
		try {
			ObjectInputStream is = new ObjectInputStream(this.openFileInput(GroupListActivity.FILENAME));
			this.groups = (ArrayList<String>) is.readObject();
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
		// On first run or with an unreadable file, there is a single "default" group.
		if(this.groups == null) {
			this.groups = new ArrayList<String>();
			this.groups.add("default");
		}

		// The adapter is backed by groups itself. Its add and remove calls change the list that
		// onPause writes.
		adapter = new ArrayAdapter<String>(this, R.layout.list_item_group, R.id.tGroupName, groups);
		this.setListAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Saves the list of groups before the activity is paused.
	 */
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Rewrites the whole group file on every pause.
			ObjectOutputStream os = new ObjectOutputStream(this.openFileOutput(GroupListActivity.FILENAME, Context.MODE_PRIVATE));
			os.writeObject(groups);
			os.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo cmi) {
		super.onCreateContextMenu(menu, v, cmi);
		final int position = ((AdapterView.AdapterContextMenuInfo) cmi).position;
		menu.setHeaderTitle("Optionen zu \"" + groups.get(position) + "\"");
		this.getMenuInflater().inflate(R.menu.list_item_context, menu);
	}
	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		final AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		switch(item.getItemId()) {
			case R.id.edit_password : {
				// Request code 3 means rename. The current name and position go along so the
				// result can find the entry.
				Intent i = new Intent(this, CreateGroupActivity.class);
				i.putExtra(CreateGroupActivity.GROUP, groups.get(info.position));
				i.putExtra(GroupListActivity.POSITION, info.position);
				this.startActivityForResult(i, 3/* <--that's an ID for me */);
				return true;
			}
			case R.id.delete_password : {
				// The file is deleted first while the name is still in the list. The adapter then
				// removes it from groups.
				this.deleteFile(groups.get(info.position));
				adapter.remove(groups.get(info.position));
				return true;
			}
			default : return super.onContextItemSelected(item);
		}
	}
}
