/*
 * Builds an ACTION_SEND intent with the app name as subject and text, attaches the file at
 * VisitorAuthShareActivity.TEST_IMAGE as an image stream only when that path is set and exists,
 * shows the chooser and finishes at once, so it never displays a screen of its own.
 */
package com.pribevan.wygj.activity;

import java.io.File;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.pribevan.wygj.R;

/**
 * 分享给好友: 交给系统的分享菜单, 然后关闭
 * <p>
 * 有 VisitorAuthShareActivity.TEST_IMAGE 图片时分享图片和文字, 否则只分享文字。
 */
public class ShareActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent share = new Intent(Intent.ACTION_SEND);
		share.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
		share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name) + " 访客通行");
		String imagePath = VisitorAuthShareActivity.TEST_IMAGE;
		if (imagePath != null && new File(imagePath).exists()) {
			share.setType("image/*");
			share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
		} else {
			share.setType("text/plain");
		}
		// createChooser makes the picker appear every time, even if the user has chosen a default
		// app for this action.
		startActivity(Intent.createChooser(share, "分享到"));
		finish();
	}
}
