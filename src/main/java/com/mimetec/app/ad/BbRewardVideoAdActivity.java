package com.mimetec.app.ad;

import com.mimetec.app.base.BaseFragmentActivity;

public class BbRewardVideoAdActivity extends BaseFragmentActivity {
    private static final String TAG = "BbRewardVideoAdActivity";

}
