package unnamed;

import java.lang.reflect.Method;

// Calls a boolean setter that an older WebSettings has but does not publish.
public final class SettingsReflection
{

    private SettingsReflection()
    {
    }

    public static boolean setBoolean(Object target, String method, boolean value)
    {
        try
        {
            Method m = target.getClass().getMethod(method, boolean.class);
            m.invoke(target, value);
            return true;
        }
        catch(Exception exception)
        {
            return false;
        }
    }
}
