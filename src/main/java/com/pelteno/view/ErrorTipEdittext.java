/*
 * Wraps an inflated text field, an error tip and a password show/hide icon in one layout, and
 * draws a thin line under them whose colour marks the error state. The constructor inflates the
 * children before reading XML attributes, because the attribute step configures the inner field. A
 * text watcher ties the parts together: typing hides a shown tip, forwards the text to the
 * registered listener and, when the password toggle is enabled, shows or resets the icon. setError
 * and clearError switch the tip, the icon and the line colour, and the saved instance state
 * carries whether the password is shown.
 */
package com.pelteno.view;

import android.app.Service;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.Vibrator;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kg.v1.skin.SkinChangeHelper;
import com.kuaigeng.commonview.R;

import org.solvetra.qskinloader.SkinManager;

import com.obdezo.StringUtils2;

/**
 * 带错误提示的EditText
 *
 */
public class ErrorTipEdittext extends RelativeLayout implements View.OnClickListener {
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_EMAIL = "email";
    public static final String TYPE_PASSWORD = "password";
    public static final String TYPE_NUMBER = "number";
    public static final String TYPE_PHONE = "phone";

    EditText editText;
    TextView errorTip;
    ImageView passwordToggle;
    /**
     * Set from XML; when false, the icon visibility and transformation helpers below change
     * nothing.
     */
    boolean showPasswordTransform;
    /**
     * Whether the password is shown in plain text; togglePasswordVisibility flips it, emptying the
     * field resets it to false, and onSaveInstanceState stores it.
     */
    boolean passwordVisible;
    Paint linePaint;
    int normalLineColor;
    int errorLineColor;
    int lineWidth;
    OnTextChangeListener textListener;
    private TextWatcher textWatcher;

    /**
     * Vibration pattern: no delay, then vibrate for 100 ms
     */
    private long[] vibratePattern = {0, 100};

    public ErrorTipEdittext(Context context) {
        this(context, null);
    }

    public ErrorTipEdittext(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ErrorTipEdittext(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
        initAttrs(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Applies skin-dependent text and hint colours to the inner field each time the view is
        // attached.
        SkinManager.with(editText).setViewAttrs("textColor", R.color.theme_text_color_3B424C_dmodel).addViewAttrs("textColorHint", R.color.theme_text_color_A2A3A5_dmodel).applySkin(false);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SkinManager.with(this).cleanAttrs(true);
    }

    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ErrorTipEdittext);
        String hintContent = ta.getString(R.styleable.ErrorTipEdittext_hintContent);
        editText.setHint(hintContent);
        String inputType = ta.getString(R.styleable.ErrorTipEdittext_inputType);
        setDefaultInputType(inputType);
        // A ViewGroup skips onDraw while willNotDraw is set, so the bottom line is drawn only when
        // showBottomLine is true, which is its default.
        setWillNotDraw(!ta.getBoolean(R.styleable.ErrorTipEdittext_showBottomLine, true));
        showPasswordTransform = ta.getBoolean(R.styleable.ErrorTipEdittext_showPasswordTransform, false);
        // -1 means unset and adds no filter; 0 or more replaces the field's filters with a single
        // length limit, so 0 blocks all typed input.
        int maxLength = ta.getInt(R.styleable.ErrorTipEdittext_maxLength, -1);
        if (maxLength >= 0) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(FilterArray);
        }
        // A positive XML size is used in pixels as resolved; otherwise the field falls back to
        // 17sp.
        int size = ta.getDimensionPixelSize(R.styleable.ErrorTipEdittext_textSize, -1);
        if (size > 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        } else {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        }

        ta.recycle();
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        ViewGroup linearLayout = (ViewGroup) inflater.inflate(R.layout.error_tip_edittext_layout, this, true);
        editText = (EditText) linearLayout.findViewById(R.id.edit_content);
        // Views with no id are skipped when the framework saves and restores view state, so the
        // inner field is not restored by id and several instances in one hierarchy do not share
        // its id.
        editText.setId(View.NO_ID);
        errorTip = (TextView) linearLayout.findViewById(R.id.error_tip_tv);
        passwordToggle = (ImageView) linearLayout.findViewById(R.id.edit_password_transform_iv);
        passwordToggle.setOnClickListener(this);

        boolean isDefaultMode = SkinChangeHelper.getInstance().isDefaultMode();
        // Both line colours are read once here; the normal one follows the skin mode at
        // construction time.
        normalLineColor = ContextCompat.getColor(getContext(), isDefaultMode ? R.color.theme_divider_color_EDEDED_dmodel : R.color.theme_divider_color_EDEDED_night);
        errorLineColor = ContextCompat.getColor(getContext(), R.color.edit_error_tip_bottom_line_error_color);

        lineWidth = getContext().getResources().getDimensionPixelSize(R.dimen.margin_0_5);
        linePaint = new Paint();
        linePaint.setStrokeWidth(lineWidth);
        linePaint.setStyle(Paint.Style.FILL);
        linePaint.setColor(normalLineColor);

        if (textWatcher == null) {
            textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // With the toggle enabled, the icon appears as soon as there is text; clearing
                    // the field hides it and puts the field back into masked mode so the next
                    // entry starts hidden.
                    if (showPasswordTransform) {
                        if (s.length() > 0) {
                            setPasswordIConVisible(true);
                        } else {
                            passwordVisible = false;
                            setPasswordIconTransformType(false);
                            setPasswordIConVisible(false);
                        }
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                    if (textListener != null) {
                        textListener.onTextChanged2(s.toString());
                    }

                    // Any edit hides a shown tip and brings back the icon that setError hid; the
                    // line colour is left for clearError.
                    if (errorTip.getVisibility() != View.GONE) {
                        errorTip.setVisibility(GONE);
                        setPasswordIConVisible(true);
                    }
                }
            };
        }
        editText.addTextChangedListener(textWatcher);
        invalidate();
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line sits lineWidth above the bottom padding: height 100, paddingBottom 10 and
        // lineWidth 1 put it at y 89, spanning the width between the left and right padding.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        int bottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();
        canvas.drawLine(paddingLeft, height - bottom - lineWidth, width - paddingRight, height - bottom - lineWidth, linePaint);
    }

    /**
     * Only the five TYPE_ names change the field; null or any other string leaves its current
     * input type as it is.
     */
    public void setDefaultInputType(String inputType) {
        if (TYPE_TEXT.equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        } else if (TYPE_EMAIL.equals(inputType)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (TYPE_PASSWORD.equals(inputType)) {
            editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
            // The password type is paired with a masking transformation so the characters are
            // hidden from the start.
            editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        } else if (TYPE_NUMBER.equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else if (TYPE_PHONE.equals(inputType)) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        }
    }

    /**
     * Does nothing unless the toggle is enabled in XML, so callers can use it unconditionally.
     */
    private void setPasswordIConVisible(boolean visible) {
        if (showPasswordTransform) {
            passwordToggle.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void togglePasswordVisibility() {
        passwordVisible = !passwordVisible;
        passwordToggle.setSelected(passwordVisible);
        setPasswordIconTransformType(passwordVisible);
    }

    private void setPasswordIconTransformType(boolean passwordVisible) {
        if (showPasswordTransform) {
            if (passwordVisible) {
                editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
            // Places the cursor after the last character once the display mode has changed.
            editText.setSelection(getText().length());
        }
    }

    @Override
    public void onClick(View v) {
        togglePasswordVisibility();
    }

    public interface OnTextChangeListener {
        void onTextChanged2(String text);
    }

    public void setHint(String hint) {
        editText.setHint(hint);
    }

    /**
     * Hides a visible tip and gives the bottom line its normal colour back, also after typing has
     * already hidden the tip.
     */
    public void clearError() {
        if (errorTip.getVisibility() == VISIBLE) {
            errorTip.setVisibility(GONE);
            setPasswordIConVisible(true);
            editText.requestFocus();
        }
        linePaint.setColor(normalLineColor);
        invalidate();
    }

    public void setError(String errorMsg) {
        vibrate2();
        errorTip.setVisibility(VISIBLE);
        errorTip.setText(errorMsg);
        errorTip.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shake));

        // Hides the password icon while the tip is shown; the next edit or clearError shows it
        // again.
        setPasswordIConVisible(false);
        linePaint.setColor(errorLineColor);
        invalidate();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void setText(String param) {
        // Setting the text runs the watcher, so the change listener fires and a shown tip is
        // hidden; the cursor then moves to the end of the new text.
        editText.setText(param);
        editText.setSelection(StringUtils2.maskNull(param).length());
    }

    /**
     * 按震动模式震动一次
     */
    public void vibrate2() {
        Vibrator vib = (Vibrator) getContext().getSystemService(
                Service.VIBRATOR_SERVICE);
        // Repeat index -1 plays the pattern once instead of looping it.
        vib.vibrate(vibratePattern, -1);
    }

    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        textListener = onTextChangeListener;
    }

    /**
     * After this the watcher is gone, so edits no longer reach the listener, hide the tip or
     * update the icon.
     */
    public void release() {
        textListener = null;
        if (textWatcher != null && editText != null) {
            editText.removeTextChangedListener(textWatcher);
        }
    }

    public void requestEditFocus() {
        editText.requestFocus();
    }

    public void clearEditFocus() {
        editText.clearFocus();
    }

    /**
     * Adds the password-shown flag to the state saved by RelativeLayout; it is written as one byte
     * after the parent's data, and the parcel constructor must read it back in that same order.
     */
    private static class PwdSavedState extends BaseSavedState {
        private final boolean passwordVisible;

        private PwdSavedState(Parcelable source, boolean passwordVisible) {
            super(source);
            this.passwordVisible = passwordVisible;
        }

        private PwdSavedState(Parcel parcel) {
            super(parcel);
            passwordVisible = parcel.readByte() != 0;
        }

        public boolean isPasswordVisible() {
            return passwordVisible;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeByte((byte) (passwordVisible ? 1 : 0));
        }

        public static final Creator<PwdSavedState> CREATOR = new Creator<PwdSavedState>() {
            @Override
            public PwdSavedState createFromParcel(Parcel source) {
                return new PwdSavedState(source);
            }

            @Override
            public PwdSavedState[] newArray(int size) {
                return new PwdSavedState[size];
            }
        };
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        return new PwdSavedState(parcelable, passwordVisible);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the PwdSavedState made by onSaveInstanceState; the flag is reapplied through
        // setPasswordIconTransformType, which has effect only when the toggle is enabled.
        PwdSavedState pwdSavedState = (PwdSavedState) state;
        super.onRestoreInstanceState(pwdSavedState.getSuperState());
        passwordVisible = pwdSavedState.isPasswordVisible();
        setPasswordIconTransformType(passwordVisible);
    }
}
