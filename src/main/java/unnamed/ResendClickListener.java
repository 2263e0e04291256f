/*
 * Resend button handler for the resubmission prompt. It sends the resend Message and clears both
 * stored Messages; unlike the don't-resend handler, it does not dismiss the dialog.
 */
package unnamed;

import android.view.View;

final class ResendClickListener
    implements View.OnClickListener
{

    private BrowserWebViewClient client;

    ResendClickListener(BrowserWebViewClient browserwebviewclient)
    {
        client = browserwebviewclient;
    }

    @Override
    public final void onClick(View view)
    {
        if(client.resendMessage != null)
        {
            client.resendMessage.sendToTarget();
            client.resendMessage = null;
            client.dontResendMessage = null;
        }
    }
}
