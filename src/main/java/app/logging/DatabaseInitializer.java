package app.logging;

import android.content.Context;

import com.raizlabs.android.dbflow.config.BoboLogerGeneratedDatabaseHolder;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.config.d_2;
import com.raizlabs.android.dbflow.config.e_2;

import java.util.ArrayList;
import java.util.List;

public class DatabaseInitializer {

    /**
     * A null context does nothing, so the database stays uninitialized. Every generated holder is
     * registered before FlowManager is configured once, with all of them together.
     */
    public static void initialize(Context context) {
        if (context == null) {
            return;
        }
        e_2.a_2 builder = new e_2.a_2(context);
        for (Class<? extends d_2> holderClass : holderClasses()) {
            builder.a(holderClass);
        }
        FlowManager.a(builder.a());
    }

    private static List<Class<? extends d_2>> holderClasses() {
        List<Class<? extends d_2>> ret = new ArrayList<>();
        ret.add(BoboLogerGeneratedDatabaseHolder.class);
        return ret;
    }

}
