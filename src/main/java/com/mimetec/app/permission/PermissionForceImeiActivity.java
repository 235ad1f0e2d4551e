/*
 * Permission screen that shows only the still-missing phone-state and storage rows and sends the
 * user to the app's system detail page to grant them. The base activity calls hasAllPermissions on
 * create and, on Android M and later, on resume, and a full grant then closes the screen. The two
 * static helpers work outside the screen: one asks the system for what is missing, the other turns
 * denials into a launch of this activity.
 */
package com.mimetec.app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;

import com.mimetec.app.R;
import com.mimetec.app.global.GlobalAppContext;

import java.util.ArrayList;

import app.deviceinfo.DeviceInfo;
import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 强制要求电话状态和存储权限的提示页，按钮跳转到应用详情设置
 */
public class PermissionForceImeiActivity extends PermissionImeiActivity {

    /**
     * Left empty, so no extra view setup runs before the first visibility pass.
     */
    @Override
    protected void setupViews(){
    }

    @Override
    protected boolean  hasAllPermissions() {
        boolean readPhoneStatePermission = false;
        boolean needShowPhone = false;
        // Phone-state is only required when the device id is empty or equals one of the listed
        // zero strings; otherwise that row is hidden and counted as granted.
        String deviceId = DeviceInfo.getIMEI(GlobalAppContext.getContext());
        if(TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, "0000000000000000") || TextUtils.equals(deviceId, "000000000000000")
                || TextUtils.equals(deviceId, "00000000") || TextUtils.equals(deviceId, "0")){
            needShowPhone = true;
        }
        if (!needShowPhone || ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            viewHolder.permissionLayout1.setVisibility(View.GONE);
            readPhoneStatePermission = true;
        } else {
            viewHolder.permissionLayout1.setVisibility(View.VISIBLE);
        }

        boolean writeSdcardPermission = false;
        // The storage row is checked regardless of the device id.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            viewHolder.permissionLayout2.setVisibility(View.VISIBLE);
        } else {
            viewHolder.permissionLayout2.setVisibility(View.GONE);
            writeSdcardPermission = true;
        }
        return readPhoneStatePermission && writeSdcardPermission;
    }

    /**
     * Replaces the base click handling. The jump button opens the app detail page and keeps the
     * screen open, while any other view finishes, and onPermissionAction is not called.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_jump) {
            DeviceInfo.showAppDetail(this,getPackageName());
        } else {
            finish();
        }
    }
	
	/**
	 * Returns true only when denied entries were found and this activity was started with them.
	 * REQUEST_CODE_ALL_PERMISSIONS collects denied phone-state or storage entries,
	 * REQUEST_CODE_PHONE_STATE collects phone-state only, and any other code yields false.
	 * permissions is indexed by grantResults' positions.
	 */
	public static boolean handlePermissionResult(Activity activity, int requestCode,
            @NonNull String[] permissions,
            @NonNull int[] grantResults){
		boolean result = false;
		if (grantResults == null || permissions == null || activity == null) {
			return result;
		}
		try {
			ArrayList<String> deniedList = new ArrayList<String>();
			if(requestCode == REQUEST_CODE_ALL_PERMISSIONS){
				int grantResultsLength = grantResults.length;
				for (int i = 0; i < grantResultsLength; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						if(permissions[i].equals(Manifest.permission.READ_PHONE_STATE) || permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
							deniedList.add(permissions[i]);
						}
					}
				}
			}else if(requestCode == REQUEST_CODE_PHONE_STATE){
				int grantResultsLength = grantResults.length;
				for (int i = 0; i < grantResultsLength; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						if(permissions[i].equals(Manifest.permission.READ_PHONE_STATE)){
							deniedList.add(permissions[i]);
						}
					}
				}
			}
            if(deniedList.size()>0){
            	Intent i = new Intent(activity, PermissionForceImeiActivity.class);
            	// The denied names go under the extra key data as a serializable ArrayList.
            	i.putExtra("data", deniedList);
            	result = IntentUtils.safeStartActivity(activity, i);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns true when a request was sent, and false when nothing is missing or the device is
	 * below Android M. Phone-state follows the same device-id rule as hasAllPermissions, and
	 * storage is added only for REQUEST_CODE_ALL_PERMISSIONS. The outcome arrives later in the
	 * activity's permission-result callback.
	 */
	public static boolean requestMissingPermissions(@NonNull Activity activity, int requestCode) {
        boolean result = false;
        ArrayList<String> requestList = new ArrayList<String>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        	String deviceId = DeviceInfo.getIMEI(GlobalAppContext.getContext());
        	if((TextUtils.isEmpty(deviceId) || TextUtils.equals(deviceId, "0000000000000000") || TextUtils.equals(deviceId, "000000000000000")
                    || TextUtils.equals(deviceId, "00000000") || TextUtils.equals(deviceId, "0"))
        			&& ActivityCompat.checkSelfPermission(activity, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
        		requestList.add(Manifest.permission.READ_PHONE_STATE);
        	}
        	if(requestCode == REQUEST_CODE_ALL_PERMISSIONS
                    && ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            if (requestList.size() > 0) {
                String[] permissions = new String[requestList.size()];
                for (int i = 0; i < requestList.size(); i++) {
                    permissions[i] = requestList.get(i);
                }
                ActivityCompat.requestPermissions(activity, permissions, requestCode);
                result = true;
            }
        }
        return result;
    }
}
