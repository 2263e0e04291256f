/*
 * A single BaseConfig instance created under a fixed decoded name and exposing nine public key
 * strings. getInstance builds it lazily from the application context, so it never holds on to an
 * Activity.
 */
package unnamed;

import android.content.Context;

public class AppDatabase extends BaseConfig {
    private static final String TAG = StringDecoder.decode("");

    public static final String FIRST_KEY = StringDecoder.decode("");

    public static final String SECOND_KEY = StringDecoder.decode("");

    public static final String THIRD_KEY = StringDecoder.decode("");

    public static final String FOURTH_KEY = StringDecoder.decode("");

    public static final String FIFTH_KEY = StringDecoder.decode("");

    public static final String SIXTH_KEY = StringDecoder.decode("");

    public static final String SEVENTH_KEY = StringDecoder.decode("");

    public static final String EIGHTH_KEY = StringDecoder.decode("");

    public static final String NINTH_KEY = StringDecoder.decode("");

    /**
     * volatile plus the second null check inside the lock means threads racing through getInstance
     * all see one fully built instance.
     */
    private static volatile AppDatabase instance;

    private AppDatabase(Context context) {
        super(context, StringDecoder.decode(""));
    }

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = new AppDatabase(context.getApplicationContext());
                }
            }
        }

        return instance;
    }
}
