package skinimpl;

import android.view.View;

import org.solvetra.qskinloader.IWindowViewManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Views of windows outside an activity's content (dialogs, popups) that take skin changes.
 */
public class WindowViewManagerImpl implements IWindowViewManager {

    private static WindowViewManagerImpl instance;

    private final List<View> windowViews = new ArrayList<>();

    public static WindowViewManagerImpl getInstance() {
        if (instance == null) {
            synchronized (WindowViewManagerImpl.class) {
                if (instance == null) {
                    instance = new WindowViewManagerImpl();
                }
            }
        }
        return instance;
    }

    @Override
    public IWindowViewManager addWindowView(View view) {
        if (!windowViews.contains(view)) {
            windowViews.add(view);
        }
        return this;
    }

    @Override
    public IWindowViewManager removeWindowView(View view) {
        windowViews.remove(view);
        return this;
    }

    @Override
    public IWindowViewManager clear() {
        windowViews.clear();
        return this;
    }

    @Override
    public void applySkinForViews(boolean immediately) {
        for (final View view : windowViews) {
            if (immediately) {
                SkinManagerImpl.getInstance().applySkin(view, true);
            } else {
                view.post(new Runnable() {
                    @Override
                    public void run() {
                        SkinManagerImpl.getInstance().applySkin(view, true);
                    }
                });
            }
        }
    }

    @Override
    public List<View> getWindowViewList() {
        return windowViews;
    }
}
