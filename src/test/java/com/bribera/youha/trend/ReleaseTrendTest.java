/*
 * Drives the trend-posting screen (ReleaseTrendsActivity), with photos chosen through the app's
 * photo wall from a media store faked by the Gallery provider. gallery() writes small files and
 * registers Gallery before any screen queries it. release() needs trends() to have run, because it
 * taps a button on the trends tab of main. pick() ticks photos on the wall and hands the wall's
 * intent back to the same screen through newIntent, and published() advances the main looper until
 * the screen finishes. The tests check uploads and feeds in store() for a normal post, six uploads
 * answered together, an oversized photo, a stopped server and empty input.
 */
package com.bribera.youha.trend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.bribera.youha.HomeTrend.view.ReleaseTrendsActivity;
import com.bribera.youha.PhotoWall.PhotoWallActivity;
import com.bribera.youha.R;
import com.bribera.youha.commonview.AutoLinerlayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Posting a trend with photos picked from the device's gallery. */
public class ReleaseTrendTest extends TrendBase {

    /** The device's media store: the photos it holds, newest first. */
    public static class Gallery extends ContentProvider {
        /**
         * One cursor for every query, replaced by each gallery() call, with rows in the order of
         * the names given.
         */
        static MatrixCursor photos;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Projection, selection and sort order are ignored, so the wall receives every row in
            // insertion order.
            return photos;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes to the fake store do nothing: inserts return null and deletes and updates
            // report zero rows.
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

    /** Photos on the device's storage, listed in its media store. */
    static void gallery(String... names) throws Exception {
        // Only the DATA column is filled, holding each photo's file path.
        Gallery.photos = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
        for (String name : names) {
            File photo = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), name);
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Each file's bytes are "photo " plus its name, which lets the tests tell uploads
                // apart by content, e.g. "photo one.jpg".
                out.write(("photo " + name).getBytes("UTF-8"));
            }
            Gallery.photos.addRow(new Object[] { photo.getPath() });
        }
        // Registered under MediaStore.AUTHORITY, so the app's media store queries reach Gallery.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
    }

    /** The trends tab's 发布: the screen to write a trend. */
    ActivityController<ReleaseTrendsActivity> release() throws Exception {
        // tab() reads main, so trends() must have built it before this tap.
        click(tab().findViewById(R.id.iv_photo));
        return Robolectric.buildActivity(ReleaseTrendsActivity.class, started(main)).setup();
    }

    /** The add tile, then on the photo wall the first photos ticked and 确定, which brings the screen back. */
    static void pick(ActivityController<ReleaseTrendsActivity> release, int photos) throws Exception {
        // re_relase_pic_two is the add tile that opens the photo wall.
        click(release.get().findViewById(R.id.re_relase_pic_two));
        PhotoWallActivity wall = open(PhotoWallActivity.class, started(release.get()));
        GridView grid = (GridView) wall.findViewById(R.id.photo_wall_grid);
        // Grid items follow cursor order, so pick(release, 2) after gallery("one.jpg", "two.jpg",
        // ...) ticks one.jpg and two.jpg.
        for (int i = 0; i < photos; i++) {
            click(grid.getAdapter().getView(i, null, grid).findViewById(R.id.photo_wall_item_cb));
        }
        // 确定 must finish the wall; its started intent carries the picks.
        click(wall.findViewById(R.id.topbar_right_btn));
        assertTrue(wall.isFinishing());
        // The picks reach the already-open screen as a new intent, not by rebuilding it.
        release.newIntent(started(wall));
    }

    @Test
    public void photosPickedAreUploadedAndTheNewTrendHeadsTheList() throws Exception {
        gallery("one.jpg", "two.jpg", "three.jpg");
        signIn("13800000002", "老王", 0);
        ListView list = trends();
        ActivityController<ReleaseTrendsActivity> screen = release();
        pick(screen, 2);
        ReleaseTrendsActivity release = screen.get();
        AutoLinerlayout tiles = (AutoLinerlayout) release.findViewById(R.id.liner_add);
        assertEquals(3, tiles.getChildCount());     // two photos and the add tile
        ((EditText) release.findViewById(R.id.ed_content)).setText("周末去爬山");
        // The counter shows the typed length over the maximum: 周末去爬山 is 5 characters, giving
        // 5/200.
        assertEquals("5/200", text(release.findViewById(android.R.id.content), R.id.tv_content_max));
        click(release.findViewById(R.id.tv_relase));
        published(release);
        assertEquals("发布成功", toast());
        assertEquals(1, store().feeds.size());
        assertEquals(2, store().feeds.get(0).images.size());
        Set<String> posted = new HashSet<>();    // the uploads run side by side: any order
        for (String image : store().feeds.get(0).images) {
            posted.add(new String(store().files.get(image), "UTF-8"));
        }
        assertEquals(new HashSet<>(Arrays.asList("photo one.jpg", "photo two.jpg")), posted);
        // Pulling down from the top refreshes the list, which was empty before the post.
        pull(list, 1);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("周末去爬山", text(row(list, 0), R.id.item_trends_tv_content));
        // 1/2 marks the first of the trend's two pictures.
        assertEquals("1/2", text(row(list, 0), R.id.tv_picture_num));
    }

    @Test
    public void photosWhoseUploadsEndTogetherMakeOneTrend() throws Exception {
        gallery("1.jpg", "2.jpg", "3.jpg", "4.jpg", "5.jpg", "6.jpg");
        signIn("13800000002", "老王", 0);
        trends();
        ActivityController<ReleaseTrendsActivity> screen = release();
        pick(screen, 6);
        ReleaseTrendsActivity release = screen.get();
        ((EditText) release.findViewById(R.id.ed_content)).setText("六张");
        // Holding store()'s lock for a second keeps the server from answering while the six
        // uploads arrive, so their replies all come back together.
        synchronized (store()) {    // the server answers no upload until all six have reached it
            click(release.findViewById(R.id.tv_relase));
            Thread.sleep(1000);
        }
        published(release);
        // Two more seconds of main-looper time and a settle give any late callback the chance to
        // post a second trend; exactly one trend with six images must result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(1, store().feeds.size());
        assertEquals(6, store().feeds.get(0).images.size());
    }

    /** Lets the screen's delayed publish run until the screen closes. */
    static void published(ReleaseTrendsActivity release) throws Exception {
        // Each poll advances the main looper by 200 ms of test time so the screen's delayed
        // publish can run.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return release.isFinishing();
        });
    }

    /** Whether a loading dialog is still on the screen. */
    static boolean loading() {
        // Checks every dialog Robolectric has recorded as shown, not only the latest.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) return true;
        }
        return false;
    }

    @Test
    public void aPhotoTooLargeIsRefusedAndThePostGoesWithoutIt() throws Exception {
        gallery("big.jpg", "small.jpg");
        File big = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "big.jpg");
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // The big photo is made one byte over 10 MiB (10 * 1024 * 1024 + 1 = 10485761 bytes);
            // the test expects it refused while the small one still uploads.
            f.setLength(10 * 1024 * 1024 + 1);
        }
        signIn("13800000002", "老王", 0);
        trends();
        ActivityController<ReleaseTrendsActivity> screen = release();
        pick(screen, 2);
        ReleaseTrendsActivity release = screen.get();
        ((EditText) release.findViewById(R.id.ed_content)).setText("两张");
        click(release.findViewById(R.id.tv_relase));
        // Done once the refusal toast has shown, only one file has reached the server and the
        // loading dialog has closed.
        waitFor(() -> "图片太大无法上传~".equals(toast()) && store().files.size() == 1 && !loading());
        AutoLinerlayout tiles = (AutoLinerlayout) release.findViewById(R.id.liner_add);
        // Tile order is not fixed, so the tile whose image tag holds big.jpg's path is chosen for
        // deletion.
        int tile = big.getPath().equals(tiles.getChildAt(0).findViewById(R.id.iv_pic).getTag()) ? 0 : 1;
        click(tiles.getChildAt(tile).findViewById(R.id.iv_delete));
        // Deleting removes the tile itself, leaving the small photo and the add tile.
        assertEquals(2, tiles.getChildCount());     // the small photo and the add tile
        click(release.findViewById(R.id.tv_relase));
        published(release);
        // The trend that is finally posted holds only the small photo's upload.
        assertEquals(1, store().feeds.get(0).images.size());
        assertEquals("photo small.jpg", new String(store().files.get(store().feeds.get(0).images.get(0)), "UTF-8"));
        assertTrue(!loading());
    }

    @Test
    public void anUploadWithoutTheServerClosesItsDialogAndSaysSo() throws Exception {
        gallery("one.jpg");
        signIn("13800000002", "老王", 0);
        trends();
        ActivityController<ReleaseTrendsActivity> screen = release();
        pick(screen, 1);
        ((EditText) screen.get().findViewById(R.id.ed_content)).setText("一张");
        // With the server stopped before the tap, the upload cannot succeed.
        server.stop();
        click(screen.get().findViewById(R.id.tv_relase));
        // The loading dialog shows at once on the tap, before the upload fails.
        assertTrue(loading());
        waitFor(() -> "图片上传失败，请重试".equals(toast()) && !loading());
    }

    @Test
    public void anEmptyTrendIsRefusedOnTheScreen() throws Exception {
        gallery("one.jpg");
        signIn("13800000002", "老王", 0);
        trends();
        ActivityController<ReleaseTrendsActivity> release = release();
        click(release.get().findViewById(R.id.tv_relase));
        // With no photo picked, the screen refuses first on pictures.
        assertEquals("请至少添加一张图片哦~", toast());
        pick(release, 1);
        click(release.get().findViewById(R.id.tv_relase));
        // With a photo but no text it refuses on content.
        assertEquals("请填写内容哦~", toast());
        settle();
        // After settling nothing was uploaded or posted, so both checks run before any network
        // call.
        assertTrue(store().files.isEmpty() && store().feeds.isEmpty());
    }
}
