/*
 * Holds the activity and tab controller that a browser tab's file chooser needs. openFileChooser
 * and showFileChooser put the tab's callback in a new FileChooser and launch a chooser offering
 * the camera or files of the accepted type. onActivityResult passes the result of that request
 * back to the waiting FileChooser.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

// What the browser's file chooser and HTTP-auth dialog need of the main screen: the activity and its tabs.
// It opens the file chooser for the tab's upload callbacks and hands it the chooser's result.
public final class MainActivity
{

    /**
     * The request code the chooser is started under and that onActivityResult matches.
     */
    static final int FILE_CHOOSER_REQUEST = 4102;

    public final Activity activity;
    public final BrowserController tabController;
    FileChooser fileChooser;

    public MainActivity(Activity activity, BrowserController tabController)
    {
        this.activity = activity;
        this.tabController = tabController;
    }

    public void openFileChooser(ValueCallback<Uri> callback, String acceptType)
    {
        // Each request makes a new FileChooser, replacing any earlier one still waiting.
        fileChooser = new FileChooser(this);
        fileChooser.uploadMessage = callback;
        startFileChooser(acceptType);
    }

    public void showFileChooser(ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params)
    {
        String[] types = params == null ? null : params.getAcceptTypes();
        fileChooser = new FileChooser(this);
        fileChooser.uploadMessageArray = callback;
        fileChooser.fileChooserParams = params;
        startFileChooser(types == null || types.length == 0 || TextUtils.isEmpty(types[0]) ? "*/*" : types[0]);
    }

    private void startFileChooser(String acceptType)
    {
        fileChooser.startChooserActivity(fileChooser.createChooserIntent(fileChooser.createCameraIntent(),
                FileChooser.createFileIntent(acceptType)));
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode != FILE_CHOOSER_REQUEST || fileChooser == null)
            return;
        fileChooser.onActivityResult(resultCode, data);
        // The FileChooser is kept until its fileChosen flag is set, so a later result can still
        // reach it.
        if(fileChooser.fileChosen)
            fileChooser = null;
    }
}
