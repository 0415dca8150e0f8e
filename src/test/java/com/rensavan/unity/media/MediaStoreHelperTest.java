/*
 * Checks MediaStoreHelper.getMediaList against an in-memory media store: it returns JSON array
 * text with one object per video holding title, path, MIME type, id and the path of the thumbnail
 * whose video_id matches, or an empty thumbPath; text stays valid JSON with quotes and
 * backslashes, every cursor it opens is closed, and an empty store gives null.
 */
package com.rensavan.unity.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;

import com.Zenreren.ZJ.MainActivity;
import com.android.providers.media.MediaProvider;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaStoreHelperTest {
    private Activity activity;
    private MediaStoreHelper helper;

    /** The media store, keeping each cursor it hands out. */
    public static class RecordingMediaProvider extends MediaProvider {
        /**
         * Static because Robolectric creates the provider instance itself; setUp clears it before
         * each test.
         */
        static final List<Cursor> cursors = new ArrayList<Cursor>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            Cursor cursor = super.query(uri, projection, selection, selectionArgs, sortOrder);
            cursors.add(cursor);
            return cursor;
        }
    }

    @Before
    public void setUp() {
        RecordingMediaProvider.cursors.clear();
        // Registers the provider under MediaStore.AUTHORITY, so the test's inserts and the
        // helper's queries reach the same tables.
        Robolectric.setupContentProvider(RecordingMediaProvider.class, MediaStore.AUTHORITY);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        helper = new MediaStoreHelper();
        helper.setUnityActivity(activity);
    }

    private long addVideo(String title, String path) {
        ContentValues video = new ContentValues();
        video.put(MediaStore.Video.Media.TITLE, title);
        video.put(MediaStore.Video.Media.DATA, path);
        video.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        Uri uri = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video);
        // The new row's id is the last path segment of the uri the insert returns.
        return Long.parseLong(uri.getLastPathSegment());
    }

    private void addThumbnail(long videoId, String path) {
        ContentValues thumb = new ContentValues();
        thumb.put(Thumbnails.VIDEO_ID, videoId);
        thumb.put(Thumbnails.DATA, path);
        // The "external" thumbnails uri matches the provider's video/thumbnails pattern.
        activity.getContentResolver().insert(Thumbnails.getContentUri("external"), thumb);
    }

    @Test
    public void listsEachVideoWithItsOwnThumbnail() {
        long first = addVideo("First", "/sdcard/a.mp4");
        long second = addVideo("Second", "/sdcard/b.mp4");
        long third = addVideo("Third", "/sdcard/c.mp4");
        // Thumbnails are added out of order and the second video gets none, so the output shows
        // matching by video id, not by position.
        addThumbnail(third, "/sdcard/thumbs/c.jpg");
        addThumbnail(first, "/sdcard/thumbs/a.jpg");

        assertEquals("[{\"title\":\"First\",\"filePath\":\"/sdcard/a.mp4\",\"thumbPath\":\"/sdcard/thumbs/a.jpg\",\"mimeType\":\"video/mp4\",\"id\":" + first + "},"
                + "{\"title\":\"Second\",\"filePath\":\"/sdcard/b.mp4\",\"thumbPath\":\"\",\"mimeType\":\"video/mp4\",\"id\":" + second + "},"
                + "{\"title\":\"Third\",\"filePath\":\"/sdcard/c.mp4\",\"thumbPath\":\"/sdcard/thumbs/c.jpg\",\"mimeType\":\"video/mp4\",\"id\":" + third + "}]",
                helper.getMediaList());
        // Three videos lead to four cursors here, and every one must be closed afterwards.
        assertEquals(4, RecordingMediaProvider.cursors.size());
        for (Cursor cursor : RecordingMediaProvider.cursors) {
            assertTrue(cursor.isClosed());
        }
    }

    @Test
    public void quotesAndBackslashesInTitleAndPathStayJsonText() throws Exception {
        long id = addVideo("Say \"hi\" now", "C:\\videos\\a.mp4");

        // Parsed rather than compared as text, so the check is that escaping gives back the same
        // strings.
        JSONObject video = new JSONArray(helper.getMediaList()).getJSONObject(0);
        assertEquals("Say \"hi\" now", video.getString("title"));
        assertEquals("C:\\videos\\a.mp4", video.getString("filePath"));
        assertEquals(id, video.getLong("id"));
    }

    @Test
    public void emptyStoreGivesNull() {
        // No video at all gives null, not an empty array.
        assertNull(helper.getMediaList());
    }
}
