package defPackage;

import android.app.Activity;
import android.os.Bundle;

import unnamed.ViewUtils;

/**
 * Plain stand-in for the help screen: it shows its title and what its intent handed it.
 */
public class HelpActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.showPlainScreen(this, R.string.help_title);
    }
}
