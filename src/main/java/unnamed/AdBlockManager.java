/*
 * Marked rules are kept one per line in a plain text file. addBlockRule scans that file to count
 * the domain's rules and to spot an exact duplicate, appends the rule only when it is new, then
 * reports the count. addBlockCount keeps a running total per domain in the preferences through
 * PrefsWriter. Both methods use the application's static context and take the class lock.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.valteto.app.ValteToApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

// The ads the user marks on pages, kept as element hiding rules (domain##selector) in adblock_marked.txt
// in the app's files, and the count of elements the page script has hidden per domain.
public final class AdBlockManager
{

    static final String FILE_NAME = "adblock_marked.txt";
    static final String HIDDEN_COUNT_KEY = "adblock_hidden_count_";
    private static AdBlockManager instance;

    private AdBlockManager()
    {
    }

    public static synchronized AdBlockManager getInstance()
    {
        if(instance == null)
            instance = new AdBlockManager();
        return instance;
    }

    // Adds the rule unless the domain has it already, and tells the callback how many rules the domain has now.
    public static synchronized void addBlockRule(String domain, String selector, MarkedAdCallback callback)
    {
        // With an empty domain or selector nothing is stored and the callback is not called.
        if(TextUtils.isEmpty(domain) || TextUtils.isEmpty(selector))
            return;
        File file = new File(ValteToApplication.mContext.getFilesDir(), FILE_NAME);
        String rule = domain + "##" + selector;
        int count = 0;
        boolean found = false;
        try
        {
            if(file.exists())
            {
                BufferedReader reader = new BufferedReader(new FileReader(file));
                try
                {
                    String line;
                    while((line = reader.readLine()) != null)
                    {
                        if(line.startsWith(domain + "##"))
                            count++;
                        if(line.equals(rule))
                            found = true;
                    }
                }
                finally
                {
                    reader.close();
                }
            }
            if(!found)
            {
                FileWriter writer = new FileWriter(file, true);
                try
                {
                    writer.write(rule + "\n");
                }
                finally
                {
                    writer.close();
                }
                // The new rule is included in the count. With a.com##.ad and a.com##.top already
                // in the file, marking a.com##.ad again reports 2 and writes nothing, while
                // marking a.com##.side appends it and reports 3.
                count++;
            }
        }
        catch(IOException exception)
        {
            // On a read or write error the method returns without calling the callback.
            return;
        }
        if(callback != null)
            callback.onMarkedAd(count);
    }

    public static void addBlockCount(String domain, int count)
    {
        Context context = ValteToApplication.mContext;
        if(TextUtils.isEmpty(domain) || count <= 0)
            return;
        synchronized(AdBlockManager.class)
        {
            // The read, add and write run under the same class lock as addBlockRule, so two
            // concurrent callers cannot lose each other's additions. Zero and negative counts were
            // dropped above.
            PrefsWriter.putInt(context, HIDDEN_COUNT_KEY + domain, PrefsWriter.getInt(context, HIDDEN_COUNT_KEY + domain, 0) + count);
        }
    }
}
