/*
 * Batches text edits on an EditText while tracking where the cursor should end up. When the view
 * has editable text on API 16 or later, edits go to a SpannableStringBuilder copy and reach the
 * view only in flush. If the view has no editable text, a fresh empty builder is used instead. In
 * both of those cases, insert, delete and replace shift the tracked selection end. Otherwise edits
 * go straight to the view's Editable. flush must be called last to write the copy back and
 * optionally restore the cursor.
 */
package com.minotec.framework.patch;

import android.os.Build;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;

public class EditableProxy {

	private EditText mEdit;
	private Editable mEditable;
	private SpannableStringBuilder mSSB;
	private int mSelEnd;

	public EditableProxy(EditText edit) {
		mEdit = edit;
		mEditable = edit.getEditableText();
		if (mEditable == null) {
			mSSB = new SpannableStringBuilder();
		} else {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				// api16及以上使用副本缓冲编辑，flush时再写回
				mSSB = new SpannableStringBuilder(mEditable);
			}
		}
		mSelEnd = mEdit.getSelectionEnd();
	}

	/**
	 * 内部会自动修改location
	 */
	public EditableProxy insert(int where, CharSequence text) {
		if (mSSB != null) {
			// Example: with the cursor at 5, inserting 3 chars at 2 moves it to 8; an insert
			// exactly at the cursor also pushes it right.
			if (mSelEnd >= where) {
				mSelEnd += text.length();
			}
			mSSB.insert(where, text);
		} else {
			mEditable.insert(where, text);
		}
		return this;
	}

	public EditableProxy append(CharSequence text) {
		if (mSSB != null) {
			mSSB.append(text);
		} else {
			mEditable.append(text);
		}
		return this;
	}

	/**
	 * 内部会自动修改location
	 */
	public EditableProxy delete(int st, int en) {
		if (mSSB != null) {
			if (mSelEnd >= st) {
				// A cursor inside the deleted range snaps to its start. For example, deleting 2..8
				// moves a cursor at 6 to 2, and a cursor at 10 to 4.
				if (mSelEnd >= en) {
					mSelEnd -= en - st;
				} else {
					mSelEnd = st;
				}
			}
			mSSB.delete(st, en);
		} else {
			mEditable.delete(st, en);
		}
		return this;
	}

	/**
	 * 内部会自动修改location
	 */
	public EditableProxy replace(int st, int en, CharSequence text) {
		if (mSSB != null) {
			if (mSelEnd >= st) {
				int textLen = text.length();
				if (mSelEnd >= en) {
					mSelEnd -= en - st;
					mSelEnd += textLen;
				} else {
					mSelEnd = st + textLen;
				}
			}
			mSSB.replace(st, en, text);
		} else {
			mEditable.replace(st, en, text);
		}
		return this;
	}

	public EditableProxy setSelection(int where) {
		mSelEnd = where;
		return this;
	}

	public void flush(boolean restoreSelection) {
		if (mSSB != null) {
			mEdit.setText(mSSB);
		}
		// The bounds check skips restoring when the tracked end lies outside the view's current
		// text.
		if (restoreSelection && mSelEnd >= 0 && mSelEnd <= mEdit.length()) {
			mEdit.setSelection(mSelEnd, mSelEnd);
			if (mSSB != null) {
				// Posting repeats the selection on a later pass of the view's message queue, after
				// the setText above.
				mEdit.post(new Runnable() {
					@Override
					public void run() {
						mEdit.setSelection(mSelEnd);
					}
				});
			}
		}
	}
}
