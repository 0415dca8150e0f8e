package im.fir.sdk;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the FIR crash-report SDK, which is not rebuilt here. init logs and keeps the
 * context it was started with in {@link #initializedWith}.
 */
public class FIR {
    public static Context initializedWith;

    public static void init(Context context) {
        Log.i("FIR", "init " + context);
        initializedWith = context;
    }
}
