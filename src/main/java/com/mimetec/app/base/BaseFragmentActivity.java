package com.mimetec.app.base;

import android.support.v4.app.FragmentActivity;

/**
 * 应用内 FragmentActivity 的基类
 */
public class BaseFragmentActivity extends FragmentActivity {
}
