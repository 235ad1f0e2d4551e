// Stand-in for the PAI SDK's native load listener (the SDK's own method names).
package com.pexin.family.client;

import java.util.List;

public interface PxLoadListener {
    void a(List<PxNativeInfo> infos);

    void a(PxError error);
}
