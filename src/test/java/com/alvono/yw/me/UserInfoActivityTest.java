/*
 * Robolectric tests of the profile screen, logged in as xinren, whose record the tests read as
 * user 1004. One test edits each field through its dialog, picker or child activity. For each
 * field it waits until the backend's stored user holds the new value, then checks the label on
 * screen. The other tests check the length limits of the nickname and signature inputs. The
 * activity is built in setUp and destroyed in tearDown, so each test starts with a freshly built
 * screen.
 */
package com.alvono.yw.me;

import static com.alvono.yw.TestSupport.await;
import static com.alvono.yw.TestSupport.logIn;
import static com.alvono.yw.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.TestSupport.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class UserInfoActivityTest {
    @Rule
    public final Backend server = new Backend();
    /**
     * The controller is kept so tearDown can destroy the same activity that setUp built.
     */
    private ActivityController<UserInfoActivity> controller;
    private UserInfoActivity activity;

    @Before
    public void setUp() {
        logIn("xinren", "xinren123");
        controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    /**
     * Reads a label on the profile screen. It fails with a ClassCastException if the id belongs to
     * a view that is not a TextView.
     */
    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Looked up again on every call, so each await poll sees changes made by the app's requests
     * rather than an older copy.
     */
    private JSONObject user() {
        return server.store().user(1004);
    }

    @Test
    public void eachFieldIsSavedAndShown() {
        // nothing is cached right after login: the profile is fetched, the id shown, Sex 0 unset
        await(() -> shown(R.id.id_view).equals("1004"));
        assertEquals("未设置", shown(R.id.gender_view));

        tap(activity.findViewById(R.id.nickname_btn));
        // The most recent dialog is the nickname dialog that the tap just opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.name_edit)).setText("新来的人");
        dialog.findViewById(R.id.confirm_button).performClick();
        // Saving happens asynchronously, so the label is only checked after the stored value has
        // changed.
        await(() -> "新来的人".equals(user().getString("UserName")));
        assertEquals("新来的人", shown(R.id.nickname_view));

        tap(activity.findViewById(R.id.gender_btn));
        // Choosing the radio button saves at once, with no confirm step, and Sex 1 is shown as 男.
        ShadowDialog.getLatestDialog().findViewById(R.id.male_radio).performClick();
        await(() -> user().getIntValue("Sex") == 1);
        assertEquals("男", shown(R.id.gender_view));

        tap(activity.findViewById(R.id.birthday_btn));
        // The birthday picker is not a Dialog, so its wheels are found by tag under the window's
        // decor view. Year 1999, month 3 and day 8 are saved zero-padded as 1999-03-08.
        View decor = activity.getWindow().getDecorView();
        ((NumberPicker) decor.findViewWithTag("year")).setValue(1999);
        ((NumberPicker) decor.findViewWithTag("month")).setValue(3);
        ((NumberPicker) decor.findViewWithTag("day")).setValue(8);
        decor.findViewWithTag("btnSubmit").performClick();
        await(() -> "1999-03-08".equals(user().getString("Birthday")));
        assertEquals("1999-03-08", shown(R.id.birthday_view));

        tap(activity.findViewById(R.id.site_btn));
        dialog = ShadowDialog.getLatestDialog();
        ((NumberPicker) dialog.findViewById(R.id.dialog_pick_city).findViewWithTag("city")).setValue(2);
        dialog.findViewById(R.id.dialog_pick_city_confirm_text).performClick();
        await(() -> "北京海淀区".equals(user().getString("Site")));
        assertEquals("北京海淀区", shown(R.id.site_view));

        tap(activity.findViewById(R.id.profession_btn));
        // The tap only records an intent. Replaying it into a new Robolectric activity is what
        // lets the test drive the profession list.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        ProfessionActivity professions = Robolectric.buildActivity(ProfessionActivity.class, intent).setup().get();
        RecyclerView list = professions.findViewById(R.id.profession_list);
        // The item at adapter position 6 stores Profession 6, which the profile shows as 摄影师.
        list.findViewHolderForAdapterPosition(6).itemView.performClick();
        await(() -> user().getIntValue("Profession") == 6);
        assertEquals("摄影师", shown(R.id.profession_view));

        tap(activity.findViewById(R.id.signature_btn));
        intent = shadowOf(activity).getNextStartedActivity();
        // The signature editor is opened the same way, from the intent the profile screen started.
        PersonalizedSignatureActivity signature = Robolectric.buildActivity(PersonalizedSignatureActivity.class, intent).setup().get();
        ((EditText) signature.findViewById(R.id.signature_edit)).setText("慢慢来");
        tap(signature.findViewById(R.id.signature_confirm_button));
        await(() -> "慢慢来".equals(user().getString("SignStr")));
        assertEquals("慢慢来", shown(R.id.signature_view));

        tap(activity.findViewById(R.id.copy_id_btn));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copied text is the shown id, 1004, as the first item of the primary clip.
        assertEquals("1004", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void aNicknameIsCutAtSixteenCharacters() {
        tap(activity.findViewById(R.id.nickname_btn));
        EditText edit = ShadowDialog.getLatestDialog().findViewById(R.id.name_edit);
        edit.setText("一二三四五六七八九十一二三四五六七八");
        // Eighteen characters are typed and only the first sixteen remain, so the input field
        // itself enforces the limit.
        assertEquals("一二三四五六七八九十一二三四五六", edit.getText().toString());
    }

    @Test
    public void aSignatureIsCutAtThirtyCharacters() {
        // The name extra carries the current signature, which is empty here.
        Intent intent = new Intent().putExtra("name", "");
        PersonalizedSignatureActivity signature = Robolectric.buildActivity(PersonalizedSignatureActivity.class, intent).setup().get();
        EditText edit = signature.findViewById(R.id.signature_edit);
        edit.setText("123456789012345678901234567890abc");
        // Thirty-three characters are set and thirty are kept, so the trailing "abc" is dropped.
        assertEquals("123456789012345678901234567890", edit.getText().toString());
    }
}
