/*
 * Opens TopicDetailsActivity with a name extra and walks its parts. It checks the two tabs, with
 * the topic tab chosen at start, and the head row of the topic list that flips the sort order. It
 * checks the article list's counts and the collapsing app bar, which shows the name in the toolbar
 * and hides the bottom bar only while collapsed. The publish label follows the selected tab. The
 * test ends by checking that the details and search buttons start their screens.
 */
package com.alvono.yw.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class TopicDetailsActivityTest {
    @Rule
    public final Backend server = new Backend();

    @Test
    public void theTopicTabsShowArticlesAndTopicsAndTheCollapsedHeaderShowsTheName() {
        // The name extra is the text the toolbar shows once the app bar collapses.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TopicDetailsActivity.class).putExtra("name", "摄影圈");
        TopicDetailsActivity activity = Robolectric.buildActivity(TopicDetailsActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        TabLayout tabs = activity.findViewById(R.id.tab_layout);
        assertEquals("文章", tabs.getTabAt(0).getText().toString());
        assertEquals("话题", tabs.getTabAt(1).getText().toString());
        // The pager opens on item 1, the topic tab, even though the article tab is listed first.
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.view_pager)).getCurrentItem());
        assertEquals("发布话题", text(activity, R.id.publishText));

        // the topic page's head row switches the order
        RecyclerView topics = activity.findViewById(R.id.rv_common);
        // The order switch lives in row 0 of the topic list; each click flips its label between
        // the two orders.
        TextView order = topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_number);
        assertEquals("最新回复", order.getText().toString());
        order.performClick();
        ShadowLooper.idleMainLooper();
        // The view is fetched again after the idle, because a rebind can give position 0 a
        // different view.
        order = topics.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.update_number);
        assertEquals("最新发布", order.getText().toString());

        tabs.getTabAt(0).select();
        ShadowLooper.idleMainLooper();
        // Switching to tab 0 changes the publish label.
        assertEquals("投稿", text(activity, R.id.publishText));
        RecyclerView articles = activity.findViewById(R.id.recycler_article);
        assertEquals(10, articles.getAdapter().getItemCount());
        View first = articles.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("933", ((TextView) first.findViewById(R.id.readCount)).getText().toString());
        assertEquals("741", ((TextView) first.findViewById(R.id.likeCount)).getText().toString());

        AppBarLayout appBar = activity.findViewById(R.id.appBarLayout);
        // setExpanded with animate false collapses at once; the idle then delivers the offset
        // changes that set the title and hide the bottom bar.
        appBar.setExpanded(false, false);
        ShadowLooper.idleMainLooper();
        assertEquals("摄影圈", toolbarTitle(activity));
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBar).getVisibility());
        appBar.setExpanded(true, false);
        ShadowLooper.idleMainLooper();
        // Expanding again clears the title to an empty string.
        assertEquals("", toolbarTitle(activity));
        // it slides back in with the bottom bar's animation
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomBar).getVisibility());

        TestSupport.tap(activity.findViewById(R.id.details));
        assertEquals(CircleDetailsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        TestSupport.tap(activity.findViewById(R.id.search));
        assertEquals(SearchArticleTopicActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Searches for title only inside the toolbar, so other views with the same id elsewhere in the
     * activity are not picked up.
     */
    private static String toolbarTitle(TopicDetailsActivity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar).findViewById(R.id.title)).getText().toString();
    }

    private static String text(TopicDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
