package com.pribevan.wygj;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store, as the host gives it: the album holds the pictures a test adds, and the scan
 * Android runs for a camera's output file keeps that file's address.
 */
public class MediaStoreHost extends ContentProvider {
	/**
	 * The paths a test adds; each one becomes one row of the album.
	 */
	final List<String> paths = new ArrayList<String>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		// The columns follow the caller's projection, and each row supplies three values in a
		// fixed order. A projection with a different column count makes addRow throw.
		MatrixCursor cursor = new MatrixCursor(projection);
		for (String path : paths) {
			cursor.addRow(new Object[] {path, "1", "Camera"});
		}
		return cursor;
	}

	@Override
	public Bundle call(String method, String arg, Bundle extras) {
		Bundle out = new Bundle();
		// Returns a file Uri for the given path, whatever the method name is.
		out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
		return out;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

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
