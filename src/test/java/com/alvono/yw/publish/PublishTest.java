/*
 * Robolectric tests of the publishing flow, driven as a user would drive it. Buttons in
 * EditActivity's rows start child activities for the title, text, pictures and votes. Each started
 * intent is taken from the shadow and replayed into a new activity. Results are read back from the
 * adapter's entities or from the backend's stored article. Preview uploads the pictures, saves a
 * draft and opens WebViewActivity, where the template test then publishes the draft. The helpers
 * idle the main looper briefly before each lookup, so that views produced by the previous step
 * exist.
 */
package com.alvono.yw.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.config.ProfessionData;
import com.alvono.yw.entity.EditEntity;
import com.alvono.yw.entity.VoteEntity;
import com.alvono.yw.main.MainActivity;
import com.alvono.yw.publish.adapter.EditAdapter;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

/**
 * The tall screen keeps every row of the editor list laid out. findViewHolderForAdapterPosition
 * gives null for rows that are not laid out, so a shorter screen could make the helpers fail with
 * null.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1600dp")
public class PublishTest {
    @Rule
    public final Backend server = new Backend();

    @Before
    public void logIn() {
        TestSupport.logIn("linlu", "linlu123");
        // voteEntity is a static field. Resetting it keeps a vote made in one test from making the
        // next test's vote refused as a second one.
        ProfessionData.voteEntity = new VoteEntity();
        // The permissions are granted up front, so the picture picker and camera paths can run
        // here without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
    }

    @Test
    public void articleOfTitleTextAndPictureIsPreviewedAndHeldByTheBackend() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The publish tab starts EditActivity, and its intent is replayed to build the editor.
        tap(main, R.id.tab_publish);
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, next(main)).setup().get();

        // Row 0 is the title row. The text and picture rows follow it, so an article's Content
        // index is the row index minus one.
        clickRow(edit, 0, R.id.title_setting);
        SeniorTitleActivity title = Robolectric.buildActivity(SeniorTitleActivity.class, next(edit)).setup().get();
        ((jp.wasabeef.richeditor.RichEditor) title.findViewById(R.id.editor)).setHtml("山间小记");
        // Closing the title screen hands the RichEditor's HTML back to row 0.
        tap(title, R.id.exit_topic_icon);
        addText(edit, 1, "清晨的雾");
        pickPictures(edit, 2, picture("fog.png", true), picture("hill.png", true));
        // The hint is hidden once the list holds content.
        assertEquals(View.GONE, edit.findViewById(R.id.hintView).getVisibility());

        tap(edit, R.id.preview);
        // Preview works asynchronously, uploading the pictures and saving the draft before it
        // starts WebViewActivity, so the test waits for that intent. Its ArtID extra identifies
        // the draft in the backend's store.
        Intent preview = awaitNext(edit);
        JSONObject article = server.store().article(preview.getIntExtra("ArtID", 0));
        assertEquals("山间小记", article.getString("Title"));
        JSONArray content = article.getJSONArray("Content");
        assertEquals("清晨的雾", content.getJSONObject(0).getString("text"));
        // Each photo value is a key the store can return bytes for, which shows both pictures were
        // uploaded.
        assertTrue(server.store().image(content.getJSONObject(1).getString("photo")).length > 0);
        assertTrue(server.store().image(content.getJSONObject(2).getString("photo")).length > 0);
        // The editor finishes itself once it has handed over to the preview.
        assertTrue(edit.isFinishing());
    }

    @Test
    public void aPictureIsReplacedFromItsPictureView() throws Exception {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        addText(edit, 1, "晴天");
        pickPictures(edit, 2, picture("fog.png", true));
        // The path of the first picture, used to prove that the replacement points somewhere else.
        String first = rows(edit).get(2).getImage();
        clickRow(edit, 2, R.id.check);
        LookPictureActivity look = Robolectric.buildActivity(LookPictureActivity.class, next(edit)).setup().get();
        TestSupport.sleep(810); // the picker ignores a tap < 800 ms after its last one
        tap(look, R.id.take_topic_tv);
        TestSupport.pick(look, picture("hill.png", true));
        // Lets the picked file travel back through LookPictureActivity into the editor's row.
        frame();
        EditEntity row = rows(edit).get(2);
        // The row remains a picture row (type 2), now holding the new file.
        assertEquals(2, row.getType());
        assertNotEquals(first, row.getImage());
        assertTrue(new File(row.getImage()).length() > 0);
    }

    @Test
    public void aTitlesColourStaysWhenTheTitleIsReopenedAndClosed() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        clickRow(edit, 0, R.id.title_setting);
        SeniorTitleActivity title = Robolectric.buildActivity(SeniorTitleActivity.class, next(edit)).setup().get();
        ((jp.wasabeef.richeditor.RichEditor) title.findViewById(R.id.editor)).setHtml("山间小记");
        // action_style opens the style panel, where color_button_3 picks colour "3" for the title.
        tap(title, R.id.action_style);
        tap(title, R.id.color_button_3);
        tap(title, R.id.exit_topic_icon);

        clickRow(edit, 0, R.id.title_setting);
        title = Robolectric.buildActivity(SeniorTitleActivity.class, next(edit)).setup().get();
        // The title is closed without any change, which must not reset the colour chosen earlier.
        tap(title, R.id.exit_topic_icon);
        assertEquals(Boolean.TRUE, rows(edit).get(0).getStringBooleanMap().get("3"));
        // Only the chosen colour has an entry. Colour 1 is absent rather than false.
        assertNull(rows(edit).get(0).getStringBooleanMap().get("1"));
    }

    @Test
    public void voteIsSavedWithItsOptionsAndEndTimeAndASecondOneIsRefused() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        // Row 1's vote button opens SetVotedActivity.
        clickRow(edit, 1, R.id.voted);
        SetVotedActivity vote = Robolectric.buildActivity(SetVotedActivity.class, next(edit)).setup().get();
        fillVote(vote, "周末去哪", "山", "海", "城");

        tap(vote, R.id.vote_deadline);
        frame();
        // The deadline picker is a DialogFragment tagged "all", so its wheels are found by tag
        // inside its view rather than in a Dialog.
        View picker = ((DialogFragment) vote.getSupportFragmentManager().findFragmentByTag("all")).getView();
        NumberPicker year = picker.findViewWithTag("year");
        // Takes the largest year the picker offers, and the expected time below is built from the
        // same value.
        year.setValue(year.getMaxValue());
        ((NumberPicker) picker.findViewWithTag("month")).setValue(6);
        ((NumberPicker) picker.findViewWithTag("day")).setValue(15);
        ((NumberPicker) picker.findViewWithTag("hour")).setValue(10);
        ((NumberPicker) picker.findViewWithTag("minute")).setValue(30);
        picker.findViewWithTag("tv_sure").performClick();
        tap(vote, R.id.vote_type);
        // item_1 selects the vote type that is later shown as 多选，无限制, which is why isSingle is
        // false.
        vote.findViewById(R.id.wheel_view).findViewWithTag("item_1").performClick();
        tap(vote, R.id.type_confirm);
        tap(vote, R.id.send_button);
        assertTrue(vote.isFinishing());

        frame();
        EditEntity row = rows(edit).get(1);
        // A saved vote turns row 1 into a type-4 row, and its text shows the vote's description.
        assertEquals(4, row.getType());
        assertEquals("周末去哪", ((TextView) holder(edit, 1).findViewById(R.id.editText)).getText().toString());
        VoteEntity saved = row.getVoteEntity();
        // Month 6 and day 15 are zero-padded to 06 and 15, giving the form yyyy-MM-dd HH:mm.
        assertEquals(year.getMaxValue() + "-06-15 10:30", saved.getTime());
        assertFalse(saved.isSingle());
        // The options start at index 1 of the details list, so the third option, 城, is at index 3.
        assertEquals("城", saved.getVoteDetailsEntities().get(3).getOption());

        clickRow(edit, 1, R.id.check);
        SetVotedActivity again = Robolectric.buildActivity(SetVotedActivity.class, next(edit)).setup().get();
        // Reopening the vote row passes the saved deadline and type back into the new
        // SetVotedActivity.
        assertEquals(saved.getTime(), ((TextView) again.findViewById(R.id.vote_deadline)).getText().toString());
        assertEquals("多选，无限制", ((TextView) again.findViewById(R.id.vote_type)).getText().toString());
        // A second vote from row 2 is refused with a toast, and no activity is started.
        clickRow(edit, 2, R.id.voted);
        assertEquals("当前已经存在一个投票", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(edit).getNextStartedActivity());
    }

    @Test
    public void voteNeedsADescriptionAndEveryOption() {
        SetVotedActivity vote = Robolectric.buildActivity(SetVotedActivity.class).setup().get();
        frame();
        // Sending with no description leaves the activity open and shows 请输入描述.
        tap(vote, R.id.send_button);
        assertEquals("请输入描述", ShadowToast.getTextOfLatestToast());
        assertFalse(vote.isFinishing());

        // The second option is left empty, so the type panel refuses to open and stays GONE.
        fillVote(vote, "周末去哪", "山", "");
        tap(vote, R.id.vote_type);
        assertEquals("请填完所有选项", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, vote.findViewById(R.id.type_panel).getVisibility());
    }

    @Test
    public void templateIsChosenAndTheArticleSaved() {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        addText(edit, 1, "晴天");
        tap(edit, R.id.preview);
        // The draft from preview is opened in WebViewActivity. Its ArtID is later used to read the
        // published article.
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, awaitNext(edit)).setup().get();
        int artId = web.getIntent().getIntExtra("ArtID", 0);
        // The preview WebView must not be able to read local files.
        assertFalse(((WebView) web.findViewById(R.id.web_view)).getSettings().getAllowFileAccess());
        RecyclerView templates = web.findViewById(R.id.template_list);
        // Waits for the template list to arrive from the backend, expecting four templates.
        TestSupport.await(() -> templates.getAdapter() != null && templates.getAdapter().getItemCount() == 4);
        frame();
        // The template at adapter position 2 is 晴空. The test expects its ATID to be 2 once it is
        // published.
        TextView chosen = templates.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.template_name);
        assertEquals("晴空", chosen.getText().toString());
        ((View) chosen.getParent()).performClick();
        tap(web, R.id.font_type_1);
        tap(web, R.id.font_size_2);

        // Sending publishes the draft asynchronously, and the activity finishes when that is done.
        tap(web, R.id.send_button);
        TestSupport.await(web::isFinishing);
        JSONObject article = server.store().article(artId);
        // Published 1 together with the ATID, FontType and FontSize chosen above shows that send
        // wrote the choices into the same draft.
        assertEquals(1, article.getIntValue("Published"));
        assertEquals(2, article.getIntValue("ATID"));
        assertEquals(1, article.getIntValue("FontType"));
        assertEquals(2, article.getIntValue("FontSize"));
        assertEquals("晴天", article.getJSONArray("Content").getJSONObject(0).getString("text"));
    }

    @Test
    public void failedUploadClosesTheDialogAndTheNextPreviewStartsOver() throws Exception {
        EditActivity edit = Robolectric.buildActivity(EditActivity.class).setup().get();
        addText(edit, 1, "旧的文字");
        // A zero-byte file makes the upload fail. The message 请选择图片 is expected to reach a toast.
        File file = picture("empty.png", false);
        pickPictures(edit, 2, file);

        tap(edit, R.id.preview);
        TestSupport.await(() -> "请选择图片".equals(ShadowToast.getTextOfLatestToast()));
        Dialog loading = ShadowDialog.getLatestDialog();
        // A failed upload must also dismiss the loading dialog.
        assertFalse(loading.isShowing());

        clickRow(edit, 1, R.id.editText);
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, next(edit)).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText("新的文字");
        tap(text, R.id.complete_tv);
        // Writes real pixels into the same path the picture row already holds, so the next preview
        // can upload it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", new File(rows(edit).get(2).getImage()));
        tap(edit, R.id.preview);
        // The second preview starts over with the edited text and a picture uploaded as an http
        // URL.
        JSONArray content = server.store().article(awaitNext(edit).getIntExtra("ArtID", 0)).getJSONArray("Content");
        assertEquals("新的文字", content.getJSONObject(0).getString("text"));
        assertTrue(content.getJSONObject(1).getString("photo").startsWith("http"));
    }

    // ---- as the user does it ----

    private static void addText(EditActivity edit, int row, String words) {
        // The text editor opens from the addText button of the given row, and complete_tv returns
        // the words to the editor list.
        clickRow(edit, row, R.id.addText);
        EditTextActivity text = Robolectric.buildActivity(EditTextActivity.class, next(edit)).setup().get();
        ((EditText) text.findViewById(R.id.text_input)).setText(words);
        tap(text, R.id.complete_tv);
    }

    /** Taps "图片" under the row, and picks the files in the picker. */
    private static void pickPictures(EditActivity edit, int row, File... files) throws Exception {
        TestSupport.sleep(810); // the picker ignores a tap < 800 ms after its last one
        // Clicking the row's image button opens the picker, which is then given the files.
        clickRow(edit, row, R.id.image);
        TestSupport.pick(edit, files);
    }

    /**
     * Position 0 of the vote list holds the description input. The options fill positions 1
     * onward, in the order given.
     */
    private static void fillVote(SetVotedActivity vote, String description, String... options) {
        frame();
        RecyclerView list = vote.findViewById(R.id.vote_list);
        ((EditText) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.vote_title_input)).setText(description);
        for (int i = 0; i < options.length; i++) {
            ((EditText) list.findViewHolderForAdapterPosition(i + 1).itemView.findViewById(R.id.option_input)).setText(options[i]);
        }
    }

    /**
     * Builds a test picture in the cache dir, either as a 40×30 PNG or as a zero-byte file.
     */
    private static File picture(String name, boolean withPixels) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        if (withPixels) {
            ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", file);
        } else {
            // createNewFile does nothing to an existing file, so the file is deleted first to make
            // sure a PNG of the same name from an earlier call becomes empty.
            file.delete();
            file.createNewFile();
        }
        return file;
    }

    private static void clickRow(EditActivity edit, int row, int id) {
        // Fails with a NullPointerException if the row is not laid out or has no view with that
        // id.
        holder(edit, row).findViewById(id).performClick();
    }

    private static View holder(EditActivity edit, int row) {
        // Idles first, so rows added by the previous step are bound before their holder is looked
        // up.
        frame();
        return ((RecyclerView) edit.findViewById(R.id.recyclerView)).findViewHolderForAdapterPosition(row).itemView;
    }

    private static List<EditEntity> rows(EditActivity edit) {
        // The adapter's live entity list, so it reflects every change made in the editor since the
        // last call.
        return ((EditAdapter) ((RecyclerView) edit.findViewById(R.id.recyclerView)).getAdapter()).getEntities();
    }

    private static void frame() {
        // Runs main-looper tasks that are due within 50 ms of simulated time, including delayed
        // posts, without any real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
    }

    /** A user's tap, once the screen has drawn what came in while the user paused. */
    private static void tap(Activity activity, int id) {
        TestSupport.waitOutDoubleTap();
        frame();
        activity.findViewById(id).performClick();
    }

    private static Intent next(Activity activity) {
        // Takes the intent out of the shadow's queue, so a second call returns the following
        // intent or null.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent awaitNext(AppCompatActivity activity) {
        // Peeking leaves the intent queued, so the wait can poll for it without losing it before
        // next takes it.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return next(activity);
    }
}
