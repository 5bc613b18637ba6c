/*
 * Robolectric tests for the Me tab of MainActivity: the profile header, the works list with its
 * paging, and the galleries list. openMe builds the main screen, switches to the Me tab and runs
 * the looper until it is idle. list shows one pager page and returns that page fragment's
 * RecyclerView. Controllers go into a static list that tearDown empties through closeAll, so no
 * screen outlives its test. Server data is read back through the Backend rule to check what a tap
 * opened.
 */
package com.alvono.yw.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.alvono.yw.api.ArticleRequests;
import com.alvono.yw.config.cache.UserCache;
import com.alvono.yw.entity.PersonalData;
import com.alvono.yw.homepage.ArticleDetailsActivity;
import com.alvono.yw.homepage.SearchUsersAndArticlesActivity;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.me.ShopActivity;
import com.alvono.yw.me.UserInfoActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MeTest {
    @Rule
    public final Backend server = new Backend();
    /** Screens opened by a test, destroyed after it so their pages leave the EventBus. */
    private static final List<ActivityController<MainActivity>> opened = new ArrayList<>();

    @After
    public void tearDown() {
        closeAll();
    }

    static void closeAll() {
        for (ActivityController<MainActivity> controller : opened) {
            // The lifecycle is stepped through pause, stop and destroy in that order, so each page
            // goes through its normal teardown callbacks.
            controller.pause().stop().destroy();
        }
        // Clearing the list stops the next test from destroying these controllers a second time,
        // because the list is static and shared by all tests.
        opened.clear();
    }

    /** Starts the main screen and opens the Me tab. */
    static MainActivity openMe() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        opened.add(controller);
        MainActivity activity = controller.get();
        activity.findViewById(R.id.tab_me).performClick();
        // Idling runs the work the tab click queued, so the Me pages exist by the time the
        // activity is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static RecyclerView list(MainActivity activity, int page) {
        ViewPager pager = activity.findViewById(R.id.view_pager);
        // The switch has no smooth scroll, and the idle that follows lets the chosen page attach
        // before its rootView is read.
        pager.setCurrentItem(page, false);
        shadowOf(Looper.getMainLooper()).idle();
        BaseLazyLoadFragment fragment = (BaseLazyLoadFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(page);
        // Page 2 uses the recyclerView id. Pages 0 and 1 use recycler_produtions.
        return fragment.rootView.findViewById(page == 2 ? R.id.recyclerView : R.id.recycler_produtions);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void headerShowsTheSavedProfileAndFollowsItsChanges() {
        TestSupport.logIn("linlu", "linlu123");
        MainActivity activity = openMe();
        assertEquals("林间小鹿", text(activity.getWindow().getDecorView(), R.id.nickname_text));
        assertEquals("走走停停，记下路上的风景", text(activity.getWindow().getDecorView(), R.id.signature_text));
        assertEquals("1", text(activity.getWindow().getDecorView(), R.id.follow_count_text));
        assertEquals("2", text(activity.getWindow().getDecorView(), R.id.follow_fans_text));
        assertEquals("1145", text(activity.getWindow().getDecorView(), R.id.read_count_text));
        TabLayout tabs = activity.findViewById(R.id.main_tab_layout);
        assertEquals("作品5", tabs.getTabAt(0).getText().toString());
        assertEquals("作品集2", tabs.getTabAt(1).getText().toString());

        // Changes the cached profile and then posts the "修改成功" event. The top nickname is checked
        // right after the post with no idle, so the header must update while the event is
        // delivered.
        PersonalData edited = UserCache.getPersonalData();
        edited.setUserName("林间");
        UserCache.setPersonalData(edited);
        EventBus.getDefault().post("修改成功");
        assertEquals("林间", text(activity.getWindow().getDecorView(), R.id.nickname_text_top));

        ((AppBarLayout) activity.findViewById(R.id.app_bar_layout)).setExpanded(false, false);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.toolbar_layout).getVisibility());
        assertEquals("印", text(activity.getWindow().getDecorView(), R.id.print_text));

        assertOpens(activity, R.id.search_icon, SearchUsersAndArticlesActivity.class);
        assertOpens(activity, R.id.edit_info_button, UserInfoActivity.class);
        assertOpens(activity, R.id.print_text, ShopActivity.class);

        activity.findViewById(R.id.open_sidebar_icon).performClick();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // 60 frames of 16 ms is about 960 ms of looper time. Calling computeScroll on each frame
        // moves the drawer's settle animation forward until it is open.
        for (int frame = 0; frame < 60; frame++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            drawer.computeScroll();
        }
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
    }

    private static void assertOpens(MainActivity activity, int id, Class<?> screen) {
        activity.findViewById(id).performClick();
        // getNextStartedActivity takes the intent off the queue, so each assertOpens call sees
        // only the start caused by its own click.
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void worksPageListsTheUsersWorksAndOpensOne() {
        TestSupport.logIn("linlu", "linlu123");
        RecyclerView works = list(openMe(), 0);
        // Waits until the adapter is set and rows are laid out. Before that getChildAt(0) would
        // return null.
        TestSupport.await(() -> works.getAdapter() != null && works.getChildCount() > 0);
        // Five rows, which matches the "作品5" tab label.
        assertEquals(5, works.getAdapter().getItemCount());
        assertEquals("稻城亚丁徒步攻略", text(works.getChildAt(0), R.id.work_title));
        assertEquals("210", text(works.getChildAt(0), R.id.read_count));

        works.getChildAt(1).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        // The second row opens article id 1.
        assertEquals(1, opened.getIntExtra("ArtID", 0));
    }

    @Test
    public void afterLoadingMoreAndComingBackATapOpensTheWorkItShows() throws Throwable {
        TestSupport.logIn("linlu", "linlu123");
        for (int i = 1; i <= 6; i++) {
            x.http().postSync(ArticleRequests.saveArticle(0, "新作" + i, "[]", "", 0, 1, 4, 0), String.class);
        }
        MainActivity activity = openMe();
        RecyclerView works = list(activity, 0);
        TestSupport.await(() -> works.getAdapter() != null && works.getAdapter().getItemCount() == 10);
        SwipeToLoadLayout footer = activity.findViewById(R.id.refreshLayout);
        // Inside offline the load-more request fails, and the test waits until the timeout toast
        // proves the failure was handled.
        TestSupport.offline(() -> {
            footer.setLoadingMore(true);
            TestSupport.await(() -> "网络连接超时，请检查网络是否通畅".equals(ShadowToast.getTextOfLatestToast()));
        });
        assertFalse(footer.isLoadingMore());  // a failed load-more closes its footer and asks for that page again
        footer.setLoadingMore(true);
        // The retry succeeds and adds the remaining row: 10 becomes 11.
        TestSupport.await(() -> works.getAdapter().getItemCount() == 11);

        // Leaving the page and coming back reloads the first page, so the count drops back to 10.
        list(activity, 1);
        list(activity, 0);
        TestSupport.await(() -> works.getAdapter().getItemCount() == 10 && works.getChildCount() > 0);
        String shown = text(works.getChildAt(0), R.id.work_title);
        works.getChildAt(0).performClick();
        int artId = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getIntExtra("ArtID", 0);
        // Checks that the tapped row opens the article whose stored title is the one shown, so the
        // click must use the reloaded data.
        assertEquals(shown, server.store().article(artId).getString("Title"));
    }

    @Test
    public void collectionsShowTheUsersGalleriesOrTheEmptyRow() {
        TestSupport.logIn("linlu", "linlu123");
        RecyclerView galleries = list(openMe(), 1);
        TestSupport.await(() -> galleries.getChildCount() == 2);
        assertEquals("川西游记", text(galleries.getChildAt(0), R.id.title));
        assertEquals("2", text(galleries.getChildAt(0), R.id.art_count));

        // A second account with no galleries gets a single placeholder row instead of an empty
        // list.
        TestSupport.logIn("shanchuan", "photo2024");
        RecyclerView empty = list(openMe(), 1);
        TestSupport.await(() -> empty.getChildCount() == 1);
        assertEquals("作品集", text(empty.getChildAt(0), R.id.name_text));
    }
}
