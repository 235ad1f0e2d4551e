package skinimpl;

import org.solvetra.qskinloader.IActivitySkinEventHandler;

public class ActivitySkinEventHandlerImpl implements IActivitySkinEventHandler {
}
