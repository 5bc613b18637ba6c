/*
 * Drives the circle tab of MainActivity as a guest and checks where its controls lead. After the
 * tab click, the posts list first shows a tip row above the posts, then drops it after a further
 * idle. Position 0 of the horizontal strip opens the more-circles screen, and position 1 opens a
 * topic screen with the topic's name as the name extra. Started activities are read one at a time
 * from Robolectric's queue, so each click is followed by its own nextStarted read in the same
 * order.
 */
package com.alvono.yw.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

@RunWith(RobolectricTestRunner.class)
public class CircleTabTest {
    // the sample images' hosts are reached only through the stand-in
    @Rule
    public final Backend server = new Backend();

    @Test
    public void theStripOpensATopicWithItsNameAndTheRefreshFillsThePosts() {
        // Guest mode is set before MainActivity is built.
        TestSupport.enterAsGuest();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_circle).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView posts = activity.findViewById(R.id.produtor_recyclerview);
        // 11 rows while the tip row sits above the posts; after two more seconds the tip is gone
        // and 10 remain.
        assertEquals(11, posts.getAdapter().getItemCount());
        TextView tip = posts.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tip);
        assertEquals("为您推荐了18条新内容", tip.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(10, posts.getAdapter().getItemCount());

        RecyclerView strip = activity.findViewById(R.id.circle_horizontal_recycler);
        // Position 0 of the strip is the more-circles entry, so the first topic is at position 1.
        RecyclerView.ViewHolder more = strip.findViewHolderForAdapterPosition(0);
        assertEquals("更多圈子", ((TextView) more.itemView.findViewById(R.id.title)).getText().toString());
        more.itemView.performClick();
        assertEquals(MoreCircleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        strip.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent topic = nextStarted(activity);
        assertEquals(TopicDetailsActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("我试试多少个字", topic.getStringExtra("name"));

        activity.findViewById(R.id.circle_edit_iv).performClick();
        assertEquals(EditContentsActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        activity.findViewById(R.id.circle_search_iv).performClick();
        assertEquals(SearchCircleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * Returns the oldest start not yet read, or null when none is queued, so reading after each
     * click pairs every result with its click.
     */
    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }
}
