/*
 * Loads a JSON file from the app's files directory into a lowercase host-to-type map, a list of
 * injection URL patterns and a flag, and answers site-type lookups for URLs. getInstance builds
 * the single instance from the application context on its first call, and later calls reuse it.
 * getSiteType matches the URL's host against the map and, failing that, each parent domain in
 * turn.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.valteto.app.ValteToApplication;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// The video sites the browser knows, read from video_sites.json in the app's files:
// {"sites": {"host": type, ...}, "inject": ["url pattern", ...], "injectEnabled": true}.
public final class VideoSiteRegistry
{

    static final String FILE_NAME = "video_sites.json";
    private static VideoSiteRegistry instance;

    public final List<String> injectPatterns = new ArrayList<>();
    public boolean injectEnabled;
    private final Map<String, Integer> siteTypes = new HashMap<>();

    private VideoSiteRegistry(Context context)
    {
        File file = new File(context.getFilesDir(), FILE_NAME);
        // With no file the registry stays empty: every lookup returns 0 and injectEnabled stays
        // false.
        if(!file.exists())
            return;
        try
        {
            JSONObject json = new JSONObject(readText(file));
            JSONObject sites = json.optJSONObject("sites");
            if(sites != null)
            {
                for(Iterator<String> keys = sites.keys(); keys.hasNext();)
                {
                    String host = keys.next();
                    // Hosts are lowercased here and again at lookup, so case in the file or in the
                    // URL does not matter. A value that is not an integer throws and lands in the
                    // catch.
                    siteTypes.put(host.toLowerCase(), sites.getInt(host));
                }
            }
            JSONArray inject = json.optJSONArray("inject");
            if(inject != null)
            {
                for(int i = 0; i < inject.length(); i++)
                    injectPatterns.add(inject.getString(i));
            }
            injectEnabled = json.optBoolean("injectEnabled", false);
        }
        catch(Exception exception)
        {
            // A failure part way through also drops what was already added, so the registry is
            // either fully loaded or empty.
            siteTypes.clear();
            injectPatterns.clear();
            injectEnabled = false;
        }
    }

    public static synchronized VideoSiteRegistry getInstance()
    {
        if(instance == null)
            instance = new VideoSiteRegistry(ValteToApplication.mContext);
        return instance;
    }

    static String readText(File file) throws java.io.IOException
    {
        InputStream in = new FileInputStream(file);
        try
        {
            // The buffer is sized from the file length. The loop keeps reading because one read
            // may return fewer bytes, stops early at end of stream, and only the bytes actually
            // read are decoded.
            byte[] data = new byte[(int)file.length()];
            int read = 0;
            while(read < data.length)
            {
                int n = in.read(data, read, data.length - read);
                if(n < 0)
                    break;
                read += n;
            }
            return new String(data, 0, read, "UTF-8");
        }
        finally
        {
            in.close();
        }
    }

    // The type of the site the URL is on (its host or a parent domain), 0 when it is no known video site.
    public int getSiteType(String url)
    {
        if(TextUtils.isEmpty(url))
            return 0;
        String host = Uri.parse(url).getHost();
        while(!TextUtils.isEmpty(host))
        {
            Integer type = siteTypes.get(host.toLowerCase());
            if(type != null)
                return type;
            int dot = host.indexOf('.');
            host = dot < 0 ? null : host.substring(dot + 1);
        }
        return 0;
    }
}
