/*
 * Click handler for the resubmission dialog's don't-resend button. It answers the pending prompt
 * with the don't-resend Message, clears both stored Messages so the next resubmission can prompt
 * again, and closes the dialog.
 */
package unnamed;

import android.view.View;

final class DontResendClickListener
    implements View.OnClickListener
{

    private BrowserWebViewClient client;

    DontResendClickListener(BrowserWebViewClient browserwebviewclient)
    {
        client = browserwebviewclient;
    }

    @Override
    public final void onClick(View view)
    {
        if(client.dontResendMessage != null)
        {
            client.dontResendMessage.sendToTarget();
            client.resendMessage = null;
            client.dontResendMessage = null;
        }
        DialogUtils.dismiss(client.webView.formResubmitDialog);
    }
}
