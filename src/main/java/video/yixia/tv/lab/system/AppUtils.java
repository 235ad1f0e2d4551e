/*
 * Static helpers that hand work to other apps through intents: installing an APK file,
 * uninstalling or launching a package, following a deep link and opening a URL in a browser.
 * install first checks the file with isValidApk, which parses the archive's package info, then
 * builds a view intent whose data URI depends on the OS level. launch tries a deep link before the
 * package's launcher intent. isInstalled searches a static list of package names that
 * initInstalledApp clears and refills on each call, and asks the PackageManager directly when that
 * list has no match.
 */
package video.yixia.tv.lab.system;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.util2.Logger;
import video.yixia.tv.lab.utils.IntentUtils;

public class AppUtils {

    private static final String TAG = "AppUtils";

    public static boolean install(Context context, String apkPath) {
        Logger.verbose(TAG, "-------------->install apkPath = " + apkPath);
        boolean result = false;
        // A missing file or an archive with no package info skips the intent entirely, so the
        // method returns false without starting anything.
        if (isValidApk(context, apkPath)) {
            File file = new File(apkPath);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0以上
                Uri contentUri;
                try {
                    contentUri = BBFileProviderr.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                } catch (Exception e) {
                    // If no content URI can be produced for the file, the install is abandoned and
                    // false is returned.
                    return result;
                }
                // 添加这一句表示对目标应用临时授权该Uri所代表的文件
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(contentUri, "application/vnd.android.package-archive");

            } else {
                intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            // The return value is whatever IntentUtils.safeStartActivity reports for this intent.
            result = IntentUtils.safeStartActivity(context, intent);
        }

        return result;
    }

    public static void unInstall(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            // The package: scheme names the app for ACTION_DELETE; an empty name makes the call do
            // nothing.
            Uri packageUri = Uri.parse("package:" + packageName);
            Intent intent = new Intent(Intent.ACTION_DELETE, packageUri);
            context.startActivity(intent);
        }
    }


    public static boolean doDeepLinkJump(Context context, String url) {
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Only links with the hiapplink scheme are pinned to one fixed market package with no
        // history entry; any other scheme goes to whichever app resolves the view intent.
        if (TextUtils.equals("hiapplink", scheme)) {
            // 尝试打开华为市场
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
            intent.setPackage("com.huawei.appmarket");
        }
        return IntentUtils.safeStartActivity(context.getApplicationContext(), intent);
    }

    public static boolean openDefaultBrowser(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri content_url = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, content_url);
        return IntentUtils.safeStartActivity(context, intent);
    }

    public static boolean launch(Context context, String packageName) {
        return launch(context, packageName, null);
    }

    // 启动app
    public static boolean launch(Context context, String packageName, String deeplink) {
        try {
            if (context != null) {
                // A non-empty deeplink wins if it starts; if it fails, execution falls through to
                // the launcher intent, so the app can still open.
                if (!TextUtils.isEmpty(deeplink) && doDeepLinkJump(context, deeplink)) {
                    return true;
                }
                // getLaunchIntentForPackage gives null for a package that is not installed or has
                // no launcher activity, which ends in false.
                Intent intent = TextUtils.isEmpty(packageName) ? null : context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (intent != null) {
                    context.startActivity(intent);
                    return true;
                }

            }
        } catch (Exception e) {
            // Any exception, for example from startActivity, is printed and reported as false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Shared cache of installed package names; null until the first initInstalledApp call.
     */
    private static List<String> apps = null;

    /**
     * Synchronized so two refreshes cannot interleave on the shared list; each call clears and
     * rebuilds it, so calling again picks up new installs. If the query throws, the list keeps
     * whatever was added before the failure.
     */
    public synchronized static void initInstalledApp(Context context) {
        try {
            if (apps == null) {
                apps = new ArrayList<>();
            }
            apps.clear();
            PackageManager pm = context.getPackageManager();

            // 获取系统中所有的应用
            List<PackageInfo> packs = pm.getInstalledPackages(0);
            for (PackageInfo p : packs) {
                apps.add(p.packageName);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    // 先在缓存的应用列表中查找, 找不到再向系统查询
    public static boolean isInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName) || context == null) {
            return false;
        }
        // The cache is filled lazily on the first lookup.
        if (apps == null) {
            initInstalledApp(context);
        }
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                if (apps.get(i).equals(packageName)) {
                    return true;
                }
            }
        }
        // A cache miss is not taken as absence: a package installed after the last refresh is
        // still found here, and NameNotFoundException for an absent package is caught below,
        // giving false.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            if (info != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    // 获取包名
    public static String getPackageName(Context context, String apkpath) {
        ApplicationInfo info = getApplicationInfo(context, apkpath);
        return info != null ? info.packageName : null;
    }

    // 获取包信息
    public static ApplicationInfo getApplicationInfo(Context context, String apkpath) {
        PackageManager pm = context == null ? null : context.getPackageManager();
        // A null context, an unreadable path or a file that is not an APK all lead to null here.
        PackageInfo packageInfo = pm == null ? null : pm.getPackageArchiveInfo(apkpath, PackageManager.GET_ACTIVITIES);
        return packageInfo != null ? packageInfo.applicationInfo : null;
    }

    // 判断该 APK 是否有效(没有包信息的必定无效)
    public static boolean isValidApk(Context context, String path) {
        File file = new File(path);
        return file.exists() && getApplicationInfo(context, path) != null;
    }

    public static boolean isFileExist(String file) {
        if (TextUtils.isEmpty(file)) {
            return false;
        }
        File file1 = new File(file);
        // Directories and missing paths both give false.
        return file1.exists() && file1.isFile();
    }
}
