/* Stand-in for Apptentive's rating prompt: a plain dialog with the four choices; Rate opens the
 * store page of the app and is remembered until resetCheckRate(). */
package com.apptentive.android.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

public class RatingModule {
	private static boolean b_rated;

	/** The title is dropped: the message stands as the dialog title above the four choices. */
	public void run(final Activity activity, String title, String message, String rate, String feedback,
			String later, String no) {
		new AlertDialog.Builder(activity).setTitle(message)
		.setItems(new String[] { rate, feedback, later, no }, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == 0) {
					b_rated = true;
					activity.startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse("market://details?id=" + activity.getPackageName())));
				}
			}
		}).show();
	}

	public static boolean checkRate() {
		return b_rated;
	}

	public static void resetCheckRate() {
		b_rated = false;
	}
}
