package unnamed;

// The scripts a browser tab runs in its pages.
public final class ScriptProvider
{

    private static ScriptProvider instance;

    private ScriptProvider()
    {
    }

    public static synchronized ScriptProvider getInstance()
    {
        if(instance == null)
            instance = new ScriptProvider();
        return instance;
    }

    // Lets the page be zoomed (force zoom on) or gives the page back its own viewport (off).
    public String getZoomScript(boolean forceZoom)
    {
        return "javascript:(function(){var m=document.querySelector('meta[name=viewport]');if(!m)return;"
                + "if(m.dataset.orig===undefined)m.dataset.orig=m.content;"
                + (forceZoom ? "m.content='width=device-width,initial-scale=1,user-scalable=yes';"
                        : "m.content=m.dataset.orig;")
                + "})()";
    }
}
