/*
 * Robolectric tests of the launcher's group list, driven through the steps in AppSteps: adding a
 * group via the menu and CreateGroupActivity, renaming and deleting through a row's context menu,
 * and opening a group. Each group's sites live in a private app file named after the group, so
 * renames and deletes are checked on those files too.
 */
package de.torvedex.safebutnosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import de.torvedex.safebutmosave.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

public class GroupListActivityTest extends AppSteps {

	@Test
	public void startShowsDefaultGroup() throws Exception {
		GroupListActivity a = launch().get();
		assertEquals(1, a.getListAdapter().getCount());
		// A fresh start shows the single group default.
		assertEquals("default", shown(a, 0, R.id.tGroupName));
	}

	@Test
	public void createGroupAppendsNewNamesOnly() throws Exception {
		GroupListActivity a = launch().get();
		addGroup(a, "Arbeit");
		addGroup(a, "Arbeit");
		// A second add of the same name is refused with a toast and leaves the list unchanged.
		assertEquals("Diese Gruppe existiert bereits", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("default", "Arbeit"), items(a));

		menu(a, R.id.group_add);
		// An empty name keeps the dialog open instead of finishing it.
		assertFalse(answer(a, CreateGroupActivity.class, R.id.createGroupField, "").isFinishing());
	}

	@Test
	public void renameMovesTheSitesFile() throws Exception {
		writeSites("default");
		GroupListActivity a = launch().get();
		contextMenu(a, 0, EDIT);
		CreateGroupActivity dialog = next(a, CreateGroupActivity.class).get();
		// The edit dialog starts with the current name filled in.
		assertEquals("default", ((EditText) dialog.findViewById(R.id.createGroupField)).getText().toString());
		rename(a, 0, "Privat");
		assertEquals(Arrays.asList("Privat"), items(a));
		// Renaming moves the group's file: the old file is gone and the sites are read back from
		// the file with the new name.
		assertFalse(context.getFileStreamPath("default").exists());
		Site site = ((ArrayList<Site>) new ObjectInputStream(context.openFileInput("Privat")).readObject()).get(0);
		assertEquals("example.com", site.getAdress());

		addGroup(a, "Arbeit");
		rename(a, 1, "Privat");
		// Renaming to a name another group already has is refused with the same toast.
		assertEquals("Diese Gruppe existiert bereits", ShadowToast.getTextOfLatestToast());
		assertEquals(Arrays.asList("Privat", "Arbeit"), items(a));

		contextMenu(a, 1, EDIT);
		// A name holding a slash is not accepted, so the dialog stays open.
		assertFalse(answer(a, CreateGroupActivity.class, R.id.createGroupField, "Arbeit/alt").isFinishing());
	}

	@Test
	public void deleteRemovesNameAndFile() throws Exception {
		writeSites("default");
		GroupListActivity a = launch().get();
		contextMenu(a, 0, DELETE);
		assertEquals(0, a.getListAdapter().getCount());
		assertFalse(context.getFileStreamPath("default").exists());
	}

	@Test
	public void groupsAreKeptAcrossRestart() throws Exception {
		ActivityController<GroupListActivity> c = launch();
		addGroup(c.get(), "Arbeit");
		// Destroying and relaunching shows that the group names are stored, not only held in
		// memory.
		c.pause().stop().destroy();
		assertEquals(Arrays.asList("default", "Arbeit"), items(launch().get()));
	}

	@Test
	public void tapOpensThePasswordListOfThatGroup() throws Exception {
		GroupListActivity a = launch().get();
		addGroup(a, "Arbeit");
		a.getListView().performItemClick(row(a, 1), 1, 1);
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(PasswordListActivity.class.getName(), i.getComponent().getClassName());
		// The tapped group's name reaches the password list as the FILENAME extra.
		assertEquals("Arbeit", i.getStringExtra(PasswordListActivity.FILENAME));
	}

	private void addGroup(GroupListActivity a, String name) {
		menu(a, R.id.group_add);
		// The dialog's result must be handed to the list with back, as Android would do after the
		// dialog finishes.
		back(a, answer(a, CreateGroupActivity.class, R.id.createGroupField, name));
	}

	private void rename(GroupListActivity a, int position, String name) {
		contextMenu(a, position, EDIT);
		back(a, answer(a, CreateGroupActivity.class, R.id.createGroupField, name));
	}

	private void writeSites(String group) throws Exception {
		Site site = new Site();
		site.setAdress("example.com");
		ArrayList<Site> sites = new ArrayList<Site>();
		sites.add(site);
		// Writes a one-site list, serialized the way the app reads it, into a file named after the
		// group; mode 0 makes it private to the app.
		new ObjectOutputStream(context.openFileOutput(group, 0)).writeObject(sites);
	}
}
