/*
 * Changes the logged-in user's head image from UserInfoActivity through LookPictureActivity. The
 * picker's result is handed in through PictureSelectionConfig.listener instead of a real pick and
 * crop. The profile screen's controller is built in setUp and destroyed in tearDown. The test then
 * checks that the server store, the local cache and the shown drawable all end up with the
 * uploaded picture.
 */
package com.alvono.yw.me;

import static com.alvono.yw.TestSupport.await;
import static com.alvono.yw.TestSupport.logIn;
import static com.alvono.yw.TestSupport.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.config.cache.UserCache;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class LookPictureActivityTest {
    @Rule
    public final Backend server = new Backend();
    private ActivityController<UserInfoActivity> profile;

    @Before
    public void setUp() {
        logIn("linlu", "linlu123");
        // Camera and storage permissions are granted up front, as for a user who has already
        // allowed them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        profile = Robolectric.buildActivity(UserInfoActivity.class).setup();
    }

    @After
    public void tearDown() {
        profile.destroy();
    }

    @Test
    public void aNewHeadImageIsUploadedSavedAndShown() throws Exception {
        ImageView head = profile.get().findViewById(R.id.head_image_view);
        // The head loads asynchronously, so before is captured only once it exists and the later
        // comparison is against the loaded old image.
        await(() -> head.getDrawable() != null);
        Drawable before = head.getDrawable();

        tap(profile.get().findViewById(R.id.head_btn));
        LookPictureActivity activity = Robolectric.buildActivity(LookPictureActivity.class,
                shadowOf(profile.get()).getNextStartedActivity()).setup().get();
        // Cleared first so the await below detects the listener the tap installs, not one left
        // over from before.
        PictureSelectionConfig.listener = null;
        tap(activity.findViewById(R.id.change_picture_button));
        await(() -> PictureSelectionConfig.listener != null);

        // the picker hands back the cropped picture as it does after a pick and a crop
        File cut = new File(activity.getCacheDir(), "cut.png");
        // A real PNG from the app's resources, so the bytes the server stores can be compared
        // exactly.
        byte[] png = Files.readAllBytes(new File("src/main/res/mipmap-xhdpi/career_05.png").toPath());
        Files.write(cut.toPath(), png);
        LocalMedia media = new LocalMedia();
        media.setCutPath(cut.getPath());
        PictureSelectionConfig.listener.onResult(Collections.singletonList(media));

        await(activity::isFinishing);
        String url = server.store().user(1001).getString("HeadImg");
        // The server keeps the picture under the URL saved as the user's HeadImg, and its bytes
        // must equal the file's.
        assertArrayEquals(png, server.store().image(url));
        assertEquals(url, UserCache.getPersonalData().getHeadImg());
        // Compared by reference: the view must end up holding a different drawable from the one
        // loaded at the start.
        await(() -> head.getDrawable() != null && head.getDrawable() != before);
        assertNotEquals(before, head.getDrawable());

        // the head entry now hands on the new picture
        tap(profile.get().findViewById(R.id.head_btn));
        // The head entry passes the current head URL on as the "header" extra.
        assertEquals(url, shadowOf(profile.get()).getNextStartedActivity().getStringExtra("header"));
    }
}
