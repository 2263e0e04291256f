/*
 * Serves a WebView file-upload request: it builds camera, content and chooser intents, starts them
 * with request code 4102 and hands the picked Uri back to whichever of the two upload callbacks is
 * set. createCameraIntent records the output path in cameraFilePath, and onActivityResult reads it
 * when a successful result carries no intent. If the first launch finds no activity, a fallback
 * chooser is started and a flag makes its cancellation be dropped. The host must be set before any
 * intent-building or launching method runs.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import java.io.File;
import java.io.IOException;

public class FileChooser {

    private static final String TAG = StringDecoder.decode("");

    static final String TYPE_PRIMARY = StringDecoder.decode("");
    static final String TYPE_SECONDARY = StringDecoder.decode("");
    static final String TYPE_TERTIARY = StringDecoder.decode("");

    private static final String AUTHORITY = StringDecoder.decode("");

    /**
     * Two callback shapes are kept; onActivityResult delivers to each one that is non-null, and
     * the array one gets null when nothing was picked.
     */
    ValueCallback<Uri> uploadMessage;
    public ValueCallback<Uri[]> uploadMessageArray;

    /**
     * Set by createUriIntent to the Uri it puts into the intent.
     */
    public Uri selectedUri;

    WebChromeClient.FileChooserParams fileChooserParams;
    public boolean fileChosen;

    MainActivity host;
    /**
     * True only between a fallback chooser launch and its next result; a cancel in that window
     * returns without notifying either callback.
     */
    private boolean pendingCancel;
    /**
     * Absolute path chosen by createCameraIntent; it must be set before a RESULT_OK with a null
     * intent arrives, since a null path makes the File constructor throw.
     */
    String cameraFilePath;

    static final boolean assertionsOff;

    public FileChooser(MainActivity activity) {
        host = activity;
    }

    public final void onActivityResult(int resultCode, Intent intent) {
        // A cancel coming from the fallback chooser is swallowed
        if (resultCode == Activity.RESULT_CANCELED && pendingCancel) {
            pendingCancel = false;
            return;
        }
        Uri uri = null;
        // Only a successful result that comes with an intent supplies a data Uri; a cancel without
        // the pending flag falls through and delivers null.
        if (intent != null && resultCode == Activity.RESULT_OK) {
            uri = intent.getData();
        }
        // No data returned: use the file handed to the camera as output
        if (uri == null && intent == null && resultCode == Activity.RESULT_OK) {
            File cameraFile = new File(cameraFilePath);
            if (cameraFile.exists()) {
                uri = Uri.fromFile(cameraFile);

                // The broadcast carrying the new file Uri is skipped when the host activity is
                // gone or finishing.
                if (host != null) {
                    Activity activity = host.activity;
                    if (activity != null && !activity.isFinishing()) {
                        activity.sendBroadcast(new Intent(StringDecoder.decode(""), uri));
                    }
                }
            }
        }
        if (uploadMessage != null) {
            try {
                uploadMessage.onReceiveValue(uri);
            } catch (Exception e) {
            }
        }
        if (uploadMessageArray != null) {
            uploadMessageArray.onReceiveValue(uri != null ? new Uri[] { uri } : null);
        }
        // Marks completion and clears the pending flag even when no Uri was found.
        fileChosen = true;
        pendingCancel = false;
    }

    /**
     * Creates an empty temp file, named from the current millis plus the given suffix, in a
     * subfolder of internal files and returns its FileProvider content Uri under AUTHORITY; a
     * failed mkdir or an IO error surfaces as RuntimeException.
     */
    final Uri createTempImageUri(String suffix) {
        try {
            File dir = new File(host.activity.getFilesDir(), StringDecoder.decode(""));
            if (!dir.exists()) {
                if (!dir.mkdir()) {
                    throw new RuntimeException(StringDecoder.decode(""));
                }
            }
            return FileProvider.getUriForFile(host.activity, AUTHORITY,
                    File.createTempFile(String.valueOf(System.currentTimeMillis()), suffix, dir));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Tries the given intent first; on ActivityNotFoundException it sets pendingCancel before
     * starting the fallback chooser under the same request code, and if that also fails it shows a
     * toast and leaves the callbacks waiting.
     */
    final void startChooserActivity(Intent intent) {
        try {
            host.activity.startActivityForResult(intent, 4102);
            return;
        } catch (ActivityNotFoundException e) {
            try {
                pendingCancel = true;
                host.activity.startActivityForResult(createFallbackChooserIntent(), 4102);
                return;
            } catch (ActivityNotFoundException e1) {
                DialogUtils.showToast(host.activity, host.activity.getText(2131690331), 0);
                return;
            }
        }
    }

    /**
     * Wraps the camera, secondary and tertiary intents in a chooser and adds the content-picking
     * intent as an extra; building the camera intent here also refreshes cameraFilePath.
     */
    final Intent createFallbackChooserIntent() {
        Intent contentIntent = new Intent(StringDecoder.decode(""));
        contentIntent.addCategory(StringDecoder.decode(""));
        contentIntent.setType(StringDecoder.decode(""));
        Intent chooser = createChooserIntent(createCameraIntent(), createSecondaryIntent(),
                createTertiaryIntent());
        chooser.putExtra(StringDecoder.decode(""), contentIntent);
        return chooser;
    }

    /**
     * The varargs array goes in as a single extra, and the chooser title comes from a string
     * resource.
     */
    final Intent createChooserIntent(Intent... intents) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.putExtra(StringDecoder.decode(""), intents);
        intent.putExtra(StringDecoder.decode(""), host.activity.getResources().getString(2131689612));
        return intent;
    }

    static Intent createFileIntent(String mimeType) {
        Intent intent = new Intent(StringDecoder.decode(""));
        intent.addCategory(StringDecoder.decode(""));
        intent.setType(mimeType);
        return intent;
    }

    /**
     * Each call picks a fresh path made of the DCIM subfolder, the current millis and an
     * extension, stores it in cameraFilePath and passes it as a file Uri extra; the result of
     * mkdirs is ignored, so a folder that already exists is fine.
     */
    final Intent createCameraIntent() {
        Intent intent = new Intent(StringDecoder.decode(""));
        File dcimDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File dir = new File(dcimDir.getAbsolutePath() + File.separator + StringDecoder.decode(""));
        dir.mkdirs();
        StringBuilder builder = new StringBuilder();
        builder.append(dir.getAbsolutePath());
        builder.append(File.separator);
        builder.append(System.currentTimeMillis());
        builder.append(StringDecoder.decode(""));
        this.cameraFilePath = builder.toString();
        intent.putExtra(StringDecoder.decode(""), Uri.fromFile(new File(this.cameraFilePath)));
        return intent;
    }

    @SuppressLint(value = { "NewApi" })
    final Intent createUriIntent(Uri uri) {
        // A null Uri is rejected before any state changes.
        if (uri == null) {
            throw new IllegalArgumentException();
        }
        this.selectedUri = uri;
        Intent intent = new Intent(StringDecoder.decode(""));
        // The grant flags travel with the ClipData that holds the same Uri, which lets the
        // receiving app open it; AUTHORITY serves only as the clip label here.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.putExtra(StringDecoder.decode(""), this.selectedUri);
        intent.setClipData(ClipData.newUri(host.activity.getContentResolver(), AUTHORITY, this.selectedUri));
        return intent;
    }

    static Intent createSecondaryIntent() {
        return new Intent(StringDecoder.decode(""));
    }

    static Intent createTertiaryIntent() {
        return new Intent(StringDecoder.decode(""));
    }

    static {
        assertionsOff = !FileChooser.class.desiredAssertionStatus();
    }
}
