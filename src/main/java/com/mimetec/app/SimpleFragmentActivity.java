package com.mimetec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.mimetec.app.base.BaseFragmentActivity;
import com.mimetec.app.user.UserTransactionFragment;

import video.yixia.tv.lab.utils.IntentUtils;

/**
 * 只承载一个 Fragment 的页面，由 type 决定显示哪一个
 */
public class SimpleFragmentActivity extends BaseFragmentActivity {
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_ARGS = "args";
    /** 提现记录 */
    public static final int TYPE_USER_TRANSACTION = 3;

    public static boolean start(Activity activity, int type, Bundle args) {
        Intent intent = new Intent(activity, SimpleFragmentActivity.class);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_ARGS, args);
        return IntentUtils.safeStartActivity(activity, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Fragment fragment = null;
        if (getIntent().getIntExtra(EXTRA_TYPE, 0) == TYPE_USER_TRANSACTION) {
            fragment = new UserTransactionFragment();
        }
        if (fragment == null) {
            finish();
            return;
        }
        fragment.setArguments(getIntent().getBundleExtra(EXTRA_ARGS));
        getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commit();
    }
}
