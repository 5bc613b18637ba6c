/*
 * Robolectric tests for the home screen's channel titles as a guest and as a logged-in user, run
 * against the in-memory server of the Backend rule. Each test opens screens through open, which
 * keeps their controllers so close can destroy them after the test. The second test also drives
 * ChannelActivity and then reads the result both on the home screen and in the server's stored
 * user record. titles and withText read the view tree directly: titles collects the indicator's
 * title views, and withText returns the first view that shows a given text.
 */
package com.alvono.yw.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.homepage.ChannelActivity;
import com.alvono.yw.login.NeedLogin;
import com.alvono.yw.main.MainActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Rule
    public final Backend server = new Backend();
    /**
     * Holds every controller built by open, in opening order, so close can destroy each one even
     * when an assertion fails partway through a test.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<?> c : opened) {
            c.destroy();
        }
    }

    @Test
    public void aGuestGetsTheFixedChannelsOpenedOnTheSecondAndTheChannelButtonAsksToLogIn() {
        TestSupport.enterAsGuest();
        MainActivity main = open(MainActivity.class, null);
        assertEquals("[关注, 推荐, 热门]", titles(main).toString());
        // A guest gets three fixed titles and the pager starts at index 1, which is the second of
        // them.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_personal_center)).getCurrentItem());

        main.findViewById(R.id.iv_homepage_channel).performClick();
        assertEquals(NeedLogin.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aUserGetsTheirChannelsAndHomeShowsTheOrderSavedInChannelManagement() {
        TestSupport.logIn("linlu", "linlu123");
        MainActivity main = open(MainActivity.class, null);
        // The user's channels arrive asynchronously, so the test waits until all six titles are
        // built before it compares them.
        TestSupport.await(() -> titles(main).size() == 6);
        assertEquals("[关注, 热门, 摄影, 旅行, 美食, 绘画]", titles(main).toString());

        main.findViewById(R.id.iv_homepage_channel).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ChannelActivity.class.getName(), next.getComponent().getClassName());
        ChannelActivity channels = open(ChannelActivity.class, next);
        RecyclerView grid = channels.findViewById(R.id.mineDetailsList);
        // "科技" only shows up in the grid once the channel lists have loaded, so its presence means
        // the screen is ready to tap.
        TestSupport.await(() -> withText(grid, "科技") != null);
        withText(grid, "关注").performClick();   // a fixed channel stays
        TestSupport.await(() -> true);
        // Removing 旅行 and then adding 科技 turns the six titles [关注, 热门, 摄影, 旅行, 美食, 绘画] into [关注,
        // 热门, 摄影, 美食, 绘画, 科技], with the new channel added at the end.
        withText(grid, "旅行").performClick();
        TestSupport.await(() -> true);
        withText(grid, "科技").performClick();
        TestSupport.await(() -> true);
        channels.findViewById(R.id.backButton).performClick();

        TestSupport.await(() -> titles(main).contains("科技"));
        assertEquals("[关注, 热门, 摄影, 美食, 绘画, 科技]", titles(main).toString());
        // The stored Channels array is compared as serialized JSON, so both the order of the ids
        // and the formatting must match.
        assertEquals("[5,6,7]", server.store().user(1001).getJSONArray("Channels").toJSONString());
    }

    private <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // setup() runs the activity through create, start and resume. A null intent makes
        // Robolectric build a default launch intent.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    public static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<>();
        collectTitles(main.findViewById(R.id.mi_title_indicator), titles);
        return titles;
    }

    /**
     * Walks the tree depth first in child order, so titles come out in the order they are laid
     * out. Views that are neither title views nor groups are skipped.
     */
    private static void collectTitles(View view, List<String> titles) {
        if (view instanceof SimplePagerTitleView) {
            titles.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTitles(((ViewGroup) view).getChildAt(i), titles);
            }
        }
    }

    /**
     * findViewsWithText matches case-insensitively on any text that contains the search string, so
     * a longer label can match too. Only the first hit is returned, and null is returned when
     * nothing matches.
     */
    static View withText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : found.get(0);
    }
}
