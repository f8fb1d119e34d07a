package org.cocos2dx.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;

import java.util.ArrayList;

/**
 * 动态申请权限
 * Dynamic permission request
 */

public class RequestPermissionActivity extends Activity {
	private static final String EXTRA_PERMISSIONS = "zenderia.permission.extra_permission";

	private static final String PACKAGE_URL_SCHEME = "package:";

	private static final int NEW_PERMISS_STATE = 1245431;

	private static final String TAG = "ReadphonePermission";

	/**
	 * Permissions to check, filled before onCreate; static, so shared by every instance. When
	 * empty the game starts without asking.
	 */
	protected static ArrayList<String> permiss = new ArrayList<>();

	/**
	 * Dialog texts; they stay empty unless set before the dialog shows.
	 */
	protected String title = "";
	protected String tips = "";
	protected String setting = "";
	protected String exitString = "";
	/**
	 * 是否具有所有权限
	 * Do you have all the permissions
	 */
	private boolean hasAllPermissionsGranted(int[] grantResults) {
		// An empty array, as when the request is interrupted, grants nothing.
		if (grantResults.length == 0) {
			return false;
		}
		for (int grantResult : grantResults) {
			if (grantResult == PackageManager.PERMISSION_DENIED) {
				return false;
			}
		}
		return true;
	}

	private void requestReadPhonePermission() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			startCheck();
		} else {
			//只有在android6.0以上才会使用委派授权
			//Only on android6.0 and above will you use delegation
			enterGame();
		}
	}

	/**
	 * 显示缺失权限的提示框
	 * Shows a prompt box for missing permissions
	 */
	private void showMissingPermissionDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);

		builder.setMessage(tips);

		builder.setNegativeButton(exitString, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//choose to exit
				//选择退出
				exitGame();
			}
		});

		builder.setPositiveButton(setting, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				//选择设置
				startAppSettings();
			}
		});

		// Back cannot close the dialog; the user must pick exit or settings.
		builder.setCancelable(false);

		builder.show();
	}

	/**
	 * 退出游戏
	 * exit game
	 */
	public void exitGame() {
		finish();
		// Ends the whole process after this activity finishes.
		System.exit(0);
	}

	/**
	 * 进入游戏
	 * Enter the Game
	 */
	public void enterGame() {
		//复写类进入游戏
		//Overwrite class enters game
	}

	/**
	 * 启动应用程序设置
	 * Start application settings
	 */
	private void startAppSettings() {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
		intent.setData(Uri.parse(PACKAGE_URL_SCHEME + getPackageName()));
		startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestReadPhonePermission();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Back from the app's settings or from elsewhere: check the permissions again.
		requestReadPhonePermission();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// requestCode is not checked; every result goes through the same test.
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (hasAllPermissionsGranted(grantResults)) {
			enterGame();
		} else {
			showMissingPermissionDialog();
		}
	}

	public void startCheck() {
		// Below API 23 this does nothing; requestReadPhonePermission enters the game there
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if(!permiss.isEmpty()) {
				ArrayList<String> mRequestPermission = new ArrayList<String>();
				boolean isAllPermGet = true;
				for(int i = 0;i< permiss.size();i++){
					String perm_req = permiss.get(i);
					// Only permissions still denied are requested, so the system dialog lists just
					// those.
					int myPermission = getPackageManager().checkPermission(perm_req, getPackageName());
					if (myPermission == PackageManager.PERMISSION_DENIED) {
						mRequestPermission.add(perm_req);
						isAllPermGet = false;
					}
				}
				if(!isAllPermGet) requestPermissions(mRequestPermission.toArray(new String[0]), NEW_PERMISS_STATE);
				else enterGame();
			} else enterGame();
		}
	}

}
