/*
 * Builds launcher shortcut intents for installing and removing shortcuts, and checks whether a
 * shortcut with a given title exists. The check finds a content provider whose read or write
 * permission contains a keyword, then queries that provider's favorites table by title. On API 19
 * and above only packages with a MAIN/LAUNCHER activity are scanned for providers; below that,
 * every installed package is scanned. All methods are static and keep no shared state.
 */
package video.yixia.tv.lab.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.util.List;

/**
 * 类描述：快捷方式工具类
 */
public final class ShortCutUtils {

   /**
    * The private constructor keeps the class from being instantiated, so it is used only through
    * its static methods.
    */
   private ShortCutUtils() {
   }

   /**
    * 获取到创建快捷方式的Intent
    * @param context context
    * @param shortcutName 快捷方式显示的名称
    * @param iconResource 快捷方式现实的图标
    * @param shortIcon 快捷方式显示的图标
    * @param cls 快捷方式的跳转句柄类
    * @return intent
    */
   public static Intent getShorCutIntent(Context context, String shortcutName, int iconResource, Bitmap shortIcon,
         Class<?> cls) {
      // This inner intent is what the shortcut starts when tapped: an explicit ACTION_MAIN intent
      // aimed at cls.
      Intent shortcutIntent = new Intent(Intent.ACTION_MAIN);
      shortcutIntent.setClass(context, cls);
      shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
      shortcutIntent.addCategory(Intent.CATEGORY_DEFAULT);

      Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
      intent.putExtra("duplicate", false);
      intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
      // The bitmap is added only when non-null, but the icon resource is always added as well, so
      // both extras can be present at once.
      if (shortIcon != null) {
         intent.putExtra(Intent.EXTRA_SHORTCUT_ICON, shortIcon);
      }
      Intent.ShortcutIconResource shortIconResource = Intent.ShortcutIconResource.fromContext(context, iconResource);
      intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortIconResource);

      return intent;
   }

   /**
    * 添加快捷方式.
    */
   public static void addShortcut(Context context, String shortcutName, int iconResource, Class<?>
         cls, Bundle bundle) {
      // Invalid input returns silently with no broadcast; an iconResource of 0 still passes this
      // check.
      if (context == null || TextUtils.isEmpty(shortcutName) || iconResource < 0 || cls == null) {
         return;
      }
      Intent shortcut = new Intent(Intent.ACTION_MAIN);
      // The bundle's extras are copied onto the launch intent, so the target activity receives
      // them when the shortcut is opened.
      if (bundle != null) {
         shortcut.putExtras(bundle);
      }
      shortcut.setClass(context, cls);

      shortcut.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      // Unlike getShorCutIntent and delShortcut, this launch intent adds FLAG_ACTIVITY_NEW_TASK
      // instead of FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY.
      shortcut.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      shortcut.addCategory("android.intent.category.DEFAULT");

      Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
      intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
      intent.putExtra("duplicate", false);
      intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);

      Intent.ShortcutIconResource shortIconResource = Intent.ShortcutIconResource
            .fromContext(context, iconResource);
      intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, shortIconResource);
      // The install request is broadcast here, whereas getShorCutIntent only returns the intent
      // for the caller to send.
      context.sendBroadcast(intent);


   }


   /**
    * Without input checks, this builds the same launch intent as getShorCutIntent, without extras,
    * and broadcasts an uninstall request for it under shortcutName.
    */
   public static void delShortcut(Context context, String shortcutName, Class<?> cls) {
      Intent intent = new Intent("com.android.launcher.action.UNINSTALL_SHORTCUT");

      Intent shortcut = new Intent(Intent.ACTION_MAIN);
      shortcut.setClass(context, cls);
      shortcut.setFlags(Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
      shortcut.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
      shortcut.addCategory(Intent.CATEGORY_DEFAULT);

      intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutName);
      intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcut);
      context.sendBroadcast(intent);
   }


   /**
    * 检测是否创建了快捷方式
    */
   public static boolean hasShortCut(Context context, String title) {
      Cursor cursor = null;
      try {
         String uri = null;
         // The READ_SETTINGS keyword is tried first and WRITE_SETTINGS only if it finds nothing;
         // either is matched as a substring of the provider's permission.
         String spUri = getAuthorityFromPermission(context, "READ_SETTINGS");
         if (spUri == null) {
            spUri = getAuthorityFromPermission(context, "WRITE_SETTINGS");
         }
         if (spUri != null)
            uri = "content://" + spUri + "/favorites?notify=true";
         if (uri == null) {
            return false;
         }
         Uri CONTENT_URI = Uri.parse(uri);
         // Any row whose title equals the given title counts as a match, however many rows there
         // are.
         cursor = context.getContentResolver().query(CONTENT_URI, null,
               "title=?", new String[]{title}, null);
         if (cursor != null && cursor.getCount() > 0) {
            return true;
         }
      } catch (Exception e) {
         // Any exception during lookup or query yields false, and the finally block still closes
         // the cursor.
         return false;
      } finally {
         if (cursor != null) {
            cursor.close();
         }
      }
      return false;
   }


   private static String getAuthorityFromPermission(Context context, String permission) {
      String authority = null;
      if (permission == null) {
         return null;
      }

      // On API 19 and above, the search is narrowed to packages that expose a launcher activity.
      if (Build.VERSION.SDK_INT >= 19) {
         authority = getAuthorityFromPermissionFor19(context, permission);
      } else {
         List<PackageInfo> packInfos = null;
         try {
            packInfos = context.getPackageManager()
                  .getInstalledPackages(8);
         } catch (Exception e) {
            return null;
         }
         if (packInfos != null) {
            for (PackageInfo info : packInfos) {
               ProviderInfo[] providers = info.providers;
               if (providers != null) {
                  for (ProviderInfo provider : providers) {
                     // The read permission is checked before the write permission, and the first
                     // matching provider in package order wins.
                     if (provider.readPermission != null
                           && provider.readPermission.contains(permission)) {
                        return provider.authority;
                     }
                     if (provider.writePermission != null
                           && provider.writePermission.contains(permission)) {
                        return provider.authority;
                     }
                  }
               }
            }
         }
      }
      return authority;
   }

   @RequiresApi(value = 19)
   private static String getAuthorityFromPermissionFor19(Context context, String permission) {
      if (permission == null) {
         return null;
      }
      List<ResolveInfo> packInfos = null;
      try {
         Intent home = new Intent(Intent.ACTION_MAIN, null);
         home.addCategory(Intent.CATEGORY_LAUNCHER);
         packInfos = context.getPackageManager().queryIntentActivities(home, 0);
      } catch (Exception e) {
         return null;
      }

      if (packInfos != null) {
         for (ResolveInfo info : packInfos) {
            ProviderInfo[] providers = null;
            try {
               providers = context.getPackageManager().getPackageInfo(
                     info.activityInfo.packageName, PackageManager.GET_PROVIDERS).providers;
            } catch (Exception e) {
               // A failed package lookup skips that entry instead of ending the search.
               continue;
            }
            if (providers == null) {
               continue;
            }
            for (ProviderInfo provider : providers) {
               if (provider.readPermission != null && provider.readPermission.contains(permission)) {
                  return provider.authority;
               }
               if (provider.writePermission != null && provider.writePermission.contains(permission)) {
                  return provider.authority;
               }
            }
         }
      }
      // With no matching provider this returns null, which makes hasShortCut return false.
      return null;
   }

}
