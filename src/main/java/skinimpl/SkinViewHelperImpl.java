package skinimpl;

import android.view.View;
import android.view.ViewGroup;

import org.solvetra.qskinloader.ISkinViewHelper;
import org.solvetra.qskinloader.R;
import org.solvetra.qskinloader.entity.SkinAttr;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Keeps the view's skin attributes in its tag R.id.tag_skin_attr.
 */
public class SkinViewHelperImpl implements ISkinViewHelper {

    private final View view;

    public SkinViewHelperImpl(View view) {
        this.view = view;
    }

    @Override
    public ISkinViewHelper setViewAttrs(String attrName, int resId) {
        view.setTag(R.id.tag_skin_attr, new ArrayList<SkinAttr>());
        return addViewAttr(new SkinAttr(attrName, resId));
    }

    @Override
    public ISkinViewHelper addViewAttrs(String attrName, int resId) {
        return addViewAttr(new SkinAttr(attrName, resId));
    }

    @Override
    public ISkinViewHelper addViewAttrs(String attrName, String attrValue) {
        return addViewAttr(new SkinAttr(attrName, attrValue));
    }

    @SuppressWarnings("unchecked")
    private ISkinViewHelper addViewAttr(SkinAttr skinAttr) {
        List<SkinAttr> attrs = (List<SkinAttr>) view.getTag(R.id.tag_skin_attr);
        if (attrs == null) {
            attrs = new ArrayList<>();
            view.setTag(R.id.tag_skin_attr, attrs);
        }
        // 同名属性只留最后一个
        Iterator<SkinAttr> iterator = attrs.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().attrName.equals(skinAttr.attrName)) {
                iterator.remove();
            }
        }
        attrs.add(skinAttr);
        return this;
    }

    @Override
    public void applySkin(boolean applyChild) {
        SkinManagerImpl.getInstance().applySkin(view, applyChild);
    }

    @Override
    public void cleanAttrs(boolean clearChild) {
        cleanAttrs(view, clearChild);
    }

    private static void cleanAttrs(View view, boolean clearChild) {
        view.setTag(R.id.tag_skin_attr, null);
        if (clearChild && view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                cleanAttrs(group.getChildAt(i), true);
            }
        }
    }
}
