/*
 * Tests the album page reached from the Me screen. The page scans device photos once a day into
 * PhotoBackupEntity rows, a switch starts PhotoBackUpService, and the grid then lists the photos
 * by day. Media is a ContentProvider registered under the media authority, and it answers
 * MediaStore queries from a static file list. photo() adds a file to that list and registers an
 * input stream for its content URI, so the scan and the upload read the same bytes. setUp logs in,
 * grants storage permissions and clears the static lists shared with LoadAlbumFragment so one
 * test's photos don't leak into the next; tearDown closes the screens MeTest opened.
 */
package com.alvono.yw.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;
import com.alvono.yw.TestSupport;
import com.alvono.yw.TestSupport.Backend;
import com.alvono.yw.entity.ImageBean;
import com.alvono.yw.entity.PhotoBackupEntity;
import com.alvono.yw.service.PhotoBackUpService;
import com.alvono.yw.subsidiary.ImageManipulation;
import com.alvono.yw.tool.UserPrefs;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AlbumTest {
    @Rule
    public final Backend server = new Backend();

    /** The device's images as MediaStore lists them, DATA as a C string. */
    public static class Media extends ContentProvider {
        /**
         * Static so photo() can fill it before any query; a file's position plus one is its row
         * id.
         */
        static final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The columns come from the caller's projection, but each row supplies five values in
            // a fixed order: path bytes, file name, id, 1 and the bucket name. MatrixCursor.addRow
            // throws IllegalArgumentException unless the projection has exactly five columns.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (int i = 0; i < files.size(); i++) {
                // Ids run 1, 2, … in list order, matching the URIs photo() registers.
                cursor.addRow(new Object[]{(files.get(i).getPath() + "\0").getBytes(), files.get(i).getName(), i + 1, 1, "Camera"});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report zero rows.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.logIn("linlu", "linlu123");
        // grantPermissions makes permission checks for both storage permissions pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers Media under the authority media, the authority of MediaStore URIs, so the
        // app's MediaStore queries reach it.
        Robolectric.setupContentProvider(Media.class, "media");
        // These static lists outlive a test, so they are emptied before the two photos are added.
        Media.files.clear();
        LoadAlbumFragment.imageList.clear();
        LoadAlbumFragment.dateList.clear();
        photo("a.png", "2024-05-01", 1);
        photo("b.png", "2024-05-03", 2);
    }

    @After
    public void tearDown() {
        MeTest.closeAll();
    }

    /**
     * Writes three bytes, the first being content, so each photo's bytes differ. The modified time
     * is one hour (3600_000 ms) past midnight of day, parsed in the default time zone.
     */
    private static void photo(String name, String day, int content) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), new byte[]{(byte) content, 2, 3});
        file.setLastModified(new SimpleDateFormat("yyyy-MM-dd").parse(day).getTime() + 3600_000);
        Media.files.add(file);
        // The list size just after adding equals the id query() gives this file, so the URI and
        // the cursor row agree.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(Media.files.size())), () -> {
                    try {
                        return new FileInputStream(file);
                    } catch (FileNotFoundException e) {
                        // Wrapped unchecked because the supplier lambda cannot throw
                        // FileNotFoundException.
                        throw new IllegalStateException(e);
                    }
                });
    }

    /** Opens the album page and lets its scan and its one-second delay pass. */
    private static RecyclerView openAlbum() {
        // Opens a Me screen and takes its list at index 2 as the album grid.
        RecyclerView grid = MeTest.list(MeTest.openMe(), 2);
        TestSupport.await(() -> !UserPrefs.getToday().isEmpty());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.await(() -> grid.getChildCount() > 0);
        return grid;
    }

    @Test
    public void albumCountsTheScannedPhotosAndTheServiceBacksThemUp() {
        RecyclerView grid = openAlbum();
        assertEquals("2", MeTest.text(grid.getChildAt(0), R.id.num));
        // Both scanned photos start with an empty imgUrlSmall; after the backup, the test waits
        // until no such row remains.
        assertEquals(2, LitePal.where("imgUrlSmall = ?", "").find(PhotoBackupEntity.class).size());

        ((SwitchCompat) grid.getChildAt(0).findViewById(R.id.button)).performClick();
        // The click only queues the service start and Robolectric doesn't run it, so the test
        // builds the service from this intent below.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(PhotoBackUpService.class.getName(), started.getComponent().getClassName());
        // a second Me screen opens its album while the backup runs, before its one-second delay
        RecyclerView second = MeTest.list(MeTest.openMe(), 2);
        // startCommand(0, 1) passes flags 0 and start id 1.
        Robolectric.buildService(PhotoBackUpService.class, started).create().startCommand(0, 1);
        TestSupport.await(() -> LitePal.where("imgUrlSmall = ?", "").find(PhotoBackupEntity.class).isEmpty());

        assertTrue(UserPrefs.isBackUp());
        assertTrue(UserPrefs.isSync());
        // The head row's counter reads 0 once the backup is done.
        assertEquals("0", MeTest.text(grid.getChildAt(0), R.id.num));
        // head, then the newest day's title and photo, then the older day's
        assertEquals("2024年5月3日", MeTest.text(grid.getChildAt(1), R.id.photo_date_text));
        // 1 head row plus a title and a photo for each of the two days gives 5.
        assertEquals(5, grid.getAdapter().getItemCount());
        PhotoBackupEntity newest = LitePal.where("time = ?", "2024-05-03").find(PhotoBackupEntity.class).get(0);
        // The stored bytes begin with 2, the content byte photo() gave b.png, the later of the two
        // photos, so the newest row's big URL leads to b.png's upload.
        assertArrayEquals(new byte[]{2, 2, 3}, server.store().image(newest.getImgUrlBig()));

        // Child 2 is the newest day's photo, after the head row and that day's title.
        grid.getChildAt(2).performClick();
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ImageManipulation.class.getName(), shown.getComponent().getClassName());
        // The viewer receives the uploaded big URL, not the local file path.
        assertEquals(newest.getImgUrlBig(), ((ImageBean) shown.getSerializableExtra("UilFilePath")).getUilFilePath());

        // The second screen's delayed load runs only now, after the backup, and its grid shows all
        // five items.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TestSupport.await(() -> second.getChildCount() > 0);
        assertEquals(5, second.getAdapter().getItemCount());
    }

    @Test
    public void theDeviceIsScannedOnceADay() throws Exception {
        openAlbum();
        // c.png is added after the day's first scan, and imageList is cleared so the album
        // rebuilds it. The row count stays 2 because the same day is not scanned again.
        photo("c.png", "2024-05-04", 3);
        LoadAlbumFragment.imageList.clear();
        openAlbum();
        assertEquals(2, LitePal.findAll(PhotoBackupEntity.class).size());

        // An older saved day makes the next open scan again and pick up c.png, giving 3 rows.
        UserPrefs.saveToday("2024-01-01");
        openAlbum();
        assertEquals(3, LitePal.findAll(PhotoBackupEntity.class).size());
    }
}
