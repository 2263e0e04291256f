package unnamed;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.BatteryManager;
import android.os.PowerManager;

import com.valteto.app.ValteToApplication;

/**
 * What the tips screens need to know about the device: the battery level, how many installed
 * apps the check covers, and whether the user is at the screen at all.
 */
public final class DeviceStatus {

    private DeviceStatus() {
    }

    /** Number of installed apps the security check goes through. */
    public static int getCheckCount() {
        return ValteToApplication.mContext.getPackageManager().getInstalledPackages(0).size();
    }

    /** Battery level in percent. */
    public static int getLevel() {
        BatteryManager batteryManager = (BatteryManager) ValteToApplication.mContext
                .getSystemService(Context.BATTERY_SERVICE);
        return batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean shouldSkipFirstTips(Context context) {
        return isUserAway(context);
    }

    public static boolean shouldSkipSecondTips(Context context) {
        return isUserAway(context);
    }

    // a tips screen is of no use while the screen is off or locked
    private static boolean isUserAway(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        return !powerManager.isInteractive() || keyguardManager.isKeyguardLocked();
    }
}
