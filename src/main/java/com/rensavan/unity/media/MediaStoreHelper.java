/*
 * Lists the videos in the device's external media store and returns them as a JSON array string.
 * getMediaList queries every video row through the activity given to setUnityActivity. For each
 * row it runs one thumbnail lookup with getVideoThumbnailPath and collects a VideoInfo.
 * formatListToJson then joins the entries, each written by VideoInfo.toString. The activity must
 * be set before getMediaList is called.
 */
package com.rensavan.unity.media;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.MediaStore.Video.Thumbnails;
import android.util.Log;

import java.util.ArrayList;

public class MediaStoreHelper {

	private static final String TAG = "MediaStoreHelper";
	/**
	 * Stays null until setUnityActivity runs; getMediaList uses it for both the video query and
	 * each thumbnail lookup.
	 */
	private Activity mUnityActivity = null;

	public void setUnityActivity(Activity unityActivity){
		mUnityActivity = unityActivity;
	}

	/**
	 * 通过视频id获取其缩略图
	 */
	public static String getVideoThumbnailPath(Context context , String id) {

		// DATA is second in this projection, which is why the path is read below with index 1.
		String[] thumbnailColumns = {Thumbnails._ID, Thumbnails.DATA,};
		String videoWhere = Thumbnails.VIDEO_ID + "=? ";
		String[] videoWhereParams = new String[]{id};
		Uri dataUri = Thumbnails.getContentUri("external");
		Cursor cursor;
		String result;
		// Only the first matching thumbnail row is used. A null cursor or an empty result gives
		// null, and the cursor is closed on both paths.
		if ((cursor = context.getContentResolver().query(dataUri,
				thumbnailColumns,
				videoWhere,
				videoWhereParams,
				null)) != null
				&& cursor.moveToFirst()) {
			result = cursor.getString(1);
			cursor.close();
			Log.i("test", "thumb path: " + result);
		} else {
			if (cursor != null) {
				cursor.close();
			}
			Log.i("test", "thumb path is null");
			result = null;
		}
		return result;
	}

	public String getMediaList(){
		String[] returnedColumns = {
				MediaStore.Video.Media.DATA,
				MediaStore.Video.Media._ID,
				MediaStore.Video.Media.TITLE,
				MediaStore.Video.Media.MIME_TYPE
		};
		Cursor cursor = null;
		ArrayList<VideoInfo> videoList = new ArrayList<VideoInfo>();
		try {
			// Any exception here or in the loop is caught below, including one from an unset
			// activity or a null cursor, and the rows already collected are still formatted.
			cursor = mUnityActivity.getContentResolver().query(
					MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
					returnedColumns,
					null,//限制条件
					null,
					null);// query the uri all videos
			// An empty result skips the loop, leaving the list empty so the method returns null.
			if (cursor.moveToFirst()) {
				do {
					VideoInfo info = new VideoInfo();
					info.filePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
					info.mimeType = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.MIME_TYPE));
					info.title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
					info.id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
					// Makes a separate thumbnail query for each video, keyed by the numeric id as
					// a string.
					info.thumbPath = getVideoThumbnailPath(mUnityActivity, String.valueOf(info.id));
					videoList.add(info);
				} while (cursor.moveToNext());
			}
		}catch (Exception e) {
			e.printStackTrace();
		}
		finally {
			// The cursor is closed even after a failure; an error from closing is logged, not
			// thrown.
			try {
				if(cursor != null) {
					cursor.close();
				}
			}catch(Exception e) {
				Log.e(TAG, "error:" + e);
			}
		}
		return formatListToJson(videoList);
	}


	private String formatListToJson(ArrayList<VideoInfo> videoList) {
		// No videos gives null, not an empty array. For two entries A and B the result is [A,B]: a
		// comma goes before every entry but the first.
		if (videoList == null || videoList.isEmpty()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		sb.append("[");
		boolean first = true;
		for (VideoInfo info : videoList) {
			if (first) {
				first = false;
				sb.append(info.toString());
			} else {
				sb.append(",");
				sb.append(info.toString());
			}
		}
		sb.append("]");
		return sb.toString();
	}

	public static class VideoInfo {
		public VideoInfo() {
		}

		public VideoInfo(int id, String title, String filePath, String thumbPath, String mimeType) {
			this.id = id;
			this.title = title;
			this.filePath = filePath;
			this.thumbPath = thumbPath;
			this.mimeType = mimeType;
		}

		int id;
		String title;
		String filePath;
		String thumbPath;
		String mimeType;

		@Override
		public String toString() {
			// {"title":"","filePath":"abc","thumbPath":"abc","mimeType":"abc","id":1}
			StringBuilder sb = new StringBuilder();
			// A null title, filePath or thumbPath is written as an empty string. A null mimeType
			// is written as the text null inside quotes. The id is written as a bare number. Quotes
			// and backslashes in the texts are escaped.
			sb.append("{\"title\":\"").append(escape(title==null?"":title))
					.append("\",\"filePath\":\"").append(escape(filePath==null?"":filePath))
					.append("\",\"thumbPath\":\"").append(escape(thumbPath==null?"":thumbPath))
					.append("\",\"mimeType\":\"").append(escape(String.valueOf(mimeType)))
					.append("\",\"id\":").append(id).append("}");
			return sb.toString();
		}

		// Backslashes first, so that the ones put before quotes are not doubled.
		private static String escape(String value) {
			return value.replace("\\", "\\\\").replace("\"", "\\\"");
		}
	}
}
