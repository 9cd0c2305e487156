/*
 * Builds a modal dialog from the view_dialog layout, fills its title, content and two button
 * labels, and shows it. The second button acts on the DialogEvent given at construction: call
 * opens the phone dialer for the content text, and state starts the activity class passed to show
 * and then closes the dialog. The first button only closes it. The dialog and its views exist only
 * after show, so dismiss and the click actions depend on it having run.
 */
package com.pribevan.wygj.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.pribevan.wygj.R;
import com.pribevan.wygj.event.DialogEvent;

public class AlertDialogView
{
	private Context context;

	private AlertDialog builder;

	private TextView tv_dialog_num;

	private Class<?> gotoActivirt;

	private DialogEvent event;

	public AlertDialogView(Context context, DialogEvent event)
	{
		this.context = context;
		this.event = event;
	}

	public void show(String title, String content, String buttont1, String button2, Class<?> gotoActivirt)
	{
		this.gotoActivirt = gotoActivirt;
		View view = View.inflate(context, R.layout.view_dialog, null);
		TextView tv_dialog_name = (TextView) view.findViewById(R.id.tv_dialog_name);
		tv_dialog_num = (TextView) view.findViewById(R.id.tv_dialog_num);
		TextView tv_dialog_call = (TextView) view.findViewById(R.id.tv_dialog_call);
		TextView tv_dialog_cancel = (TextView) view.findViewById(R.id.tv_dialog_cancel);
		// Appending "" turns a null argument into the text "null" rather than passing null to
		// setText.
		tv_dialog_name.setText(title + "");
		tv_dialog_num.setText(content + "");
		tv_dialog_cancel.setText(buttont1 + "");
		tv_dialog_call.setText(button2 + "");
		// Every call builds a new dialog, so the field refers to the latest one, which dismiss
		// closes.
		if (builder != null)
		{
			builder = null;
		}
		if (builder == null)
		{
			builder = new AlertDialog.Builder(context).setView(view).create();
			// Touching outside the dialog does not close it.
			builder.setCanceledOnTouchOutside(false);
			builder.show();

		}
		tv_dialog_call.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (event == DialogEvent.call)
				{
					call();
				}
				else if (event == DialogEvent.state)
				{
					toJump();
					dismiss();
				}
			}
		});
		tv_dialog_cancel.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				dismiss();
			}
		});
	}

	public void dismiss()
	{
		if (builder != null)
		{
			builder.dismiss();
		}
	}

	private void call()
	{

		// Dials whatever text show placed in the content view, so content "12345" gives the URI
		// tel:12345; ACTION_DIAL opens the dialer without placing the call.
		String num = tv_dialog_num.getText().toString();
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + num));
		context.startActivity(intent);
	}

	private void toJump()
	{

		// Uses the class from the most recent show call.
		Intent tojumpIn = new Intent(context, gotoActivirt);
		context.startActivity(tojumpIn);
	}

}
