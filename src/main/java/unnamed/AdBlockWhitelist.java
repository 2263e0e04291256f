/*
 * Each getInstance call builds a new object that reads the preference again. It splits the text on
 * commas, trims and lowercases each entry and drops empty ones, so " a.com,B.com,," gives [a.com,
 * b.com]. When no entry is left, domains is null rather than an empty array, so readers must check
 * for null.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

// Sites the user lets show their ads: host parts kept comma-separated in the app's preferences.
public final class AdBlockWhitelist
{

    static final String WHITELIST_KEY = "adblock_whitelist";

    public String[] domains;

    private AdBlockWhitelist(Context context)
    {
        String text = PrefsWriter.getString(context, WHITELIST_KEY, "");
        List<String> list = new ArrayList<>();
        for(String domain : text.split(","))
        {
            if(!domain.trim().isEmpty())
                list.add(domain.trim().toLowerCase());
        }
        domains = list.isEmpty() ? null : list.toArray(new String[0]);
    }

    public static AdBlockWhitelist getInstance(Context context)
    {
        return new AdBlockWhitelist(context);
    }
}
