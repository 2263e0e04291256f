/*
 * getInstance makes one shared instance on the application's static context, with enabled taken
 * from AppConfig. loadRules parses on a worker thread into fresh collections. Only when the whole
 * read succeeds does it replace the three volatile fields, so a reader gets either the old rule
 * set or the new one. matchesAny checks a URL against whichever list the caller passes and stops
 * at the first match.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valteto.app.ValteToApplication;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// The ad block list, read from adblock_rules.txt in the app's files on first use, or from the one the app
// ships in its assets while the files hold none (Adblock Plus syntax):
// block rules, @@ allow rules, and rules for some sites only ($domain=...). Element hiding rules (##) are left to the page.
public final class AdBlockRules
{

    static final String FILE_NAME = "adblock_rules.txt";
    private static AdBlockRules instance;

    public final Context context;
    public boolean enabled;
    public volatile boolean loadRequested;
    /**
     * True while a parse thread runs; a loadRules call during that time returns at once, and the
     * flag is cleared in finally even if parsing fails.
     */
    public volatile boolean loading;
    public volatile boolean updating;
    public volatile List<AdBlockRule> blockRules = new ArrayList<>();
    public volatile List<AdBlockRule> allowRules = new ArrayList<>();
    public volatile Map<String, List<AdBlockRule>> siteRules = new HashMap<>();

    private AdBlockRules(Context context)
    {
        this.context = context;
        enabled = AppConfig.getInstance().adBlockEnabled;
    }

    public static synchronized AdBlockRules getInstance()
    {
        if(instance == null)
            instance = new AdBlockRules(ValteToApplication.mContext);
        return instance;
    }

    // Reads the rules file on a worker thread; the lists are swapped in when it is done.
    public void loadRules()
    {
        if(loading)
            return;
        loading = true;
        new Thread(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    parse(new File(context.getFilesDir(), FILE_NAME));
                }
                finally
                {
                    loading = false;
                }
            }
        }, "adblock-rules").start();
    }

    void parse(File file)
    {
        List<AdBlockRule> block = new ArrayList<>();
        List<AdBlockRule> allow = new ArrayList<>();
        Map<String, List<AdBlockRule>> sites = new HashMap<>();
        try
        {
            // The copy in the app's files is used when it exists; otherwise the asset of the same
            // name is read. Both are decoded with the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(file.exists() ? new FileInputStream(file) : context.getAssets().open(FILE_NAME)));
            try
            {
                String line;
                while((line = reader.readLine()) != null)
                    addRule(line.trim(), block, allow, sites);
            }
            finally
            {
                reader.close();
            }
        }
        catch(Exception exception)
        {
            // On any failure, including a missing asset, the lists from before are kept.
            return;
        }
        blockRules = block;
        allowRules = allow;
        siteRules = sites;
    }

    private static void addRule(String line, List<AdBlockRule> block, List<AdBlockRule> allow, Map<String, List<AdBlockRule>> sites)
    {
        // Skips comments (!), header lines ([) and element hiding rules (## and #@#).
        if(line.isEmpty() || line.startsWith("!") || line.startsWith("[") || line.contains("##") || line.contains("#@#"))
            return;
        boolean thirdParty = false;
        List<String> domains = new ArrayList<>();
        // Options follow the last $. For example, ||ads.example^$third-party,domain=a.com|~b.com
        // gives thirdParty true, domains [a.com] and the pattern ||ads.example^. Negated (~)
        // domains are dropped; other options are ignored, but the rule itself is kept.
        int dollar = line.lastIndexOf('$');
        if(dollar >= 0)
        {
            for(String option : line.substring(dollar + 1).split(","))
            {
                if(option.equals("third-party"))
                    thirdParty = true;
                else
                if(option.startsWith("domain="))
                {
                    for(String domain : option.substring(7).split("\\|"))
                    {
                        if(!domain.isEmpty() && !domain.startsWith("~"))
                            domains.add(domain.toLowerCase());
                    }
                }
            }
            line = line.substring(0, dollar);
        }
        // A line that held only options, or a bare @@, would give an empty regex that finds a
        // match in every URL, so it is skipped.
        if(line.isEmpty() || line.equals("@@"))
            return;
        AdBlockRule rule = new AdBlockRule(line, thirdParty);
        // A rule with domains goes only into the list of each of those domains, whether or not it
        // starts with @@. Other rules go to allow or block by their @@ prefix. A rule whose
        // domains were all negated has none left, so it is filed as a general rule.
        if(!domains.isEmpty())
        {
            for(String domain : domains)
            {
                List<AdBlockRule> list = sites.get(domain);
                if(list == null)
                {
                    list = new ArrayList<>();
                    sites.put(domain, list);
                }
                list.add(rule);
            }
        } else
        if(line.startsWith("@@"))
            allow.add(rule);
        else
            block.add(rule);
    }

    public boolean matchesRule(String requestUrl, String pageUrl, AdBlockRule rule)
    {
        // A third-party rule never matches a request to the page's own host or a subdomain of it,
        // such as cdn.news.com loaded by a news.com page. If either host cannot be parsed, the
        // regex alone decides.
        if(rule.thirdParty)
        {
            String requestHost = Uri.parse(requestUrl).getHost();
            String pageHost = Uri.parse(pageUrl).getHost();
            if(requestHost != null && pageHost != null && (requestHost.equalsIgnoreCase(pageHost) || requestHost.toLowerCase().endsWith("." + pageHost.toLowerCase())))
                return false;
        }
        return rule.regex.matcher(requestUrl).find();
    }

    public boolean matchesAny(String requestUrl, String pageUrl, List<AdBlockRule> rules)
    {
        if(rules == null || TextUtils.isEmpty(requestUrl))
            return false;
        for(AdBlockRule rule : rules)
        {
            if(matchesRule(requestUrl, pageUrl, rule))
                return true;
        }
        return false;
    }
}
