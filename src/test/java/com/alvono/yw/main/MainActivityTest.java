/*
 * Checks MainActivity's bottom tabs for a guest: tab_home starts selected, and a click on tab_me
 * must select it, deselect home and post a HomeClick named "me" over EventBus. The test registers
 * itself only around the click, so only events from the tab switch are recorded.
 */
package com.alvono.yw.main;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.entity.HomeClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final List<String> clicks = new ArrayList<>();

    /** The Me tab's pages ask the backend for the (guest) user's works. */
    @Rule
    public final Backend server = new Backend();

    @Before
    public void setUp() {
        // Each test starts as a guest, so MainActivity opens without a login.
        TestSupport.enterAsGuest();
    }

    @Subscribe
    public void onEvent(HomeClick click) {
        clicks.add(click.getName());
    }

    @Test
    public void tabsSwitchAndTellTheirFragments() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(activity.findViewById(R.id.tab_home).isSelected());
        // Registered only after setup, so events posted while the activity starts are not
        // recorded; the finally unregisters even if the click throws.
        EventBus.getDefault().register(this);
        try {
            activity.findViewById(R.id.tab_me).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertTrue(activity.findViewById(R.id.tab_me).isSelected());
        assertFalse(activity.findViewById(R.id.tab_home).isSelected());
        assertTrue(clicks.contains("me"));
    }
}
