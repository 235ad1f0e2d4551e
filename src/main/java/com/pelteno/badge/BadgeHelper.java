/*
 * Keeps the state of a small badge shown over a host view and draws it onto that view's canvas. A
 * count of zero or more takes precedence over text: setBadgeCount clears the text and setBadgeText
 * sets the count to -1, so only one of them is shown. refresh picks the badge size from the count
 * or text. setBounds or setTargetSize builds badgeRect from the host size, and drawBadge needs
 * that rect for a large badge. Setters change the paints or fields and invalidate the host view so
 * it repaints.
 */
package com.pelteno.badge;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.kuaigeng.commonview.R;

/**
 * 角标显示工具类
 */
public class BadgeHelper {

    // 角标基础尺寸（dp）
    private int baseSizeDp = 7;

    /**
     * Circle radius for dot and small badges, set by refresh to half of badgeWidth.
     */
    private int radius = 0;

    /**
     * Default fill color; the attribute constructor may override it and also uses it as the
     * default border color.
     */
    private int badgeColor = Color.parseColor("#FD415F");

    // 文字颜色，如果你需要采用不同的颜色，这里也可以自定义
    private int textColor = Color.WHITE;

    // 数目达到该值时使用大角标
    private int defaultCountLimit = 10;

    // 是否显示
    boolean visible = true;

    private Paint backgroundPaint;

    private Paint textPaint;

    // 承载角标的View
    private View targetView;

    /**
     * A value of 0 or more wins over badgeText; -1 marks that the text is shown instead.
     */
    private int badgeCount;

    private String badgeText;




    private Paint borderPaint;

    /**
     * A width of 0 makes Android stroke a one-pixel hairline, so with the attribute constructor's
     * default color the border is a thin edge in the badge color.
     */
    private int borderWidth;

    private int borderColor;



    // 获取像素值
    private Context context;



    /**
     * Uses default sizes, zero paddings and a zero border color; initPaints already computes a
     * dot-sized badge because badgeCount starts at 0.
     */
    public BadgeHelper(View targetView, Context context) {

        this.targetView = targetView;

        this.context=context;

        initPaints();

    }


    private int paddingTop;

    private int paddingRight;

    /**
     * paddingTop defaults to 4 pixels, paddingRight and border width to 0, and the border color to
     * the badge color read just before it.
     */
    public BadgeHelper(View targetView, Context context, AttributeSet attrs) {

        this.targetView = targetView;

        this.context=context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BadgeViewUtil);

        paddingTop = ta.getDimensionPixelOffset(R.styleable.BadgeViewUtil_badge_padding_top, 4);

        paddingRight = ta.getDimensionPixelOffset(R.styleable.BadgeViewUtil_badge_padding_right, 0);

        badgeCount = ta.getInteger(R.styleable.BadgeViewUtil_badge_count, 0);

        boolean attrVisible = ta.getBoolean(R.styleable.BadgeViewUtil_badge_none_show, true);

        badgeColor = ta.getColor(R.styleable.BadgeViewUtil_badge_color, badgeColor);

        borderColor = ta.getColor(R.styleable.BadgeViewUtil_badge_border_color, badgeColor);

        borderWidth = ta.getDimensionPixelOffset(R.styleable.BadgeViewUtil_badge_border_width, 0);

        // The paints copy the colors and border width when they are created, so they must be built
        // after the attributes are read.
        initPaints();

        // initPaints ran refresh, which set visible from the content; the AND keeps the badge
        // hidden when either the content or the attribute says so.
        visible = visible && attrVisible;

        // Returns the TypedArray to the system; it must not be read after this.
        ta.recycle();

    }

    /**
     * When positive, moves the badge left by (targetWidth - horizontalOffset - badgeWidth) / 2
     * pixels, both at draw time and in badgeRect.
     */
    private int horizontalOffset;

    /**
     * Bounds of the large badge; null until setBounds runs, after which updateRect only edits it
     * in place.
     */
    private RectF badgeRect;



    /**
     * 初始化背景和字体
     */
    private void initPaints() {

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        backgroundPaint.setColor(badgeColor);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        textPaint.setColor(textColor);

        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setAntiAlias(true);

        textPaint.setFakeBoldText(true);

        borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        borderPaint.setColor(borderColor);

        borderPaint.setAntiAlias(true);

        borderPaint.setStrokeWidth(borderWidth);

        borderPaint.setStyle(Paint.Style.STROKE);

        // Clearing the text runs refresh, so sizes and visibility match the initial count.
        clearText();

    }

    /**
     * 清除文字值
     */
    private void clearText() {

        // With no text, refresh falls back to the count.
        badgeText = null;

        refresh();

        targetView.invalidate();

    }

    /**
     * 清除数目值
     */
    private void clearCount() {

        // -1 fails the badgeCount >= 0 test in refresh, so the text branch is used.
        badgeCount = -1;

        refresh();

        targetView.invalidate();

    }

    /**
     * Pixel sizes from the last refresh; they are left unchanged when refresh hides the badge.
     */
    private int badgeWidth;

    private int badgeHeight;

    /**
     * 刷新显示状态
     */
    public void refresh() {

        // Reset first, so every refresh, including each setBadgeCount and setBadgeText, undoes an
        // earlier setVisible(false).
        visible = true;

        // 优先当做显示数值

        if (badgeCount >= 0) {

            // Counts from 10 get a wide pill; at density 3 with base 7 dp it is 69 by 42 pixels,
            // counts 1 to 9 get a 42-pixel square and 0 a 24-pixel dot.
            if (badgeCount >= defaultCountLimit) {

                badgeWidth = getLargeSize();

                badgeHeight = getSmallSize();

            } else if (badgeCount > 0) {

                badgeWidth = getSmallSize();

                badgeHeight = getSmallSize();

            } else if (badgeCount == 0) {

                badgeWidth = badgeHeight = getDotSize();

            }

            // Counts use the text_size_10 dimension; text badges below use text_size_8.
            textPaint.setTextSize(targetView.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_10));

        }

        // 而后尝试显示文字

        else if (!TextUtils.isEmpty(badgeText)) {

            badgeWidth = getSmallSize();

            badgeHeight = getSmallSize();

            textPaint.setTextSize(targetView.getContext().getResources().getDimensionPixelSize(R.dimen.text_size_8));

        }

        // 没有显示内容，就要隐藏

        else {

            visible = false;

        }
        // For a count of 10 or more drawBadge draws the rounded rect, so the radius matters only
        // for dots and small badges.
        radius = badgeWidth / 2;
    }

    private String displayText = "";

    /**
     * 绘制徽章
     *
     * @param canvas 画布
     */
    public void drawBadge(Canvas canvas) {

        if (!visible) {

            return;

        }

        // 绘制大角标

        if (badgeCount >= defaultCountLimit && TextUtils.isEmpty(badgeText)) {

            // Corner radius is 0.6 of the badge width; the border is stroked over the fill with
            // the same shape.
            canvas.drawRoundRect(badgeRect, (int) (badgeWidth * 0.6), (int) (badgeWidth * 0.6), backgroundPaint);

            canvas.drawRoundRect(badgeRect, (int) (badgeWidth * 0.6), (int) (badgeWidth * 0.6), borderPaint);

        }

        // 绘制小角标

        else {

            // Center x is the right edge minus half the badge, the offset shift and paddingRight:
            // with targetWidth 100, badgeWidth 20 and horizontalOffset 40 the shift is (100 - 40 -
            // 20) / 2 = 20, giving 70 - paddingRight.
            canvas.drawCircle(
                    targetWidth - badgeWidth / 2 - (horizontalOffset>0 ?(targetWidth-horizontalOffset-badgeWidth)/2:0 )- paddingRight,
                    badgeHeight / 2 + paddingTop,
                    radius,
                    backgroundPaint);

            // Stroked after the fill at the same center and radius so the border stays on top.
            canvas.drawCircle(
                    targetWidth - badgeWidth / 2 - (horizontalOffset>0 ?(targetWidth-horizontalOffset-badgeWidth)/2:0 )- paddingRight,
                    badgeHeight / 2 + paddingTop,
                    radius,
                    borderPaint);

        }

        // 绘制文字

        if (badgeCount > 0) {

            displayText = "" + badgeCount;

            if(badgeCount>99){
                // Counts above 99 are capped so the string stays short.
                displayText = "99+";
            }

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

            // Baseline that centers the glyph box vertically; top is negative, so height 42, top
            // -22 and bottom 6 give (42 - 6 + 22) / 2 = 29, plus paddingTop.
            int centerY = (0 + badgeHeight - fontMetrics.bottom - fontMetrics.top) ;

            centerY=centerY/2;

            // Same x as the circle center; textPaint is center-aligned, so the string is centered
            // on it.
            canvas.drawText(
                    displayText,
                    targetWidth - badgeWidth / 2 - (horizontalOffset>0 ?(targetWidth-horizontalOffset-badgeWidth)/2:0 )- paddingRight,
                    centerY+ paddingTop,
                    textPaint);

        } else if (!TextUtils.isEmpty(badgeText)) {

            // Text badges draw the same way, using the smaller text size set by refresh.
            displayText = badgeText;

            Paint.FontMetricsInt fontMetrics = textPaint.getFontMetricsInt();

            int centerY = (0 + badgeHeight - fontMetrics.bottom - fontMetrics.top) ;

            centerY=centerY/2;

            canvas.drawText(displayText, targetWidth - badgeWidth / 2 - (horizontalOffset>0 ?(targetWidth-horizontalOffset-badgeWidth)/2:0 )- paddingRight, centerY+ paddingTop, textPaint);

        }

    }

    public void setTargetSize(int targetWidth, int targetHeight) {

        // Rebuilds badgeRect for the new host size without recomputing the badge size.
        setBounds(targetWidth, targetHeight, false);

    }


    /**
     * @param refresh true 强制刷新一次badge的显示。
     */
    public void setBounds(int targetWidth, int targetHeight, boolean refresh) {

        if (refresh) {

            refresh();

        }

        // With refresh true the passed sizes are ignored and the badge's own size becomes the
        // target size, so with horizontalOffset 0 the rect starts at x = -paddingRight.
        this.targetWidth = refresh ? badgeWidth : targetWidth;

        this.targetHeight = refresh ? badgeHeight : targetHeight;

        // Spans badgeWidth, ending paddingRight plus the offset shift short of the right edge,
        // matching the circle center used in drawBadge.
        badgeRect = new RectF(
                this.targetWidth - badgeWidth - (horizontalOffset>0 ?(this.targetWidth-horizontalOffset-badgeWidth)/2:0 )- paddingRight,
                paddingTop,
                this.targetWidth - (horizontalOffset>0 ?(this.targetWidth-horizontalOffset-badgeWidth)/2:0 ) - paddingRight,
                badgeHeight + paddingTop);

    }

    private int targetWidth;

    private int targetHeight;

    /**
     * 设置数目
     */

    public BadgeHelper setBadgeCount(int badgeCount) {

        // Compared before storing; clearText still refreshes and invalidates even when the count
        // is unchanged.
        boolean showChanged = this.badgeCount != badgeCount;

        this.badgeCount = badgeCount;

        clearText();

        // 如果显示有变化，就要刷新一次界面

        if (showChanged) {

            // refresh in clearText already recomputed the sizes; only the rect is moved here.
            updateRect();

        }

        return this;

    }

    public BadgeHelper setBadgeText(String badgeText) {

        // TextUtils.equals treats two nulls as equal, so null to null is no change.
        boolean showChanged = !TextUtils.equals(this.badgeText, badgeText);

        this.badgeText = badgeText;

        // With the count at -1, refresh shows the text, or hides the badge when the text is null
        // or empty.
        clearCount();

        // 如果显示有变化，就要刷新一次界面

        if (showChanged) {

            updateRect();

        }

        return this;

    }

    public void updateRect() {

        // Nothing to adjust before setBounds has created the rect.
        if(badgeRect!=null){
            badgeRect.left = targetWidth - badgeWidth - (horizontalOffset>0 ?(targetWidth-horizontalOffset-badgeWidth)/2:0 )- paddingRight;

            badgeRect.top = paddingTop;

            badgeRect.right = targetWidth - (horizontalOffset>0 ?(targetWidth-horizontalOffset-badgeWidth)/2:0 ) - paddingRight;

            badgeRect.bottom = badgeHeight + paddingTop;
        }
    }


    public int getBadgeCount(){
        return badgeCount;
    }

    public String getBadgeText(){
        return badgeText;
    }

    /**
     * 设置可见性
     *
     * @param visible 是否显示
     */
    public BadgeHelper setVisible(boolean visible) {

        // Lasts only until the next refresh, which sets visible again.
        this.visible = visible;

        targetView.invalidate();

        return this;

    }

    /**
     * 设置背景色
     *
     * @param backgroundColor 背景色
     */
    public BadgeHelper setBackgroundColor(int backgroundColor) {

        backgroundPaint.setColor(backgroundColor);

        targetView.invalidate();

        return this;

    }

    /**
     * 设置文字颜色
     *
     * @param textColor 文字颜色
     */
    public BadgeHelper setTextColor(int textColor) {

        textPaint.setColor(textColor);

        targetView.invalidate();

        return this;

    }

    /**
     * 设置尺寸
     *
     * @param sizeDp 基础尺寸（dp）
     */
    public BadgeHelper setBaseSize(int sizeDp) {

        // Sizes derived from this value change only at the next refresh, so the drawn badge keeps
        // its old size until then.
        this.baseSizeDp = sizeDp;

        targetView.invalidate();

        return this;

    }

    public BadgeHelper setTextColorValue(int value) {

        this.textColor = value;

        targetView.invalidate();

        return this;

    }

    public BadgeHelper setHorizontalOffset(int value) {

        // Read when badgeRect is rebuilt and at each draw; there is no invalidate here, so the
        // change shows at the next repaint.
        this.horizontalOffset = value;

        return this;

    }

    public BadgeHelper setPaddingTop(int value) {

        // The argument is in dp and is converted here; setPaddingRight stores pixels as given.
        paddingTop = dpToPx(value);

        updateRect();

        targetView.invalidate();

        return this;

    }

    public BadgeHelper setPaddingRight(int value) {

        // Stored as pixels; badgeRect keeps its old right padding until updateRect or setBounds
        // runs.
        this.paddingRight = value;

        targetView.invalidate();

        return this;

    }

    public int dpToPx(float value) {

        // Rounds half up: at density 1.5, 7 dp gives (int)(10.5 + 0.5) = 11.
        return (int) (context.getResources().getDisplayMetrics().density * value + 0.5f);

    }

    /**
     * 尺寸值（小尺寸条件下使用）
     */
    public int getSmallSize() {

        // Up to 240 dpi this is base dp plus 2 pixels (11 + 2 = 13 at density 1.5 with base 7);
        // above that it is twice the base (42 at density 3).
        return context.getResources().getDisplayMetrics().densityDpi <= 240 ? dpToPx(baseSizeDp) + 2 : dpToPx(baseSizeDp * 2);

    }

    /**
     * 尺寸值（大尺寸条件下使用）
     */
    public int getLargeSize() {

        // Twice the base at low density (21 at 1.5), twice the base plus 9 dp above it (69 at 3).
        return context.getResources().getDisplayMetrics().densityDpi <= 240 ? dpToPx(baseSizeDp * 2) : dpToPx(baseSizeDp * 2 + 9);

    }

    /**
     * 尺寸值（圆点条件下使用）
     */
    public int getDotSize() {

        // The base size at low density (11 at 1.5), one dp more above it (24 at 3).
        return context.getResources().getDisplayMetrics().densityDpi <= 240 ? dpToPx(baseSizeDp) : dpToPx(baseSizeDp + 1);

    }

    public BadgeHelper setBorderWidth(int value) {
        this.borderWidth = value;
        // The paint is updated directly, since initPaints read borderWidth only once.
        borderPaint.setStrokeWidth(borderWidth);
        targetView.invalidate();
        return this;
    }


    public BadgeHelper setBorderColor(int value) {

        this.borderColor = value;

        borderPaint.setColor(borderColor);

        targetView.invalidate();

        return this;

    }

    public int getBadgeHeight() {
        return badgeHeight;
    }

    public int getBadgeWidth() {
        return badgeWidth;
    }
}
