/*
 * Status overlay that stands in for a list or page in one of several states: hidden, a shimmering
 * loading placeholder, plain text, or an empty or error message with a top icon and sometimes a
 * link. showTip is the single state switch. It records the TipType, clears the content icon, then
 * sets visibility, icon, alpha and text for that type. Whenever the supplied text is null or
 * empty, it uses a default string chosen by the type. onClick reads the stored type to choose
 * which TipCallback method to invoke, so clicks follow the last shown state. Skin mode decides
 * whether message text is drawn at full or half alpha.
 */
package com.pelteno.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.shimmer.Shimmer;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.kg.v1.skin.SkinChangeHelper;
import com.kuaigeng.commonview.R;

import org.solvetra.qskinloader.SkinManager;

import app.util2.Logger;
import com.obdezo.StringUtils2;
import app.util2.AppInfo;

public class Tips extends RelativeLayout implements View.OnClickListener {

    /**
     * Found in the inflated layout during construction; showTip and setTopOffset use them without
     * null checks.
     */
    private ShimmerFrameLayout shimmerLayout;
    private TextView contentText;
    private TextView clickableText;
    private RelativeLayout tipsLayout;
    /**
     * Last type passed to showTip, or null before the first call; onClick branches on it.
     */
    private TipType tipType;
    /**
     * Read from the isFocusAtButton styled attribute, defaulting to false.
     */
    private boolean focusAtButton;
    private TipCallback tipCallback;
    /**
     * When true, showTip treats every call as default skin mode, which keeps message text at full
     * alpha.
     */
    private boolean skinOverridden = false;

    private static final String tag = "tips";

    /**
     * Set-only switch; it takes effect from the next showTip call, since alpha is applied there.
     */
    public void forceNoSkin() {
        skinOverridden = true;
    }

    /**
     * Each value selects a branch in showTip; NoDataTip_Comment and the retry-style values also
     * change what a click does in onClick.
     */
    public enum TipType {
        LoadingTip,// 带动画
        SimpleTextTip,// 提示框
        HideTip,// 隐藏
        Retry,// 重试
        NoDataTip_VideoDetailHeader,//视频详情头部无数据
        NoDataTip_Search,
        NoDataTip_Follow,
        NoDataTip_Follow_USER,//用户主页关注列表无数据
        NoDataTip_WatchHistory,
        NoDataTip_WatchLater,
        NoDataTip_Mark,
        NoDataTip_Like,
        NoDataTip_Like_TT_Other_Home,//他人主页点赞列表无数据
        NoDataTip_Like_TT,//我的主页点赞列表无数据
        NoDataTip_Comment,
        NoDataTip_CommentDetail,
        NoDataTip_MineVideo,
        NoDataTip_Message,
        NoDataTip_Gossip,
        NoDataTip_AddressList,
        NoDataTip_SinaFriends,
        NoDataTip_RecomUser,
        NoDataTip_UserHomePage,//用户主页视频列表无数据
        NoDataTip_MineHomePage,//用户个人主页视频列表无数据
        NoDataTip_UserHome_FriendList,// 用户主页-我的好友列表无数据
        NoDataTip_UserChannelHomeList,// 用户频道主页-最新内容无数据
        NoDataTip_UserChannelAllList,// 用户频道的全部用户的列表无数据
        NO_Net_Retry,//无网络
        NOData_Tip_Music,
        NOData_Tip_NO_FANS,
        NoDataTip_Delete,
        NOData_Video_Management,
        NODataTip_common,
        ;


    }

    public Tips(Context context) {
        this(context, null);
    }

    public Tips(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every shorter constructor funnels here, so attribute reading and view inflation happen once
     * per instance, in this order.
     */
    public Tips(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readStyledAttributes(context, attrs);
        initViews(context);
    }

    private void readStyledAttributes(Context context, AttributeSet attrs){
        // The TypedArray is recycled as soon as the flag is read, as the framework requires for
        // obtained styled attributes.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.KgTipView);
        focusAtButton = typedArray.getBoolean(R.styleable.KgTipView_isFocusAtButton,false);
        typedArray.recycle();
    }

    private void initViews(Context context) {
        // With this view as root, tip_ly is attached directly under this RelativeLayout and the
        // returned view is this, so the lookups below search the new children.
        View view = inflate(context, R.layout.tip_ly, this);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        tipsLayout = view.findViewById(R.id.tips_tip_ly);

        if (shimmerLayout != null) {
            // the shimmer is started manually when the loading tip is shown
            Shimmer.AlphaHighlightBuilder shimmerBuilder = new Shimmer.AlphaHighlightBuilder();
            shimmerBuilder.setAutoStart(false).setDuration(3000L);
            shimmerLayout.setShimmer(shimmerBuilder.build());
        }


        contentText = view.findViewById(R.id.tip_content_tx);
        clickableText = view.findViewById(R.id.tip_clickable_tx);

        // Registers a 0.5 alpha attribute for the content text with the skin manager; the message
        // branches of showTip also set this alpha directly.
        SkinManager.with(contentText).addViewAttrs("alpha", "0.5").applySkin(false);

        // Both the link text and the whole view send clicks to onClick, which tells them apart by
        // view id only in its last branch.
        clickableText.setOnClickListener(this);
        setOnClickListener(this);
    }

    /**
     * Shorthand with no text, so the type's default message is used wherever the type has one.
     */
    public void showTip(TipType tipType) {
        showTip(tipType, null);
    }

    public TipType getCurrentTipType() {
        return tipType;
    }

    /**
     * Passes drawable id 0, which lets the three types that accept an icon fall back to their
     * built-in one, and an empty link text.
     */
    public void showTip(TipType tipType, String tipContentString) {
        showTip(tipType, tipContentString, 0, "");
    }

    /**
     * Only the NoDataTip_Gossip branch of showTip displays this link text.
     */
    public void showTip(TipType tipType, String tipContentString, String clickableTextString) {
        // The link text is passed through StringUtils2.maskNull before showTip receives it.
        showTip(tipType, tipContentString, 0, StringUtils2.maskNull(clickableTextString));
    }

    /**
     * 设置正在显示的tip的样式：亮色or暗色
     *
     * @param isLightStyle true为亮色
     */
    public void setStyle(boolean isLightStyle) {
        // Light style sets the background from a colour resource through the skin manager, while
        // dark style sets a fixed black background and white text directly. showTip never sets
        // background or text colour, so later state changes keep whichever style was applied here.
        if (isLightStyle) {
            SkinManager.with(this).setViewAttrs("background", R.color.theme_page_bg_FFFFFF_dmodel).applySkin(false);
            contentText.setTextColor(getResources().getColor(R.color.poly_v2_text_color_sub));
        } else {
            this.setBackgroundColor(Color.parseColor("#000000"));
            contentText.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }


    @Override
    public void onClick(View v) {
        // Checked in order. The comment type wins for a tap anywhere, then the retry-style types,
        // and only otherwise does a tap on the link text request a jump. Example: in the
        // NoDataTip_Gossip state a tap on the background does nothing and a tap on the link calls
        // onRequestJump. Without a callback every tap is ignored.
        if(TipType.NoDataTip_Comment == tipType){
            if (tipCallback != null) {
                tipCallback.cmd(TipCallback.CMD_COMMENT);
            }
        }else if (TipType.Retry == tipType || TipType.NO_Net_Retry == tipType || TipType.NoDataTip_VideoDetailHeader == tipType
                || TipType.NoDataTip_CommentDetail == tipType) {
            if (tipCallback != null) {
                // Fired for Retry, NO_Net_Retry, NoDataTip_VideoDetailHeader and
                // NoDataTip_CommentDetail, whichever view was tapped.
                tipCallback.onRequestRetry();
            }
        } else if (v.getId() == R.id.tip_clickable_tx) {
            if (tipCallback != null) {
                tipCallback.onRequestJump();
            }
        }
    }


    /**
     * Only Gravity.TOP applies; other gravities leave the views untouched. The offset is given in
     * dp and moves the views down by translation, without changing their layout bounds.
     */
    public void setTopOffset(int gravity, int topOffset) {
        if (gravity == Gravity.TOP) {
            // Converted once and applied to both layouts so the loading and message states line up
            // at the same offset.
            int imlValue = AppInfo.dpToPx(getContext(), topOffset);
            shimmerLayout.setTranslationY(imlValue);
            tipsLayout.setTranslationY(imlValue);
        }
    }

    /**
     * Replaces any earlier callback; with null, clicks do nothing.
     */
    public void setTipCallback(TipCallback callback) {
        tipCallback = callback;
    }


    /**
     * CMD_COMMENT is the only command defined here; onClick sends it through cmd with no extra
     * arguments.
     */
    public interface TipCallback {
        int CMD_COMMENT = 1;
        void onRequestRetry();

        void onRequestJump();

        void cmd(int cmd, Object... obj);
    }

    /**
     * A null type returns before anything changes, keeping the previous state and stored type.
     */
    public void showTip(TipType tipType, String tipContentString, int drawableId, String clickableTextString) {
        if (tipType == null) {
            return;
        }
        if (Logger.isEnabled()) {
            Logger.debug(tag, "change tip status " + tipType + "; " + tipContentString);
        }

        // Computed once per call. The message branches use it to pick alpha 1 in default mode or
        // after forceNoSkin, and 0.5 otherwise.
        boolean isDefaultMode = skinOverridden || SkinChangeHelper.getInstance().isDefaultMode();
        // Stored before the switch, so onClick follows this state even if no visual branch
        // matches.
        this.tipType = tipType;
        // Clears any top icon left by the previous state before the branch sets its own.
        contentText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        switch (tipType) {
            // Hides the whole view and stops the animation; child visibility is left as it was,
            // and every visible branch sets it again.
            case HideTip:
                setVisibility(GONE);
                shimmerLayout.stopShimmer();
                break;
            // Only the placeholder is visible; text and link are hidden and the text alpha is left
            // unchanged.
            case LoadingTip:
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(VISIBLE);
                // Started here because auto start is off; HideTip and every other visible branch
                // stop it.
                shimmerLayout.startShimmer();
                contentText.setVisibility(GONE);
                clickableText.setVisibility(GONE);
                break;
            // Text is shown exactly as given with no default, so null or empty shows no text;
            // alpha keeps its previous value.
            case SimpleTextTip:
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(tipContentString);
                clickableText.setVisibility(GONE);
                break;
            // One of three branches that use drawableId, with 0 meaning the built-in icon. The
            // link text's visibility is not touched here, so it stays as the previous state left
            // it.
            case Retry:
                // Example: in a non-default skin with forceNoSkin unset, this yields 0.5f,
                // half-opaque text.
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                if (drawableId == 0) {
                    drawableId = R.mipmap.kg_tip_video_list_no_data_msg;
                }

                contentText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                // Example: showTip(Retry) with null text shows the tip_click_to_retry string,
                // while showTip(Retry, "x") shows x.
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_click_to_retry) : tipContentString);
                break;
            case NO_Net_Retry:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                if (drawableId == 0) {
                    drawableId = R.mipmap.common_no_net_tip;
                }
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_net_click_to_retry) : tipContentString);
                break;
            // Search and delete share one fixed icon and default message; drawableId is ignored.
            case NoDataTip_Search:
            case NoDataTip_Delete:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_video_list_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_cannot_find_content) : tipContentString);
                break;
            // Uses drawableId like Retry, falling back to the same generic no-data icon used by
            // search.
            case NoDataTip_RecomUser:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                if (drawableId == 0) {
                    drawableId = R.mipmap.kg_tip_video_list_no_data;
                }

                contentText.setCompoundDrawablesWithIntrinsicBounds(0, drawableId, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_recom_user) : tipContentString);
                break;
            // Three types share one icon; the inner checks pick the default message, and
            // NoDataTip_Follow and NOData_Tip_NO_FANS use the same string.
            case NoDataTip_Follow:
            case NoDataTip_Follow_USER:
            case NOData_Tip_NO_FANS:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                if (TipType.NoDataTip_Follow == tipType) {
                    contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_follower) : tipContentString);
                } else if (TipType.NoDataTip_Follow_USER == tipType) {
                    contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_follow_user_no_video) : tipContentString);
                } else if (TipType.NOData_Tip_NO_FANS == tipType) {
                    contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_follower) : tipContentString);
                }
                break;
            case NOData_Video_Management:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.video_management_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_video_management_no_data) : tipContentString);
                break;
            case NOData_Tip_Music:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.bb_tip_music_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_friend_user_no_video) : tipContentString);
                break;
            case NoDataTip_WatchHistory:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_history_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_watch_history) : tipContentString);
                break;
            case NoDataTip_WatchLater:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.bb_tip_music_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_watch_later) : tipContentString);
                break;
            case NoDataTip_Message:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_msg_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_message) : tipContentString);
                break;
            // Address list and SinaFriends hide the link. NoDataTip_Gossip is the only type in
            // showTip that fills and shows the link text, which a tap then turns into
            // onRequestJump.
            case NoDataTip_AddressList:
            case NoDataTip_Gossip:
            case NoDataTip_SinaFriends:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_gossip_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                if (tipType == TipType.NoDataTip_AddressList) {
                    contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_addresslist) : tipContentString);
                    clickableText.setVisibility(GONE);
                } else if (tipType == TipType.NoDataTip_SinaFriends) {
                    contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_sina_friends) : tipContentString);
                    clickableText.setVisibility(GONE);
                } else {
                    contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_gossip) : tipContentString);
                    clickableText.setText(clickableTextString);
                    clickableText.setVisibility(VISIBLE);
                }
                break;
            // This branch and the following six hide the link text explicitly.
            case NoDataTip_Mark:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_mark_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_marked_video) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            case NoDataTip_Like:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_like_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_liked_video) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            case NoDataTip_Like_TT_Other_Home:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_liked_video_tt) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            case NoDataTip_Like_TT:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_no_liked_video) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            // A tap anywhere in this state sends CMD_COMMENT instead of a retry or jump.
            case NoDataTip_Comment:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_recommend_user_add_comment, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.kg_recommend_user_add_comment) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            // onClick also treats this state as a retry request.
            case NoDataTip_CommentDetail:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_player_detail_retry_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_request_comment_detail_error) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            case NoDataTip_MineVideo:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_ugc_video_empty, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.ugc_mine_video_empty) : tipContentString);
                clickableText.setVisibility(GONE);
                break;
            // Icon only: the text is cleared and alpha is not set. No other branch resets the
            // padding set here, so it stays on the content text for later states.
            case NoDataTip_VideoDetailHeader:
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_video_detail_header_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(null);
                contentText.setPadding(AppInfo.dpToPx(getContext(), 10), AppInfo.dpToPx(getContext(), 20), AppInfo.dpToPx(getContext(), 10), AppInfo.dpToPx(getContext(), 10));
                break;
            // NODataTip_common and the all-users list share one icon and default message.
            case NODataTip_common:
            case NoDataTip_UserChannelAllList:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_user_channel_all_no_content) : tipContentString);
                break;
            case NoDataTip_UserChannelHomeList:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_user_channel_no_content) : tipContentString);

                break;

            case NoDataTip_UserHome_FriendList:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_friend_list_no_video) : tipContentString);

                break;

            // The user and own home pages share the follow icon and differ only in their default
            // message.
            case NoDataTip_UserHomePage:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_follow_user_no_video) : tipContentString);
                break;
            case NoDataTip_MineHomePage:
                contentText.setAlpha(isDefaultMode ? 1f : 0.5f);
                contentText.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.kg_tip_follow_no_data, 0, 0);
                setVisibility(VISIBLE);
                shimmerLayout.setVisibility(GONE);
                shimmerLayout.stopShimmer();
                contentText.setVisibility(VISIBLE);
                contentText.setText(TextUtils.isEmpty(tipContentString) ? getContext().getString(R.string.tip_follow_mine_user_no_video) : tipContentString);
                break;
            // Every TipType value has a case above; a value added without one only updates the
            // stored type and clears the icon.
            default:
                break;
        }
    }


}
