/*
 * Builds one PrivacyRules per process on first use and caches it. getRules loads under the
 * instance lock, so concurrent first callers wait for a single load, and later changes to the
 * files or settings are not picked up. load picks the source folder and reads each .txt file into
 * either a DomainTrie block list or the ExceptionRules.
 */
package unnamed;

import android.content.Context;

import com.valteto.app.ValteToApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

// Loads the privacy block lists from the "privacy" folder of the app's files, or of the app's assets while
// the files hold none: each <name>.txt a list of
// domains (one a line, # comments), exceptions.txt lines "page-domain request-domain...". Lists named in
// the privacy_disabled_lists setting (comma-separated) are off.
public final class PrivacyBlocker
{

    static final String DIR_NAME = "privacy";
    static final String EXCEPTIONS_FILE = "exceptions.txt";
    private static PrivacyBlocker instance;

    private final Context context;
    private PrivacyRules rules;

    private PrivacyBlocker(Context context)
    {
        this.context = context;
    }

    public static synchronized PrivacyBlocker getInstance()
    {
        if(instance == null)
            instance = new PrivacyBlocker(ValteToApplication.mContext);
        return instance;
    }

    public synchronized PrivacyRules getRules()
    {
        if(rules == null)
            rules = load();
        return rules;
    }

    private PrivacyRules load()
    {
        PrivacyRules loaded = new PrivacyRules();
        // Names are compared exactly, without trimming, so a setting of "ads, trackers" turns off
        // ads but not trackers.
        List<String> disabled = Arrays.asList(PrefsWriter.getString(context, PrivacySettings.DISABLED_LISTS_KEY, "").split(","));
        File dir = new File(context.getFilesDir(), DIR_NAME);
        String[] names = dir.list();
        // The app's folder is used as soon as it lists any entry, even if none of them ends in
        // .txt, and dir.list gives null when the folder is missing.
        boolean shipped = names == null || names.length == 0;
        try
        {
            if(shipped)
                names = context.getAssets().list(DIR_NAME);
        }
        catch(IOException exception)
        {
            // If the assets cannot be listed, empty rules are returned and cached.
            return loaded;
        }
        for(String name : names)
        {
            if(!name.endsWith(".txt"))
                continue;
            try
            {
                BufferedReader reader = new BufferedReader(new InputStreamReader(shipped ? context.getAssets().open(DIR_NAME + "/" + name) : new FileInputStream(new File(dir, name))));
                try
                {
                    // Without an exceptions.txt file, exceptions stays null.
                    if(name.equals(EXCEPTIONS_FILE))
                        loaded.exceptions = readExceptions(reader);
                    else
                    {
                        // The list name drops the .txt suffix, so ads.txt becomes ads.
                        String list = name.substring(0, name.length() - 4);
                        // Every list is stored whether it is disabled or not, and only
                        // enabledLists records which ones are on.
                        loaded.blockLists.put(list, readList(reader));
                        if(!disabled.contains(list))
                            loaded.enabledLists.add(list);
                    }
                }
                finally
                {
                    reader.close();
                }
            }
            catch(IOException exception)
            {
                // A file that cannot be opened or read is skipped, and the rest still load.
                continue;
            }
        }
        return loaded;
    }

    private static DomainTrie readList(BufferedReader reader) throws IOException
    {
        DomainTrie trie = new DomainTrie();
        String line;
        while((line = reader.readLine()) != null)
        {
            line = line.trim();
            if(!line.isEmpty() && !line.startsWith("#"))
                trie.addDomain(line);
        }
        return trie;
    }

    private static ExceptionRules readExceptions(BufferedReader reader) throws IOException
    {
        ExceptionRules exceptions = new ExceptionRules();
        String line;
        while((line = reader.readLine()) != null)
        {
            String[] parts = line.trim().split("\\s+");
            // A line reading a.com b.com c.net yields two exceptions for page a.com. Lines with
            // one token, blank lines and lines starting with # are skipped.
            if(parts.length < 2 || parts[0].startsWith("#"))
                continue;
            for(int i = 1; i < parts.length; i++)
                exceptions.addException(parts[0], parts[i]);
        }
        return exceptions;
    }
}
