/*
 * Robolectric tests of the password list of one group, each opened from the launcher's default
 * group through openDefaultGroup. The list first asks for the master password in
 * EnterPasswordActivity; unlock answers with MASTER and hands the result back, after which sites
 * are added or edited through CreatePasswordActivity and shown with their computed passwords. The
 * file named after the group is read back to check what the list saved.
 */
package de.torvedex.safebutnosave;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.NumberPicker;

import de.torvedex.safebutmosave.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ObjectInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

public class PasswordListActivityTest extends AppSteps {
	/**
	 * Nine characters, enough for the eight-character minimum checked below.
	 */
	static final String MASTER = "geheim123";

	@Test
	public void masterPasswordNeedsEightCharacters() throws Exception {
		ActivityController<PasswordListActivity> c = openDefaultGroup();
		PasswordListActivity list = c.get();
		// Four characters are too few, so the dialog shows a toast and stays open.
		EnterPasswordActivity dialog = answer(list, EnterPasswordActivity.class, R.id.passwordField, "kurz");
		assertEquals("Bitte geben sie 8 Zeichen oder mehr ein", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isFinishing());
		dialog.onBackPressed();
		back(list, dialog);
		// Backing out of the password dialog instead finishes the whole list.
		assertTrue(list.isFinishing());
	}

	@Test
	public void addSiteShowsItsPassword() throws Exception {
		PasswordListActivity list = unlock(openDefaultGroup());
		menu(list, R.id.actionBarAdd);
		CreatePasswordActivity editor = next(list, CreatePasswordActivity.class).get();
		assertEquals("Seite eintragen", editor.getTitle().toString());
		press(editor);
		// An empty address is refused with a toast and the editor stays open.
		assertEquals("Du musst eine Adresse eintragen!", ShadowToast.getTextOfLatestToast());
		assertFalse(editor.isFinishing());

		fill(editor, "www.example.com", "bob", 10);
		back(list, editor);
		assertEquals("www.example.com", shown(list, 0, R.id.tAdresse));
		assertEquals("bob", shown(list, 0, R.id.tUsername));
		assertEquals("0", shown(list, 0, R.id.tCounter));
		assertEquals(new PasswortGenerator().encrypt(MASTER, "example.com", 0, 10), shown(list, 0, R.id.tPassword));
	}

	@Test
	public void counterButtonsChangeThePassword() throws Exception {
		PasswordListActivity list = unlock(openDefaultGroup());
		addSite(list, "example.com", 8);
		row(list, 0).findViewById(R.id.bCounterUp).performClick();
		assertEquals("1", shown(list, 0, R.id.tCounter));
		// Raising the counter to 1 changes the password to the one computed with counter 1.
		assertEquals(new PasswortGenerator().encrypt(MASTER, "example.com", 1, 8), shown(list, 0, R.id.tPassword));
		row(list, 0).findViewById(R.id.bCounterDown).performClick();
		row(list, 0).findViewById(R.id.bCounterDown).performClick();
		// Two presses down from 1 leave 0, so the counter is expected not to go below zero.
		assertEquals("0", shown(list, 0, R.id.tCounter));
	}

	@Test
	public void tapCopiesThePassword() throws Exception {
		PasswordListActivity list = unlock(openDefaultGroup());
		addSite(list, "example.com", 8);
		list.getListView().performItemClick(row(list, 0), 0, 0);
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// Tapping a row puts its shown password on the clipboard as the first clip item.
		assertEquals(shown(list, 0, R.id.tPassword), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		assertEquals("Das Passwort wurde in die Zwischenablage kopiert", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void editAppendsTheSiteAndLeavingPutsItBack() throws Exception {
		PasswordListActivity list = unlock(openDefaultGroup());
		addSite(list, "a.com", 6);
		addSite(list, "b.com", 7);
		contextMenu(list, 0, EDIT);
		CreatePasswordActivity editor = next(list, CreatePasswordActivity.class).get();
		assertEquals("a.com bearbeiten", editor.getTitle().toString());
		assertEquals(6, ((NumberPicker) editor.findViewById(R.id.numberPicker1)).getValue());
		fill(editor, "a.de", "", 6);
		back(list, editor);
		// Editing a.com takes it out of the list; saving it as a.de appends it, so the order
		// becomes b.com, a.de.
		assertEquals(Arrays.asList("b.com", "a.de"), adresses(list));

		contextMenu(list, 0, EDIT);
		ActivityController<CreatePasswordActivity> left = next(list, CreatePasswordActivity.class);
		left.pause();
		back(list, left.get());
		// Row 0 is now b.com; pausing its editor without pressing the button and returning puts it
		// back unchanged at the end, giving a.de, b.com.
		assertEquals(Arrays.asList("a.de", "b.com"), adresses(list));
	}

	@Test
	public void deleteRemovesTheSite() throws Exception {
		PasswordListActivity list = unlock(openDefaultGroup());
		addSite(list, "example.com", 8);
		contextMenu(list, 0, DELETE);
		assertEquals(0, list.getListAdapter().getCount());
	}

	@Test
	public void sitesAreKeptInTheGroupsFile() throws Exception {
		ActivityController<PasswordListActivity> c = openDefaultGroup();
		addSite(unlock(c), "example.com", 8);
		c.pause().stop().destroy();
		// Destroying the list writes its sites to the file default, and reopening shows them
		// again.
		assertEquals("example.com", readSites("default").get(0).getAdress());
		assertEquals("example.com", shown(unlock(openDefaultGroup()), 0, R.id.tAdresse));

		// A single byte is not a readable serialized list.
		Files.write(context.getFileStreamPath("default").toPath(), new byte[] {1});
		assertTrue(openDefaultGroup().get().isFinishing());
		assertEquals("Die Seiten dieser Gruppe konnten nicht gelesen werden", ShadowToast.getTextOfLatestToast());
		// The unreadable file makes the list finish with a toast, and the file is left as it was,
		// still one byte long.
		assertEquals(1, context.getFileStreamPath("default").length());
	}

	@Test
	public void newGroupFromThePasswordList() throws Exception {
		PasswordListActivity list = unlock(openDefaultGroup());
		menu(list, R.id.create_group_from_password);
		back(list, answer(list, CreateGroupActivity.class, R.id.createGroupField, "Neu"));
		assertTrue(list.isFinishing());
		GroupListActivity groups = next(list, GroupListActivity.class).get();
		// Creating a group from the password list finishes it and starts the group list, which
		// shows the new group after default.
		assertEquals(Arrays.asList("default", "Neu"), items(groups));
	}

	@Test
	public void rotationKeepsSitesAndSavesThemAfterwards() throws Exception {
		ActivityController<PasswordListActivity> c = openDefaultGroup();
		addSite(unlock(c), "example.com", 8);
		c.recreate();
		// After recreation no new password prompt is started, yet the site is still shown; pausing
		// then saves it to the file.
		assertNull(shadowOf(c.get()).peekNextStartedActivity());
		assertEquals("example.com", shown(c.get(), 0, R.id.tAdresse));
		c.pause();
		assertEquals("example.com", readSites("default").get(0).getAdress());
	}

	/** Opens the group "default" from the launcher's list. */
	private ActivityController<PasswordListActivity> openDefaultGroup() throws Exception {
		GroupListActivity groups = launch().get();
		// Row 0 is the default group of a fresh start.
		groups.getListView().performItemClick(row(groups, 0), 0, 0);
		return next(groups, PasswordListActivity.class);
	}

	private PasswordListActivity unlock(ActivityController<PasswordListActivity> c) {
		back(c.get(), answer(c.get(), EnterPasswordActivity.class, R.id.passwordField, MASTER));
		return c.get();
	}

	private void addSite(PasswordListActivity list, String adress, int length) {
		menu(list, R.id.actionBarAdd);
		CreatePasswordActivity editor = next(list, CreatePasswordActivity.class).get();
		// The username is left empty.
		fill(editor, adress, "", length);
		back(list, editor);
	}

	private static void fill(CreatePasswordActivity editor, String adress, String username, int length) {
		((EditText) editor.findViewById(R.id.tAdress)).setText(adress);
		((EditText) editor.findViewById(R.id.tUsername)).setText(username);
		((NumberPicker) editor.findViewById(R.id.numberPicker1)).setValue(length);
		press(editor);
	}

	private static ArrayList<String> adresses(PasswordListActivity list) {
		ArrayList<String> adresses = new ArrayList<String>();
		// The adapter's items are the Site objects themselves.
		for(Object site : items(list)) adresses.add(((Site) site).getAdress());
		return adresses;
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Site> readSites(String group) throws Exception {
		return (ArrayList<Site>) new ObjectInputStream(context.openFileInput(group)).readObject();
	}
}
