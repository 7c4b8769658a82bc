package de.torvedex.safebutnosave;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Steps a person takes through the app, as Android joins its screens. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppSteps {
	/** Positions of the items in the context menu list_item_context */
	static final int EDIT = 0, DELETE = 1;

	Context context = RuntimeEnvironment.getApplication();

	/** Starts the activity that the manifest names as launcher. */
	@SuppressWarnings("unchecked")
	ActivityController<GroupListActivity> launch() throws Exception {
		Intent i = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class);
		return (ActivityController<GroupListActivity>) Robolectric.buildActivity(type, i).setup();
	}

	/** Starts the activity that parent asked for last. */
	<T extends Activity> ActivityController<T> next(Activity parent, Class<T> type) {
		Intent i = shadowOf(parent).getNextStartedActivity();
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup();
	}

	/** Hands child's result to parent, which asked for it. */
	void back(Activity parent, Activity child) {
		Intent i = shadowOf(parent).getNextStartedActivityForResult().intent;
		shadowOf(parent).receiveResult(i, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}

	/** Types text into a dialog of type that parent started and presses its button. */
	<T extends Activity> T answer(Activity parent, Class<T> type, int field, String text) {
		T child = next(parent, type).get();
		((EditText) child.findViewById(field)).setText(text);
		press(child);
		return child;
	}

	static void press(Activity a) {
		button(a.getWindow().getDecorView()).performClick();
	}

	private static View button(View v) {
		if(v instanceof Button) return v;
		for(int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View b = button(((ViewGroup) v).getChildAt(i));
			if(b != null) return b;
		}
		return null;
	}

	static void menu(Activity a, int id) {
		a.onOptionsItemSelected(shadowOf(a).getOptionsMenu().findItem(id));
	}

	/** Long-presses row position of the list and picks item of its context menu. */
	static void contextMenu(ListActivity a, int position, int item) {
		shadowOf(Looper.getMainLooper()).idle();
		a.getListView().getChildAt(position).performLongClick();
		AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
		shadowOf(menu).clickOnItem(item);
	}

	static View row(ListActivity a, int position) {
		return a.getListAdapter().getView(position, null, a.getListView());
	}

	static String shown(ListActivity a, int position, int textView) {
		return ((TextView) row(a, position).findViewById(textView)).getText().toString();
	}

	static List<Object> items(ListActivity a) {
		ListAdapter adapter = a.getListAdapter();
		List<Object> items = new ArrayList<Object>();
		for(int i = 0; i < adapter.getCount(); i++) items.add(adapter.getItem(i));
		return items;
	}
}
