/*
 * Robolectric tests for the friend search reached from the Information tab and for the find-friend
 * screens. The search screen fills its list from the typed text: ten rows whose names are the
 * query followed by an index. The find-friend screen shows entry rows, and an entry starts
 * FindFriendNextActivity with a position extra. Each test builds screens from the intents the
 * previous screen started.
 */
package com.alvono.yw.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.main.MainActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The friend search from the Information tab and the find-friends pages with their sample rows. */
@RunWith(RobolectricTestRunner.class)
public class FindFriendTest {
    // the sample avatars are fetched through the stand-in, never from their named host
    @Rule
    public final Backend server = new Backend();

    @Test
    public void informationTabOpensFriendSearchWhichListsFriends() {
        TestSupport.enterAsGuest();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling after the tab click lets the Information page attach before heritageSearch is
        // looked up.
        main.findViewById(R.id.tab_information).performClick();
        ShadowLooper.idleMainLooper();
        main.findViewById(R.id.heritageSearch).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(FindFriendSearchActivity.class.getName(), started.getComponent().getClassName());

        FindFriendSearchActivity search = Robolectric.buildActivity(FindFriendSearchActivity.class, started).setup().get();
        EditText input = search.findViewById(R.id.searchInput);
        input.setText("随便");
        // Typing alone makes the result panel visible, before any search action is sent.
        assertEquals(View.VISIBLE, search.findViewById(R.id.resultPanel).getVisibility());
        // The search IME action starts the search, and idling runs the work it posted.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        RecyclerView list = search.findViewById(R.id.recyclerView);
        assertEquals(10, list.getAdapter().getItemCount());
        // Row names are the query followed by the row index, starting at 0.
        assertEquals("随便0", ((TextView) list.getChildAt(0).findViewById(R.id.nickname)).getText().toString());
    }

    @Test
    public void findFriendsRefreshesAndOpensTheNearbyList() {
        FindFriendActivity find = Robolectric.buildActivity(FindFriendActivity.class).setup().get();
        // Moves the looper clock forward two seconds so the screen's delayed refresh finishes.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView list = find.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        list.getChildAt(0).findViewById(R.id.findpeople_entry).performClick();
        Intent started = shadowOf(find).getNextStartedActivity();
        // The first row's entry starts the next screen with position 1, not 0.
        assertEquals(1, started.getIntExtra("position", -1));

        FindFriendNextActivity next = Robolectric.buildActivity(FindFriendNextActivity.class, started).setup().get();
        assertEquals("附近的人", ((TextView) next.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = next.findViewById(R.id.recyclerView);
        assertEquals(10, rows.getAdapter().getItemCount());
        // The first nearby row shows a distance of "0".
        assertEquals("0", ((TextView) rows.getChildAt(0).findViewById(R.id.distance_text)).getText().toString());
    }
}
