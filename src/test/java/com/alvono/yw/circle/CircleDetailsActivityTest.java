/*
 * Robolectric tests that start CircleDetailsActivity with the Backend rule in place and read its
 * two tabs through their views. The first test covers the information tab's filled-in texts and
 * its expand and collapse pair; the second covers the member tab's head row, its paging and a
 * member tap. Each test builds the activity with setup(), which runs it through create, start and
 * resume, then idles the main looper so posted work and callbacks run before any view is read.
 */
package com.alvono.yw.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.homepage.PersonalDetailsActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CircleDetailsActivityTest {
    /**
     * JUnit requires the rule field to be public; a fresh Backend instance wraps each test method.
     */
    @Rule
    public final Backend server = new Backend();

    @Test
    public void theInformationTabShowsTheCircleAndExpandsItsDetails() {
        CircleDetailsActivity activity = Robolectric.buildActivity(CircleDetailsActivity.class).setup().get();
        // Runs the main-thread tasks queued during setup, so the info fields are filled before
        // they are read.
        ShadowLooper.idleMainLooper();
        assertEquals("圈子名称", text(activity.findViewById(R.id.circle_homeinfo_nickname_tv)));
        assertEquals("ID:216", text(activity.findViewById(R.id.circle_homeinfo_id_tv)));
        assertEquals("生活", text(activity.findViewById(R.id.circle_pro_rel_describe_tv)));
        // The hidden block starts GONE. The expand view shows it and hides itself, and the pack-up
        // view hides the block again.
        View hidden = activity.findViewById(R.id.ll_hide_hml);
        assertEquals(View.GONE, hidden.getVisibility());
        activity.findViewById(R.id.expend_tv).performClick();
        assertEquals(View.VISIBLE, hidden.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.expend_tv).getVisibility());
        activity.findViewById(R.id.packup_tv).performClick();
        assertEquals(View.GONE, hidden.getVisibility());
    }

    @Test
    public void theMemberTabListsAdminsAndMembersAndLoadsMoreAtTheEnd() {
        CircleDetailsActivity activity = Robolectric.buildActivity(CircleDetailsActivity.class).setup().get();
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Selecting tab 1 switches to the member page; the idle lets its first page bind.
        ShadowLooper.idleMainLooper();
        RecyclerView members = activity.findViewById(R.id.member_recycler);
        // Position 0 is a head row with the manager and other-member counts and a horizontal admin
        // list, checked below.
        assertEquals(10, members.getAdapter().getItemCount());
        View head = members.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("管理层（4/4）", text(head.findViewById(R.id.circle_manager)));
        assertEquals("其他成员（44545）", text(head.findViewById(R.id.circle_others)));
        RecyclerView admins = head.findViewById(R.id.horizontal_list);
        for (int i = 0; i < 4; i++) {
            assertEquals("管理员" + i, text(admins.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.name)));
        }

        // Scrolling far past the end reaches the last row, which fetches the next page; two
        // seconds of idle let that load finish, taking the count from 10 to 20.
        members.scrollBy(0, 10_000);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(20, members.getAdapter().getItemCount());

        // Scrolls back first, because findViewHolderForAdapterPosition returns null for a row that
        // isn't laid out.
        members.scrollToPosition(1);
        ShadowLooper.idleMainLooper();
        members.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PersonalDetailsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Casts without a check, so an id naming a non-TextView throws ClassCastException.
     */
    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }
}
