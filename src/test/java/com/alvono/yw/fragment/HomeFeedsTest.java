/*
 * Tests the channel pages in MainActivity's home pager: the hot page, a channel feed, the follow
 * page and the photography page, plus a recreated activity and a paused-and-resumed one. page()
 * builds the activity, waits until the pager's adapter holds the index, turns to it and returns
 * that page's fragment. The controller it keeps is destroyed after each test. loadMore() asks for
 * the next page by scrolling to the end, or by a synthetic upward drag when that starts no load,
 * then waits for loading to stop and checks the row count. Several pages show a tip row over the
 * list for a while after loading, which is why the tests idle 1600 or 2000 ms before counting
 * again.
 */
package com.alvono.yw.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.homepage.ArticleDetailsActivity;
import com.alvono.yw.homepage.PersonalDetailsActivity;
import com.alvono.yw.main.MainActivity;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class HomeFeedsTest {
    @Rule
    public final Backend server = new Backend();
    /**
     * Set by page(). Every test calls page(), so close() always has a controller to destroy.
     */
    private ActivityController<MainActivity> controller;

    @After
    public void close() {
        controller.destroy();
    }

    @Test
    public void hotTabsPageFromTheFirstPageAfterATabSwitchOrARefreshAndStopAtTheLast() {
        TestSupport.enterAsGuest();
        BaseLazyLoadFragment hot = page(2);
        RecyclerView list = hot.getView().findViewById(R.id.recyclerView);
        // 11 rows is the tip row plus a first page of 10; after 1600 ms the tip is gone and 10
        // remain.
        TestSupport.await(() -> count(list) == 11);
        assertEquals("为您推荐了10条新内容", text(list, 0, R.id.title));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(10, count(list));

        // A request made offline fails, the count stays at 10 and the timeout toast shows.
        TestSupport.offline(() -> loadMore(list, 10));
        assertEquals("网络连接超时，请检查网络是否通畅", ShadowToast.getTextOfLatestToast());
        // The next page adds 4 rows, making 14. The request after it adds none, so the count holds
        // at 14 and the all-loaded toast shows.
        loadMore(list, 14);
        loadMore(list, 14);
        assertEquals("全部文章已加载", ShadowToast.getTextOfLatestToast());

        // The second hot tab loads from page one again; waiting on row 1's title confirms its data
        // arrived, and loading more leaves that row in place.
        hot.getView().findViewById(R.id.hotTabLayoutSecond).performClick();
        TestSupport.await(() -> "川西小环线七日记".equals(text(list, 1, R.id.title)));
        loadMore(list, 14);
        assertEquals("川西小环线七日记", text(list, 1, R.id.title));

        ((SwipeToLoadLayout) hot.getView().findViewById(R.id.swipeLayout)).setRefreshing(true);
        TestSupport.await(() -> count(list) == 11);
        loadMore(list, 14);
        loadMore(list, 14);  // an empty page while the refresh's head row is still up
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals(14, count(list));
    }

    @Test
    public void aChannelFeedOpensTheTappedArticleAndStopsAtItsLastPage() {
        TestSupport.logIn("linlu", "linlu123");
        BaseLazyLoadFragment feed = page(3);
        RecyclerView list = feed.getView().findViewById(R.id.swipe_target);
        // 6 rows on the first load; clicking row 1 passes ArtID 5.
        TestSupport.await(() -> count(list) == 6);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(5, shadowOf(controller.get()).getNextStartedActivity().getIntExtra("ArtID", 0));
        TestSupport.offline(() -> loadMore(list, 6));
        assertEquals("网络连接超时，请检查网络是否通畅", ShadowToast.getTextOfLatestToast());
        loadMore(list, 5);  // an empty page while the summary row is still up
        assertEquals("全部文章已加载", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals("苍山洗马潭", text(list, 0, R.id.title));
        assertEquals(3, list.getAdapter().getItemViewType(4));
        // Once the summary row is gone, the same article sits at row 0 and still opens
        // ArticleDetailsActivity with ArtID 5.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent opened = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ArticleDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(5, opened.getIntExtra("ArtID", 0));
    }

    @Test
    public void aRecreatedHomeKeepsEachPageOnItsChannel() {
        TestSupport.logIn("linlu", "linlu123");
        page(3);
        // recreate() destroys and rebuilds the activity, so the pager is looked up again from the
        // restored home fragment.
        controller.recreate();
        Fragment home = controller.get().getSupportFragmentManager().getFragments().get(0);
        ViewPager pager = home.getView().findViewById(R.id.vp_personal_center);
        TestSupport.await(() -> pager.getAdapter() != null);
        pager.setCurrentItem(3);
        TestSupport.await(() -> true);
        // instantiateItem returns the fragment the pager holds for position 3.
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 3)).getView().findViewById(R.id.swipe_target);
        TestSupport.await(() -> count(list) == 6);
        // After recreation, page 3 still shows its own channel's article at row 1.
        assertEquals("苍山洗马潭", text(list, 1, R.id.title));
    }

    @Test
    public void aGuestOpensOnTheRecommendedChannelWithItsArticles() {
        TestSupport.enterAsGuest();
        BaseLazyLoadFragment feed = page(1);
        RecyclerView list = feed.getView().findViewById(R.id.swipe_target);
        // 4 rows: the tip row for 3 new items plus those 3 articles.
        TestSupport.await(() -> count(list) == 4);
        assertEquals("为您推荐了3条新内容", text(list, 0, R.id.title));
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals("阳台上的花", text(list, 0, R.id.title));
    }

    @Test
    public void aPageTurnedToAfterADialogScreenCameAndWentStillLoads() {
        TestSupport.enterAsGuest();
        page(1);
        // Pausing and resuming imitates a dialog-style screen covering home and leaving; a page
        // turned to afterwards must still load its 11 rows.
        controller.pause().resume();
        ViewPager pager = controller.get().findViewById(R.id.vp_personal_center);
        pager.setCurrentItem(2);
        RecyclerView list = ((Fragment) pager.getAdapter().instantiateItem(pager, 2)).getView().findViewById(R.id.recyclerView);
        TestSupport.await(() -> count(list) == 11);
    }

    @Test
    public void theFollowPageOpensAUserFromTheFirstUserRow() {
        TestSupport.enterAsGuest();
        BaseLazyLoadFragment follow = page(0);
        RecyclerView list = follow.getView().findViewById(R.id.recycler_attention);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // 12 rows as a guest; after logging in and refreshing there are 11, with user rows from
        // position 1.
        TestSupport.await(() -> count(list) == 12);
        TestSupport.logIn("linlu", "linlu123");  // logged in since; back on this page, pulls to refresh
        ((SwipeToLoadLayout) follow.getView().findViewById(R.id.swipeLayout)).setRefreshing(true);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        TestSupport.await(() -> count(list) == 11);
        assertEquals("随便0", text(list, 1, R.id.nickname));
        assertEquals("随便1", text(list, 2, R.id.nickname));
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals(PersonalDetailsActivity.class.getName(),
                shadowOf(controller.get()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePhotographyPageOpensWithItsBanner() {
        TestSupport.logIn("linlu", "linlu123");
        BaseLazyLoadFragment photography = page(2);
        Banner banner = photography.getView().findViewById(R.id.banner);
        // The banner's child 0 is its ViewPager, expected to hold 6 pages; child 1 is a container
        // whose first child holds the caption.
        assertEquals(6, ((ViewPager) banner.getChildAt(0)).getAdapter().getCount());
        assertEquals("随便1", ((TextView) ((ViewGroup) banner.getChildAt(1)).getChildAt(0)).getText().toString());
        RecyclerView list = photography.getView().findViewById(R.id.swipe_target);
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        // At first only the tip row is there; once it goes, the list is empty.
        assertEquals(1, count(list));
        assertEquals("为您推荐了18条新内容", text(list, 0, R.id.title));
        ShadowLooper.idleMainLooper(2000, TimeUnit.MILLISECONDS);
        assertEquals(0, count(list));
    }

    /** Opens Home and turns its pager to the page at index, as a tap on that channel's title does. */
    private BaseLazyLoadFragment page(int index) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = controller.get().findViewById(R.id.vp_personal_center);
        // Waits until the adapter exists and has more than index pages, so setCurrentItem can't
        // point at a page that isn't there.
        TestSupport.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > index);
        pager.setCurrentItem(index);
        TestSupport.await(() -> true);
        // The cast requires a FragmentStatePagerAdapter; any other adapter type throws
        // ClassCastException.
        return (BaseLazyLoadFragment) ((androidx.fragment.app.FragmentStatePagerAdapter) pager.getAdapter()).getItem(index);
    }

    /**
     * Scrolls the list to its end, which starts loading more; a list already at its end is pulled
     * up instead. Then waits for the rows.
     */
    private void loadMore(RecyclerView list, int rows) {
        // The list's direct parent must be the SwipeToLoadLayout, or this cast throws.
        SwipeToLoadLayout swipe = (SwipeToLoadLayout) list.getParent();
        // 100000 px is far past the end of any list here, so one call reaches the last row.
        list.scrollBy(0, 100000);
        // When the scroll starts no load, for instance because the list was already at its end, an
        // upward drag is played instead.
        if (!swipe.isLoadingMore()) {
            long t = SystemClock.uptimeMillis();
            // Down at y 350, moves up in 20 px steps to y 50, then up: a 300 px pull. All events
            // share one timestamp.
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 350, 0));
            for (int y = 330; y >= 50; y -= 20) {
                swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
            }
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 50, 0));
        }
        // Waits for loading to end, whether rows arrived or the request failed, and then checks
        // the count.
        TestSupport.await(() -> !swipe.isLoadingMore());
        assertEquals(rows, count(list));
    }

    private static int count(RecyclerView list) {
        // Returns -1 before an adapter is set, so waits on a count keep polling instead of
        // throwing.
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static String text(RecyclerView list, int position, int id) {
        // Off-screen rows have no holder, so the row is scrolled into view and layout is awaited
        // first; null comes back if the holder is still missing.
        list.scrollToPosition(position);
        TestSupport.await(() -> !list.isLayoutRequested());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }
}
