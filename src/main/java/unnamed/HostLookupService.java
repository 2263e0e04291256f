package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.valteto.app.ValteToApplication;

// Looks hosts up off the main thread. Message 11 (obj: {host, Callback}) answers with the host when the ads
// blocked there so far have reached the prompt threshold and the user has not been told about it yet, else null.
public final class HostLookupService
{

    public static interface Callback
    {

        public abstract void onResult(String result);
    }

    static final int MSG_LOOKUP_HOST = 11;
    static final int PROMPT_THRESHOLD = 20;
    private static HostLookupService instance;

    public Handler handler;
    private final Context context;

    private HostLookupService(Context context)
    {
        this.context = context;
        HandlerThread thread = new HandlerThread("host-lookup");
        thread.start();
        handler = new Handler(thread.getLooper()) {

            @Override
            public void handleMessage(Message msg)
            {
                if(msg.what == MSG_LOOKUP_HOST)
                {
                    Object[] args = (Object[])msg.obj;
                    ((HostLookupService.Callback)args[1]).onResult(lookup((String)args[0]));
                }
            }
        };
    }

    public static synchronized HostLookupService getInstance()
    {
        if(instance == null)
            instance = new HostLookupService(ValteToApplication.mContext);
        return instance;
    }

    String lookup(String host)
    {
        if(AdBlockPromptManager.getInstance(context).isPrompted(host))
            return null;
        return AdBlockRecordStore.getBlockedCount(context.getContentResolver(), host) >= PROMPT_THRESHOLD ? host : null;
    }
}
