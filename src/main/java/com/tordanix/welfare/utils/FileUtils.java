/*
 * Provides file and package helpers. They build the app's working directory and its record
 * subdirectory, delete single files or whole directory trees, launch or look up other installed
 * apps, and check whether this app holds the usage-stats permission.
 */
package com.tordanix.welfare.utils;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileUtils {
	/**
	 * 获取应用目录，外部存储可用时位于外部存储下，否则位于应用内部文件目录下，不存在则创建
	 */
	public static File getAppDir(Context context) {
		String dirName;

		// External storage is used only when it is both mounted and its root exists; otherwise the
		// app's internal files directory is used.
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);
		boolean storageExist = Environment.getExternalStorageDirectory().exists();

		if (sdCardExist && storageExist) {
			// The format yields a doubled slash, as in ".../wxr//", which java.io.File collapses
			// when normalising the path.
			dirName = String.format("%s/%s/", Environment.getExternalStorageDirectory().getAbsolutePath() ,"wxr/");
		}else {
			dirName = String.format("%s/%s/", context.getApplicationContext().getFilesDir().getAbsolutePath(), "wxr/");
		}

		File file = new File(dirName);
		if (!file.exists()) {
			// mkdirs also creates missing parents, and its result is ignored, so the returned File
			// may not exist.
			file.mkdirs();
		}
		return file;
	}

	/**
	 * Deletes depth first: files directly, subdirectories by recursion. It stops at the first
	 * failure, leaving the remaining entries in place, and returns false for a missing path or a
	 * regular file.
	 */
	public static boolean deleteDirectory(File dir) {
		if (!dir.exists() || !dir.isDirectory()) {
			System.out.println("删除目录失败：" + dir.getAbsolutePath() + "不存在！");
			return false;
		}
		boolean flag = true;
		// 删除文件夹中的所有文件包括子目录
		File[] files = dir.listFiles();
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag) {
					break;
				}
			} else if (files[i].isDirectory()) {
				// 删除子目录
				flag = deleteDirectory(files[i]);
				if (!flag) {
					break;
				}
			}
		}

		if (!flag) {
			System.out.println("删除目录失败！");
			return false;
		}

		// delete only succeeds on an empty directory, which is why every child had to be removed
		// first.
		if (dir.delete()) {
			System.out.println("删除目录" + dir.getAbsolutePath() + "成功！");
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 删除单个文件
	 * @param filePath
	 *            被删除文件的文件名
	 * @return 文件删除成功返回true,否则返回false
	 */
	public static boolean deleteFile(String filePath) {
		// Returns false both for a missing path and for a directory.
		File file = new File(filePath);
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				System.out.println("删除单个文件" + filePath + "成功！");
				return true;
			} else {
				System.out.println("删除单个文件" + filePath + "失败！");
				return false;
			}
		} else {
			System.out.println("删除单个文件失败：" + filePath + "不存在！");
			return false;
		}
	}

	public static File getAppRecordDir(Context context) {
		File appDir = FileUtils.getAppDir(context);
		// Uses mkdir, not mkdirs, so it relies on getAppDir having created the parent.
		File file = new File(appDir.getAbsolutePath(), "record/");
		if (!file.exists()) {
			file.mkdir();
		}
		return file;
	}

	/**
	 * taskAction is treated as a package name. A null launch intent, meaning the package is not
	 * installed or has no launcher activity, shows a toast instead.
	 */
	public static void openTask(Context context, String taskAction){
		final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
		Intent intent = new Intent();
		intent = packageManager.getLaunchIntentForPackage(taskAction);
		if (intent == null) {
			Toast.makeText(context, "未安装", Toast.LENGTH_LONG).show();
		}else {
			context.startActivity(intent);
		}
	}

	/**
	 * 检查当前手机是否安装指定的应用app
	 * 判断设备是否安装目标应用
	 *
	 * @param packageName
	 * 目标应用安装后的包名
	 * @return 是否已安装目标应用
	 */
	public static boolean isAvilible(Context context, String packageName) {
		// 获取packagemanager
		final PackageManager packageManager = context.getPackageManager();
		// 获取所有已安装程序的包信息
		List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);
		// 定义一个装载应用程序名的List来盛放从packageinfo中取出来的应用程序名
		List<String> appList = new ArrayList<>();
		// Only packages visible to this app appear in the list, and the lookup is a linear scan by
		// exact package name.
		if (null != packageInfos) {
			for (int i = 0; i < packageInfos.size(); i++) {
				appList.add(packageInfos.get(i).packageName);
			}
		}
		return appList.contains(packageName);
	}

	/**
	 * Reports whether the usage-stats app-op is allowed for this app. granted starts as true, so
	 * if the lookup throws, the method returns true.
	 */
	public static boolean HavePermissionForTest(Context context) {
		boolean granted = true;
		try {
			PackageManager packageManager = context.getPackageManager();
			ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
			AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
			int mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, applicationInfo.uid, applicationInfo.packageName);
			// Any other mode, such as ignored or default, gives false.
			granted = (mode == AppOpsManager.MODE_ALLOWED);
		} catch (PackageManager.NameNotFoundException | IllegalArgumentException e) {
		}
		return granted;
	}
	
}
