/* Stand-in for the Rentavik ad mediation SDK: checks the app's manifest for permissions. */
package com.rentavik.lib.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ManifestValidator {
	public static class ValidationResults {
		private final List<String> mFailedPermissions;

		ValidationResults(List<String> failedPermissions) {
			mFailedPermissions = failedPermissions;
		}

		/** The asked permissions the manifest lacks. */
		public List<String> getFailedPermissions() {
			return mFailedPermissions;
		}
	}

	/** A null context means the application's. */
	public static ValidationResults customValidate(Context context, List<String> permissions)
			throws PackageManager.NameNotFoundException {
		Context c = context != null ? context : Utils.getApplicationContext();
		PackageInfo info = c.getPackageManager().getPackageInfo(c.getPackageName(), PackageManager.GET_PERMISSIONS);
		List<String> failed = new ArrayList<String>(permissions);
		if (info.requestedPermissions != null) {
			failed.removeAll(Arrays.asList(info.requestedPermissions));
		}
		return new ValidationResults(failed);
	}
}
