/*
 * Tests SearchUsersAndArticlesActivity as a logged-in user, with a fresh activity for each test
 * from start. search types the text and fires the IME search action. After a search, row 0 of the
 * list is the user strip and the rows after it are articles. clear switches the list to search
 * history, a header row plus one row per keyword. row reads text through a bound view holder, so
 * tests first wait until the holder they need exists.
 */
package com.alvono.yw.homepage;

import static com.alvono.yw.TestSupport.await;
import static com.alvono.yw.TestSupport.logIn;
import static com.alvono.yw.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport.Backend;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Searching users and articles, with the search history. */
@RunWith(RobolectricTestRunner.class)
public class SearchUsersAndArticlesActivityTest {
    @Rule
    public final Backend server = new Backend();
    private SearchUsersAndArticlesActivity activity;

    @Before
    public void start() {
        logIn("linlu", "linlu123");
        activity = Robolectric.buildActivity(SearchUsersAndArticlesActivity.class).setup().get();
    }

    private void search(String text) {
        EditText input = activity.findViewById(R.id.edt_search_input);
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private RecyclerView list() {
        return activity.findViewById(R.id.rv_result_show);
    }

    private String row(int position, int id) {
        // findViewHolderForAdapterPosition returns null for a position that is not bound, which
        // would throw here.
        return ((TextView) list().findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /** Clears the input as a user does. */
    private void clear() {
        tap(activity.findViewById(R.id.img_clear));
        // Clearing the input swaps in the history rows asynchronously, so the method waits until
        // row 0 is bound.
        await(() -> list().findViewHolderForAdapterPosition(0) != null);
    }

    @Test
    public void searchShowsMatchingUsersAndArticlesAndRecordsTheKeyword() {
        search("山");
        // Three items: the user strip and two articles. The test also waits until position 2 is
        // bound so row(2, …) can be read.
        await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 3 && list().findViewHolderForAdapterPosition(2) != null);
        assertEquals("山川摄影", row(0, R.id.friend_name_0));
        // Only one user matches, so the strip's second slot is left empty.
        assertEquals("", row(0, R.id.friend_name_1));
        tap(list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.friend_slot_0));
        PersonalDetailsActivity user = Robolectric.buildActivity(PersonalDetailsActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        assertEquals("山川摄影", ((TextView) user.findViewById(R.id.personal_name)).getText().toString());
        // The avatar loads asynchronously after the details screen opens.
        await(() -> ((ImageView) user.findViewById(R.id.personal_head_image)).getDrawable() != null);
        assertEquals("苍山洗马潭", row(1, R.id.title));
        assertEquals("索道上去要四十分钟。", row(1, R.id.content));
        assertEquals("川西小环线七日记", row(2, R.id.title));

        clear();
        // The history is the "最近搜索" header plus one entry for "山".
        assertEquals(2, list().getAdapter().getItemCount());
        assertEquals("最近搜索", row(0, R.id.search_head_title));
        assertEquals("山", row(1, R.id.search_text));

        // the same keyword again stays one history entry
        search("山");
        await(() -> list().getAdapter().getItemCount() == 3);
        clear();
        assertEquals(2, list().getAdapter().getItemCount());
    }

    @Test
    public void aSearchThatFindsNobodyEmptiesTheUserStrip() {
        search("山");
        await(() -> list().getAdapter() != null && list().getAdapter().getItemCount() == 3);
        assertEquals("山川摄影", row(0, R.id.friend_name_0));

        search("成都");
        // Both searches give three items, so the count cannot show that results changed. The test
        // waits for the new article title instead.
        await(() -> list().findViewHolderForAdapterPosition(2) != null && "成都街头小吃".equals(row(2, R.id.title)));
        // With no matching users the slot is empty, and tapping it starts nothing.
        assertEquals("", row(0, R.id.friend_name_0));
        tap(list().findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.friend_slot_0));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptySearchAsksForTextAndRecordsNothing() {
        // Text that is only spaces counts as empty. The list never gets an adapter, so neither
        // results nor history are shown.
        search("  ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(list().getAdapter());
    }
}
