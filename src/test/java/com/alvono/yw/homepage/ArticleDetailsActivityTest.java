/*
 * Tests ArticleDetailsActivity by sending its BridgeWebView the same bridge messages the page
 * script would send. open logs in, builds the activity, fetches the HTML the web view last loaded,
 * cuts the article literal out of it and delivers that to the sendArt handler. call wraps a
 * handler name and data as a JSON bridge message and passes it to flushMessageQueue. send fills in
 * and confirms the latest input dialog. Afterwards the tests check both the bottom bar and the
 * stored article in the Backend rule.
 */
package com.alvono.yw.homepage;

import static com.alvono.yw.TestSupport.await;
import static com.alvono.yw.TestSupport.logIn;
import static com.alvono.yw.TestSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alvono.yw.R;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.widget.InputDialog;
import com.github.lzyzsd.jsbridge.BridgeWebView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.xutils.http.RequestParams;
import org.xutils.x;

/** The article page: its bottom bar from the page's data, like/unlike, comment and reply. */
@RunWith(RobolectricTestRunner.class)
public class ArticleDetailsActivityTest {
    @Rule
    public final Backend server = new Backend();

    /** Opens the article as 林间小鹿 and hands the page's sendArt data (as the backend serves the page) to its handler. */
    private ArticleDetailsActivity open(int artId) throws Throwable {
        logIn("linlu", "linlu123");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ArticleDetailsActivity.class).putExtra("ArtID", artId);
        ArticleDetailsActivity activity = Robolectric.buildActivity(ArticleDetailsActivity.class, intent).setup().get();
        // The shadow web view reports the URL passed to loadUrl, and xUtils fetches that URL
        // synchronously.
        String page = x.http().getSync(new RequestParams(shadowOf(web(activity)).getLastLoadedUrl()), String.class);
        // 8 is the length of "var art=", so the slice starts just after "=" and stops before
        // ";function call". For example, "var art={…};function call" gives "{…}".
        call(activity, "sendArt", page.substring(page.indexOf("var art=") + 8, page.indexOf(";function call")));
        return activity;
    }

    private static BridgeWebView web(ArticleDetailsActivity activity) {
        return activity.findViewById(R.id.web_view);
    }

    private static void call(ArticleDetailsActivity activity, String handler, String data) {
        // Every message uses the same callbackId, cb_1.
        web(activity).flushMessageQueue(new JSONObject().fluentPut("handlerName", handler).fluentPut("data", data)
                .fluentPut("callbackId", "cb_1").toJSONString());
    }

    private static String text(ArticleDetailsActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void send(String text) {
        // Casts the latest dialog. This fails if no dialog is open or if the latest one is not an
        // InputDialog.
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_input_edit_text)).setText(text);
        dialog.findViewById(R.id.dialog_input_btn_confirm).performClick();
    }

    @Test
    public void likeTogglesIconColourAndCount() throws Throwable {
        ArticleDetailsActivity activity = open(4);
        assertEquals("城市旅人", text(activity, R.id.nicknameView));
        // With no likes the count view shows the "点赞" label instead of a number. After a like and
        // an unlike it shows "1" and then "0".
        assertEquals("点赞", text(activity, R.id.likeCountView));
        // "hide" sets the bottom bar to GONE, and "show" is sent before any of its buttons are
        // tapped.
        call(activity, "topControl", "{\"action\":\"hide\"}");
        assertEquals(View.GONE, activity.findViewById(R.id.bottomBar).getVisibility());
        call(activity, "topControl", "{\"action\":\"show\"}");

        tap(activity.findViewById(R.id.likeLayout));
        await(() -> text(activity, R.id.likeCountView).equals("1"));
        TextView count = activity.findViewById(R.id.likeCountView);
        // The liked state is shown as blue text, the filled icon and the user id in the article's
        // stored Likes.
        assertEquals(activity.getResources().getColor(R.color.blue), count.getCurrentTextColor());
        assertEquals(R.mipmap.icon_social_like_s, shadowOf(((ImageView) activity.findViewById(R.id.likeIcon)).getDrawable()).getCreatedFromResId());
        assertTrue(server.store().article(4).getJSONArray("Likes").contains(1001));

        tap(activity.findViewById(R.id.likeLayout));
        await(() -> text(activity, R.id.likeCountView).equals("0"));
        assertEquals(activity.getResources().getColor(R.color.textColor), count.getCurrentTextColor());
        assertTrue(server.store().article(4).getJSONArray("Likes").isEmpty());
    }

    @Test
    public void commentAndReplyAreAdded() throws Throwable {
        ArticleDetailsActivity activity = open(4);
        assertEquals("评论", text(activity, R.id.commentCountView));
        // The Comment handler opens the inline comment layout, and sending closes it again.
        call(activity, "Comment", "{}");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.commentLayout).getVisibility());
        ((EditText) activity.findViewById(R.id.commentInput)).setText("夜景不错");
        tap(activity.findViewById(R.id.sendButton));
        await(() -> text(activity, R.id.commentCountView).equals("1"));
        assertEquals(View.GONE, activity.findViewById(R.id.commentLayout).getVisibility());

        // The comment button opens an InputDialog path, and send completes it.
        tap(activity.findViewById(R.id.commentButton));
        send("灯光真好看");
        await(() -> text(activity, R.id.commentCountView).equals("2"));

        // ReplyMore builds its dialog hint from "回复 " and the given user name.
        call(activity, "ReplyMore", "{\"UserID\":1003,\"UserName\":\"城市旅人\"}");
        InputDialog reply = (InputDialog) ShadowDialog.getLatestDialog();
        assertEquals("回复 城市旅人", ((EditText) reply.findViewById(R.id.dialog_input_edit_text)).getHint().toString());
        send("谢谢分享");
        await(() -> text(activity, R.id.commentCountView).equals("3"));
        // Comments are stored in the order they were sent: index 0 is the first inline comment and
        // index 2 is the reply.
        assertEquals("夜景不错", server.store().article(4).getJSONArray("Comments").getJSONObject(0).getString("Contents"));
        assertEquals("谢谢分享", server.store().article(4).getJSONArray("Comments").getJSONObject(2).getString("Contents"));
    }

    @Test
    public void ownArticleCannotBeLikedOrCommented() throws Throwable {
        // Article 7 belongs to the logged-in account. Each action only shows a toast, no dialog
        // opens and nothing is stored.
        ArticleDetailsActivity activity = open(7);
        tap(activity.findViewById(R.id.likeLayout));
        assertEquals("无法点赞自己的文章", ShadowToast.getTextOfLatestToast());
        tap(activity.findViewById(R.id.commentButton));
        assertEquals("无法评论自己的文章", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
        call(activity, "ReplyMore", "{\"UserID\":1001,\"UserName\":\"林间小鹿\"}");
        assertEquals("不能回复自己的评论", ShadowToast.getTextOfLatestToast());
        assertTrue(server.store().article(7).getJSONArray("Likes").isEmpty());
        assertTrue(server.store().article(7).getJSONArray("Comments").isEmpty());
    }
}
