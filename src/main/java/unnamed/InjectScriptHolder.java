package unnamed;

import com.valteto.app.ValteToApplication;

import java.io.File;

// The script injected into pages of the video sites VideoSiteRegistry lists, read from inject.js in the app's files.
public final class InjectScriptHolder
{

    static final String FILE_NAME = "inject.js";
    private static InjectScriptHolder instance;

    public String script = "";

    private InjectScriptHolder()
    {
        File file = new File(ValteToApplication.mContext.getFilesDir(), FILE_NAME);
        try
        {
            if(file.exists())
                script = VideoSiteRegistry.readText(file);
        }
        catch(java.io.IOException exception)
        {
            script = "";
        }
    }

    public static synchronized InjectScriptHolder getInstance()
    {
        if(instance == null)
            instance = new InjectScriptHolder();
        return instance;
    }
}
