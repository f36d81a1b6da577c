/*
 * Wraps a non-cancelable Dialog built from the alert layout and shows it as soon as it is
 * constructed, so callers fill in the title, message and buttons on a dialog that is already
 * visible. Each setter looks up its view by ID. A button setter replaces both the label and the
 * click listener. Because back cannot close the dialog and no listener dismisses it by itself, the
 * listeners have to call dismiss.
 */
package framework.mobile.hybird.util;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import framework.mobile.hybird.activity.R;

/**
 * 两个按钮的提示框，创建后即显示
 */
public class AlertDialog {
	private Dialog dialog;

	public AlertDialog(Context context) {
		dialog = new Dialog(context);
		dialog.setContentView(R.layout.dialog_alert);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void setTitle(String title) {
		((TextView) dialog.findViewById(R.id.dialog_title)).setText(title);
	}

	public void setMessage(String message) {
		((TextView) dialog.findViewById(R.id.dialog_message)).setText(message);
	}

	public void setPositiveButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_positive, text, listener);
	}

	public void setNegativeButton(String text, View.OnClickListener listener) {
		setButton(R.id.dialog_negative, text, listener);
	}

	private void setButton(int id, String text, View.OnClickListener listener) {
		Button button = (Button) dialog.findViewById(id);
		button.setText(text);
		button.setOnClickListener(listener);
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
