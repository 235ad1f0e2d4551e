/*
 * Base full-screen permission prompt. onCreate inflates the layout, binds the clicks, then runs
 * the setupViews hook and a first hasAllPermissions pass, and onResume on Android M and later
 * closes the screen once hasAllPermissions reports true. Subclasses override these hooks and
 * onPermissionAction, which receives 1 for the settings button, 2 for the link and 3 for close.
 */
package com.mimetec.app.permission;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mimetec.app.R;
import com.mimetec.app.base.BaseFragmentActivity;

public class PermissionImeiActivity extends BaseFragmentActivity implements View.OnClickListener {

	protected ViewHolder viewHolder;

	/**
	 * Request codes that the subclass's static helpers use to tell the two permission requests
	 * apart.
	 */
	public static int REQUEST_CODE_PHONE_STATE = 998;
	public static int REQUEST_CODE_ALL_PERMISSIONS = 999;
	protected Context context;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.context = getBaseContext();
		setContentView(R.layout.permission_imei_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come after setContentView, because the holder looks up its views in the inflated
		// layout.
		viewHolder = new ViewHolder(this);
		viewHolder.jumpButton.setOnClickListener(this);
		viewHolder.linkView.setOnClickListener(this);
		viewHolder.closeIcon.setOnClickListener(this);
		viewHolder.linkView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		setupViews();
		// Called for its effect on row visibility; the result is ignored here.
		hasAllPermissions();
	}
	
	protected void setupViews() {
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && hasAllPermissions()) {
			finish();
		}
	}

	/**
	 * The default reports everything granted, so a plain instance finishes on its first resume on
	 * Android M and later.
	 */
	protected boolean hasAllPermissions() {
		return true;
	}

	protected static class ViewHolder {

		ImageView closeIcon;

		LinearLayout permissionLayout1;
		LinearLayout permissionLayout2;
		LinearLayout permissionLayout3;
		Button jumpButton;
		TextView linkView;

		ViewHolder(Activity activity) {
			closeIcon = (ImageView) activity.findViewById(R.id.iv_close);
			permissionLayout1 = (LinearLayout) activity.findViewById(R.id.layout_permission_1);
			permissionLayout2 = (LinearLayout) activity.findViewById(R.id.layout_permission_2);
			permissionLayout3 = (LinearLayout) activity.findViewById(R.id.layout_permission_3);
			jumpButton = (Button) activity.findViewById(R.id.btn_jump);
			linkView = (TextView) activity.findViewById(R.id.tv_link);
		}
	}

	@Override
	public void onClick(View view) {
		// The settings button leaves the screen open, so that onResume rechecks when the user
		// returns; the link and the close icon report their action and then finish.
		if(view.getId() == R.id.btn_jump){
			PermissionSettings.openSettings(this.getBaseContext());
			onPermissionAction(1);
		}
		if(view.getId() == R.id.tv_link){
			onPermissionAction(2);
			finish();
		}
		if(view.getId() == R.id.iv_close){
			onPermissionAction(3);
			finish();
		}
	}
	
	protected void onPermissionAction(int actionNo){
		
	}
}
