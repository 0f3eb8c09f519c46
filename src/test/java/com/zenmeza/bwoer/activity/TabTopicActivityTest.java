/*
 * Builds TabTopicActivity with Robolectric, reads the first child of its content frame as a
 * TextView that must say 话题, then builds LBSActivity and SubjectActivity2 in one loop, made
 * visible, and checks that neither finished itself during setup.
 */
package com.zenmeza.bwoer.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The single screens TabTopicActivity, LBSActivity and SubjectActivity2 open. */
@RunWith(RobolectricTestRunner.class)
public class TabTopicActivityTest {

	@Test
	public void theSingleScreensOpen() {
		TabTopicActivity topic = Robolectric.buildActivity(TabTopicActivity.class).setup().get();
		ViewGroup content = topic.findViewById(android.R.id.content);
		assertEquals("话题", ((TextView) content.getChildAt(0)).getText().toString());
		Class<?>[] screens = {LBSActivity.class, SubjectActivity2.class};
		for (Class<?> screen : screens) {
			// asSubclass turns the array's Class<?> into the Class of an Activity that
			// buildActivity needs; it would throw ClassCastException for an entry that is not an
			// Activity.
			Activity opened = Robolectric.buildActivity(screen.asSubclass(Activity.class)).setup().visible().get();
			// The simple class name is the failure message, so a failing run names the screen that
			// finished.
			assertFalse(screen.getSimpleName(), opened.isFinishing());
		}
	}
}
