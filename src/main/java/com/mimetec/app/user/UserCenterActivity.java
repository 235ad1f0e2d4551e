/*
 * Shows the user's balance, lets them pick one of two account options and one of three cash-out
 * amounts, then tells them how far the balance is from the chosen amount. onCreate looks up the
 * views, starts an async POST whose MoneyCallback writes the balance into moneyText, and places a
 * UserRecommendFragment in the lower container. The selected state of the TextViews is the only
 * record of the choices: the click handlers keep one account and one amount selected, and
 * getSelectedAmount reads the number back out of the chosen label. The request carries logTag so
 * onDestroy can cancel it.
 */
package com.mimetec.app.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import video.yixia.tv.lab.device.MpStatusBarCompat;

import com.mirovex.v1.db.model.ServerDataResult;
import com.pelteno.prompt.PromptProvider;
import com.mimetec.app.R;
import com.mimetec.app.SimpleFragmentActivity;
import com.mimetec.app.deliver.StatisticsReporter;
import com.mimetec.app.global.GlobalPrefs;
import com.mimetec.app.model.AccountInfo;

import net.jalvovia.ApiConstants;

import org.json.JSONArray;

import tv.yixia.component.third.net.NetGo;
import tv.yixia.component.third.net.callback.JavaBeanCallback;
import tv.yixia.component.third.net.model.NetException;
import tv.yixia.component.third.net.model.NetResponse;
import tv.yixia.component.third.net.request.PostRequest;

import video.yixia.tv.lab.utils.IntentUtils;

public class UserCenterActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Tag attached to the balance request in loadMoney and used again in onDestroy to cancel it.
     */
    private static final String logTag="UserCenterActivity";
    /**
     * Tag under which the recommendation fragment is added, so showRecommendFragment can find an
     * existing instance instead of adding a second one.
     */
    public static final String recommendFragmentTag="user_recommend_fragment";
    private UserRecommendFragment recommendFragment;
    /**
     * Starts this screen from the given activity and returns whatever
     * IntentUtils.safeStartActivity returns, so callers can tell whether the start went ahead.
     */
    public static boolean start(Activity mActivity) {
        Intent intent=new Intent(mActivity,UserCenterActivity.class);
        return IntentUtils.safeStartActivity(mActivity,intent);
    }
    private TextView moneyText;
    private TextView cashMoneyText;
    private TextView wechatText;
    private TextView alipayText;
    private TextView monet30Text;
    private TextView monet50Text;
    private TextView monet100Text;
    /**
     * Amount used for the cash-out prompt; read from preferences in onCreate with 30 as default,
     * and replaced by getSelectedAmount on each cash-out click.
     */
    private int selectedAmount;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has its own back button, so the action bar is hidden before setContentView.
        if (getSupportActionBar() != null) getSupportActionBar().hide();
        //设置状态栏颜色
        MpStatusBarCompat.getInstance().updateImmersiveStatus(this, true, Color.parseColor("#F5F5F5"));
        setContentView(R.layout.ui_user_center_fragment);
        // initViews must run before loadMoney, because MoneyCallback and showAmountHint write into
        // the TextViews it looks up.
        initViews();
        loadMoney();
        showRecommendFragment();
        selectedAmount = GlobalPrefs.getInstance().getInt("bb_game_config_amount",30);
        StatisticsReporter.report("user_center_show");
    }

    /**
     * Sends every clickable view to this activity's onClick, selects the first account option and
     * the first amount as defaults, and shows the hint for that amount.
     */
    private void initViews(){
        //返回按钮
        findViewById(R.id.user_center_back_img).setOnClickListener(this);
        //提现记录
        findViewById(R.id.user_center_transation_txt).setOnClickListener(this);
        //确认提现金额
        findViewById(R.id.user_center_cash_txt).setOnClickListener(this);
        //我的惹钱数
        moneyText=(TextView) findViewById(R.id.user_center_money_txt);
        cashMoneyText=(TextView) findViewById(R.id.user_center_cassh_money_txt);
        //微信账户
        wechatText=(TextView) findViewById(R.id.user_center_wechat_txt);
        //支付宝账户
        alipayText=(TextView) findViewById(R.id.user_center_alipay_txt);
        //提现金额
        monet30Text =(TextView) findViewById(R.id.user_center_monet_30_txt);
        monet50Text =(TextView) findViewById(R.id.user_center_monet_50_txt);
        monet100Text =(TextView) findViewById(R.id.user_center_monet_100_txt);


        //微信账户
        wechatText.setOnClickListener(this);
        //支付宝账户
        alipayText.setOnClickListener(this);
        //提现金额
        monet30Text.setOnClickListener(this);
        monet50Text.setOnClickListener(this);
        monet100Text.setOnClickListener(this);
        //默认选中微信账户
        wechatText.setSelected(true);
        //默认选中提现30元
        monet30Text.setSelected(true);

        // Runs before the labels are replaced from preferences below, so it parses the amount text
        // that the layout supplies.
        showAmountHint(String.valueOf(getSelectedAmount()));
        //设置提现金额
        try {
            JSONArray amountArray = null;
            // The preference holds a JSON array of up to three amounts; e.g. "[20,60,120]" turns
            // the labels into 20元, 60元 and 120元, and any index that is missing or not a number
            // falls back to 30, 50 or 100.
            String amountStr = GlobalPrefs.getInstance().getString("bb_game_cash_money_amount", null);
            if(!TextUtils.isEmpty(amountStr))
                amountArray = new JSONArray(amountStr);
            if(amountArray != null) {
                monet30Text.setText(amountArray.optInt(0,30) + "元");
                monet50Text.setText(amountArray.optInt(1,50) + "元");
                monet100Text.setText(amountArray.optInt(2,100) + "元");
            }
        }catch (Exception e){
            // A malformed array lands here and leaves the labels with their layout text.
            e.printStackTrace();
        }

    }
    /**
     * Parses the number in front of 元 from whichever amount label is selected, e.g. "50元" splits
     * to "50" and yields 50; if no label is selected it returns 30.
     */
    private int getSelectedAmount(){
        int amount = 30;
        if(monet30Text.isSelected())
            amount =Integer.valueOf(monet30Text.getText().toString().split("元")[0]);
        else if(monet50Text.isSelected())
            amount =Integer.valueOf(monet50Text.getText().toString().split("元")[0]);
        else if(monet100Text.isSelected())
            amount =Integer.valueOf(monet100Text.getText().toString().split("元")[0]);
        return amount;
    }
    @Override
    public void onClick(View v) {
        if(v.getId()==R.id.user_center_back_img){//点击返回按钮
            finish();
        }else if(v.getId()==R.id.user_center_cash_txt){//点击提现按钮
            // Re-read from the labels so the prompt uses the current choice rather than the stored
            // preference value.
            selectedAmount = getSelectedAmount();
            //提示距离提现金额还差多少
            String tips=getString(R.string.game_user_center_amount_tips,
                    String.format("%.2f",selectedAmount-Double.valueOf(moneyText.getText().toString())));
            // The tips text gets the gap between target and balance with two decimals: a target of
            // 30 and a balance shown as "12.5" gives 17.50; when the account data came back empty
            // the balance label reads "0", so the gap equals the target.
            PromptProvider.getInstance().show(UserCenterActivity.this,
                    tips,
                    "继续努力",
                    null);
            // Reports the chosen amount together with the balance text exactly as displayed.
            StatisticsReporter.getInstance().reportAmountClick(String.valueOf(selectedAmount), moneyText.getText().toString());
        }else if(v.getId()==R.id.user_center_transation_txt){
            //提现记录
            SimpleFragmentActivity.start(this,3,null);
        }else if(v.getId()==R.id.user_center_wechat_txt){//微信账户
            // The account options act as a pair: selecting one clears the other, and clicking the
            // one already selected changes nothing.
            if(!wechatText.isSelected()){
                wechatText.setSelected(true);
                alipayText.setSelected(false);
            }
        }else if(v.getId()==R.id.user_center_alipay_txt){//支付宝账户
            if(!alipayText.isSelected()){
                wechatText.setSelected(false);
                alipayText.setSelected(true);
            }
        }else if(v.getId()==R.id.user_center_monet_30_txt){//提现30块钱
            // The three amount labels behave like radio buttons; the hint is refreshed afterwards
            // even when the selection did not change.
            if(!monet30Text.isSelected()){
                monet30Text.setSelected(true);
                monet50Text.setSelected(false);
                monet100Text.setSelected(false);
            }
            showAmountHint(String.valueOf(getSelectedAmount()));
        }else if(v.getId()==R.id.user_center_monet_50_txt){//提现50块钱
            if(!monet50Text.isSelected()){
                monet30Text.setSelected(false);
                monet50Text.setSelected(true);
                monet100Text.setSelected(false);
            }
            showAmountHint(String.valueOf(getSelectedAmount()));
        }else if(v.getId()==R.id.user_center_monet_100_txt){//提现100块钱
            if(!monet100Text.isSelected()){
                monet30Text.setSelected(false);
                monet50Text.setSelected(false);
                monet100Text.setSelected(true);
            }
            showAmountHint(String.valueOf(getSelectedAmount()));
        }
    }
    /**
     * Fills the button format string with the amount and colors the first occurrence of the amount
     * text; e.g. for "50" the span runs from indexOf("50") to that index plus 2. Does nothing if
     * initViews has not yet found the label.
     */
    private void showAmountHint(String amount){
        if(cashMoneyText != null){
            String text = String.format(getString(R.string.game_user_center_amount_btn_txt), amount);
            SpannableStringBuilder style = new SpannableStringBuilder(text);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FD415F"));
            int startIndex = text.indexOf(amount);
            style.setSpan(foregroundColorSpan, startIndex, startIndex + amount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            cashMoneyText.setText(style);
        }
    }
    /**
     * Handles the balance reply: a null response, body or data all show "0", otherwise the
     * server's money value is shown as it comes. Failures leave the label unchanged.
     */
    private class MoneyCallback extends JavaBeanCallback<ServerDataResult<AccountInfo>> {
        @Override
        public void onSuccess(NetResponse<ServerDataResult<AccountInfo>> response) {
            ServerDataResult<AccountInfo> serverDataResult=response == null ? null : response.getBody();
            AccountInfo moneyList=serverDataResult == null ? null : serverDataResult.getData();
            if(moneyText != null)
                moneyText.setText(moneyList==null?"0":moneyList.getMoneyNum());

        }
        @Override
        public void onFailure(NetException e) {

        }
    }
    private void loadMoney(){
        MoneyCallback callback = new MoneyCallback();
        // A POST with no parameters added here; the reply arrives in MoneyCallback.
        PostRequest request = NetGo.<ServerDataResult<AccountInfo>>post(ApiConstants.UserApi.ACCOUNT_INFO).tag(logTag);
        request.enqueue(callback);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        NetGo.cancel(logTag,0);
    }
    /**
     * 显示推荐游戏
     */
    private void showRecommendFragment(){
        // Looks up a fragment under recommendFragmentTag first, because the fragment manager
        // restores added fragments when the activity is recreated; only when none is found is a
        // new one placed in the container, otherwise the existing one is shown.
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment fragment = manager.findFragmentByTag(recommendFragmentTag);
            if (fragment instanceof UserRecommendFragment) {
                recommendFragment = (UserRecommendFragment) fragment;
            }
            if (null == recommendFragment) {
                recommendFragment = new UserRecommendFragment();
                transaction.replace(R.id.user_center_recommend_ly, recommendFragment, recommendFragmentTag);
            } else {
                transaction.show(recommendFragment);
                recommendFragment.onResume();
            }
            // commitAllowingStateLoss lets the commit go through even after the activity state has
            // been saved, at the cost of the change possibly not being restored.
            transaction.commitAllowingStateLoss();
        } catch (Throwable e){
            e.printStackTrace();
        }
    }
}
