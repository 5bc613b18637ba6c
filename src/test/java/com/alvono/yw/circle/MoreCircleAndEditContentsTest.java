/*
 * Tests two screens. In MoreCircleActivity a category list sits beside the circles of the chosen
 * category. Tapping a category must reload the circle list and recolor the category rows, giving
 * the chosen one the bg color and the others the unselected color. In EditContentsActivity, the
 * post editor, the word counter must follow the input, and the image grid must begin with a single
 * tile that has no delete button.
 */
package com.alvono.yw.circle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MoreCircleAndEditContentsTest {
    @Rule
    public final Backend server = new Backend();

    @Test
    public void aCategoryIsMarkedAndListsItsCircles() {
        MoreCircleActivity activity = Robolectric.buildActivity(MoreCircleActivity.class).setup().get();
        // Two seconds of idle let both lists load: 12 categories, and 15 circles for the category
        // shown first.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        RecyclerView titles = activity.findViewById(R.id.title_list);
        RecyclerView circles = activity.findViewById(R.id.circle_list);
        assertEquals(12, titles.getAdapter().getItemCount());
        assertEquals(15, circles.getAdapter().getItemCount());
        assertEquals("我的", text(row(circles, 0), R.id.name));
        assertEquals("455454", text(row(circles, 0), R.id.member));

        // Tapping category 2 replaces the circle rows; the idle lets the new first row bind.
        row(titles, 2).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("摄影", text(row(circles, 0), R.id.name));
        int selected = ContextCompat.getColor(activity, R.color.bg);
        int unselected = ContextCompat.getColor(activity, R.color.circle_title_unselected_bg);
        // Backgrounds are read as ColorDrawable; a row drawn with any other drawable type throws
        // ClassCastException here.
        assertEquals(selected, ((ColorDrawable) row(titles, 2).getBackground()).getColor());
        assertEquals(unselected, ((ColorDrawable) row(titles, 0).getBackground()).getColor());

        TestSupport.tap(activity.findViewById(R.id.search));
        assertEquals(SearchCircleActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePostEditorCountsWordsAndStartsWithTheAddTile() {
        EditContentsActivity activity = Robolectric.buildActivity(EditContentsActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.content_input)).setText("今天的圈子");
        // The counter updates synchronously on setText: five characters give "5 / 500".
        assertEquals("5 / 500", ((TextView) activity.findViewById(R.id.word_count)).getText().toString());
        ShadowLooper.idleMainLooper();
        RecyclerView images = activity.findViewById(R.id.image_list);
        // A single item without a delete button is the add tile alone, before any image is chosen.
        assertEquals(1, images.getAdapter().getItemCount());
        assertEquals(View.GONE, row(images, 0).findViewById(R.id.deleteButton).getVisibility());
    }

    private static View row(RecyclerView list, int position) {
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Reads the TextView under id inside the row; the cast is unchecked.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
