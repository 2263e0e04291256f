package unnamed;

import android.content.Context;

import com.valteto.app.ValteToApplication;

/**
 * Player settings shared by the video dialogs: how often the player was used, whether its badge
 * is still shown, and whether the dark theme is on.
 */
public final class Settings {

    private static Settings instance;

    public Context context;
    public int playCount;
    public boolean badgeEnabled = true;
    public boolean darkTheme;

    private Settings(Context context) {
        this.context = context;
    }

    public static synchronized Settings getInstance() {
        if (instance == null) {
            instance = new Settings(ValteToApplication.mContext);
        }
        return instance;
    }
}
