/*
 * Covers the two search screens. In SearchCircleActivity a suggestion row echoes the typed
 * keyword, and tapping it runs the search. In SearchArticleTopicActivity the keyboard's search
 * action starts the search, and results appear under article and topic tabs. Both tests check
 * highlighting with assertHighlighted, which requires exactly one ForegroundColorSpan in a row's
 * text, covering the first occurrence of the keyword. The topic test also checks that editing the
 * input hides stale results and that a second search rebinds the same lists with the new keyword.
 */
package com.alvono.yw.circle;

import static org.junit.Assert.assertEquals;

import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.google.android.material.tabs.TabLayout;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CircleSearchTest {
    @Rule
    public final Backend server = new Backend();

    @Test
    public void aCircleSearchHighlightsItsKeywordInTheNames() {
        SearchCircleActivity activity = Robolectric.buildActivity(SearchCircleActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.input)).setText("随便");
        // No idle happens between setText and this check, so the suggestion row and its echo must
        // update synchronously on the text change.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.suggest_layout).getVisibility());
        assertEquals("随便", ((TextView) activity.findViewById(R.id.keywordText)).getText().toString());
        // Tapping the suggestion starts the search; the idle that follows lets the results bind.
        TestSupport.tap(activity.findViewById(R.id.suggest_layout));
        ShadowLooper.idleMainLooper();
        RecyclerView results = activity.findViewById(R.id.result_list);
        assertEquals(10, results.getAdapter().getItemCount());
        assertHighlighted("随便", results, 0, R.id.name);
    }

    @Test
    public void aTopicSearchHighlightsItsKeywordAndASecondSearchTakesTheNewOne() {
        SearchArticleTopicActivity activity = Robolectric.buildActivity(SearchArticleTopicActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.input);
        input.setText("山水");
        // onEditorAction with IME_ACTION_SEARCH imitates the keyboard's search key, which is what
        // starts this search; no button is tapped.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.result_layout).getVisibility());
        RecyclerView articles = activity.findViewById(R.id.recycler_search_article);
        assertEquals(10, articles.getAdapter().getItemCount());
        assertHighlighted("山水", articles, 1, R.id.title);

        input.setText("河流");
        // Changing the text hides the previous results at once, before any new search runs.
        assertEquals(View.GONE, activity.findViewById(R.id.result_layout).getVisibility());
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ShadowLooper.idleMainLooper();
        // The same RecyclerView instance is read again, so the second search must rebind its rows
        // with the new keyword.
        assertHighlighted("河流", articles, 1, R.id.title);

        // topic rows show as many of their images as they have
        ((TabLayout) activity.findViewById(R.id.tab_layout)).getTabAt(1).select();
        ShadowLooper.idleMainLooper();
        RecyclerView topics = activity.findViewById(R.id.rv_common);
        assertHighlighted("河流", topics, 1, R.id.title);
        // Image rows depend on how many images a topic has. Row 0 has no image block, row 1 hides
        // the second image, row 2 shows it but no extra images, and row 3 shows the extra images.
        assertEquals(View.GONE, row(topics, 0).findViewById(R.id.images_layout).getVisibility());
        assertEquals(View.GONE, row(topics, 1).findViewById(R.id.second_image).getVisibility());
        assertEquals(View.VISIBLE, row(topics, 2).findViewById(R.id.second_image).getVisibility());
        assertEquals(View.GONE, row(topics, 2).findViewById(R.id.extra_images_layout).getVisibility());
        // Row 3 may be off screen; scrolling first keeps its holder from being null.
        topics.scrollToPosition(3);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, row(topics, 3).findViewById(R.id.extra_images_layout).getVisibility());
    }

    /**
     * Returns the laid-out row view; if the row isn't attached, the holder is null and this throws
     * NullPointerException.
     */
    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Example: for the text "ab山水cd" with keyword 山水, start is 2 and the one span must run from 2
     * to 4. indexOf finds only the first match, and a missing keyword gives -1, which no span
     * start equals.
     */
    private static void assertHighlighted(String keyword, RecyclerView list, int position, int textId) {
        TextView text = row(list, position).findViewById(textId);
        Spanned spanned = (Spanned) text.getText();
        ForegroundColorSpan[] spans = spanned.getSpans(0, spanned.length(), ForegroundColorSpan.class);
        // Exactly one color span is allowed, so a second highlighted match or any other colored
        // span fails here.
        assertEquals(1, spans.length);
        int start = spanned.toString().indexOf(keyword);
        assertEquals(start, spanned.getSpanStart(spans[0]));
        assertEquals(start + keyword.length(), spanned.getSpanEnd(spans[0]));
    }
}
