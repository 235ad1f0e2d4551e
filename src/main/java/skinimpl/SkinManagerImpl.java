package skinimpl;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kg.v1.skin.SkinConfigHelper;
import com.kg.v1.skin.SkinConstants;

import org.solvetra.qskinloader.ISkinManager;
import org.solvetra.qskinloader.R;
import org.solvetra.qskinloader.entity.SkinAttr;

import java.util.List;

public class SkinManagerImpl implements ISkinManager {

    /**
     * 默认皮肤资源名的后缀，夜间资源名去掉它再加 _night
     */
    private static final String DEFAULT_MODEL_SUFFIX = "_dmodel";

    private static SkinManagerImpl instance;

    public static SkinManagerImpl getInstance() {
        if (instance == null) {
            synchronized (SkinManagerImpl.class) {
                if (instance == null) {
                    instance = new SkinManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public void applySkin(View view, boolean applyChild) {
        boolean night = SkinConfigHelper.getSkinType(view.getContext()) == SkinConfigHelper.SkinType.Night;
        applySkin(view, applyChild, night);
    }

    @SuppressWarnings("unchecked")
    private void applySkin(View view, boolean applyChild, boolean night) {
        List<SkinAttr> attrs = (List<SkinAttr>) view.getTag(R.id.tag_skin_attr);
        if (attrs != null) {
            for (SkinAttr attr : attrs) {
                applyAttr(view, attr, night);
            }
        }
        if (applyChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applySkin(group.getChildAt(i), true, night);
            }
        }
    }

    private void applyAttr(View view, SkinAttr attr, boolean night) {
        Context context = view.getContext();
        switch (attr.attrName) {
            case "alpha":
                view.setAlpha(night ? Float.parseFloat(attr.attrValue) : 1f);
                break;
            case "background":
                view.setBackgroundResource(getSkinResId(context, attr.attrValueRefId, night));
                break;
            case "src":
                ((ImageView) view).setImageResource(getSkinResId(context, attr.attrValueRefId, night));
                break;
            case "textColor":
                ((TextView) view).setTextColor(ContextCompat.getColorStateList(context, getSkinResId(context, attr.attrValueRefId, night)));
                break;
            case "textColorHint":
                ((TextView) view).setHintTextColor(ContextCompat.getColorStateList(context, getSkinResId(context, attr.attrValueRefId, night)));
                break;
        }
    }

    /**
     * 夜间皮肤用同类型的 xxx_night 资源（xxx_dmodel 对应 xxx_night），没有时用原资源
     */
    private int getSkinResId(Context context, int resId, boolean night) {
        if (!night) {
            return resId;
        }
        Resources resources = context.getResources();
        String name = resources.getResourceEntryName(resId);
        if (name.endsWith(DEFAULT_MODEL_SUFFIX)) {
            name = name.substring(0, name.length() - DEFAULT_MODEL_SUFFIX.length());
        }
        int nightResId = resources.getIdentifier(name + SkinConstants.NIGHT_SKIN_SUFFIX,
                resources.getResourceTypeName(resId), resources.getResourcePackageName(resId));
        return nightResId != 0 ? nightResId : resId;
    }
}
