/*
 * Wraps one reusable allow/deny dialog for web permission requests. The caller stores the pending
 * PermissionRequest in request and shows the dialog, and the chosen button grants or denies it.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.PermissionRequest;

import com.valteto.app.R;

// Asks the user whether a page may use the resources it requests (camera, microphone, ...).
public final class PermissionsPrompt
{

    public final Context context;
    public PermissionRequest request;
    public final AlertDialog dialog;

    public PermissionsPrompt(Context context, boolean darkMode)
    {
        this.context = context;
        // The dialog theme follows darkMode, using the device default dark or light theme.
        dialog = new AlertDialog.Builder(context, darkMode ? AlertDialog.THEME_DEVICE_DEFAULT_DARK : AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        // Allow grants every resource the page asked for, not a subset.
                        if(request != null)
                            request.grant(request.getResources());
                        // Clearing request keeps a later click on the same dialog from answering
                        // one request twice.
                        request = null;
                    }
                })
                .setNegativeButton(R.string.permission_deny, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialogInterface, int which)
                    {
                        if(request != null)
                            request.deny();
                        request = null;
                    }
                })
                .create();
    }
}
