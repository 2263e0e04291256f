/*
 * Shows a finish screen whose icon, message and main button depend on an integer mode read from
 * the launching intent. Every mode stamps the last show time in ResultStats; mode 0 also stamps
 * its own time, and modes 1 to 3 stamp a time and raise their own show counter by one. Each shown
 * mode logs a show event. The main button logs a click and opens RubbishScanActivity for modes 0
 * and 1 or SecurityScanActivity otherwise, then finishes. Close and done only finish, help opens
 * HelpActivity on top, and Back is ignored.
 */
package defPackage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pex.activity.RubbishScanActivity;

import unnamed.DeviceStatus;
import unnamed.EventTracker;
import unnamed.ResultStats;
import unnamed.StatusBarUtil;
import unnamed.StringDecoder;

public class ResultActivity extends Activity implements View.OnClickListener {
    private static final String LOG_TAG = StringDecoder.decode("");
    /**
     * Callers pass the mode under this key; a missing extra leaves mode at 0.
     */
    public static final String EXTRA_MODE = StringDecoder.decode("");
    TextView resultText;
    TextView actionButton;
    ImageView helpButton;
    ImageView statusIcon;
    ImageView closeButton;
    TextView doneButton;
    /**
     * Only 0 to 3 fill in the text and icon; any other value leaves the layout defaults, yet the
     * main button still routes to SecurityScanActivity.
     */
    private int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.junk_junk_finish_activity);
        StatusBarUtil.setTransparent(this.getWindow());
        // A null intent keeps the default mode 0.
        if (getIntent() != null) {
            mode = getIntent().getIntExtra(EXTRA_MODE, 0);
        }

        ResultStats.getInstance();
        ResultStats.setLastShowTime(System.currentTimeMillis());
        resultText = findViewById(R.id.safe_tip);
        actionButton = findViewById(R.id.complete_btn);
        helpButton = findViewById(R.id.help_button);
        statusIcon = findViewById(R.id.result_icon);
        helpButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        // Mode 0 records its own show time but, unlike the other modes, keeps no counter.
        if (mode == 0) {
            ResultStats.getInstance();
            ResultStats.setBoostShowTime(System.currentTimeMillis());
            resultText.setText(R.string.str_intelligent_help_protect);
            actionButton.setText(R.string.str_intelligent_keep_boost);

            statusIcon.setImageResource(R.drawable.ic_speed_boost);
            EventTracker.trackResultShow(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (mode == 1) {
            statusIcon.setImageResource(R.drawable.ic_speed_boost);

            // No junk was measured, so the result names no size
            final String junkSize = "";

            try {
                if (!TextUtils.isEmpty(junkSize)) {
                    String rst = String.format(getString(R.string.junk_clean_turbo_app_result),
                            junkSize);
                    int sizeIndex = rst.indexOf(junkSize);

                    SpannableStringBuilder style = new SpannableStringBuilder(rst);

                    style.setSpan(
                            new ForegroundColorSpan(
                                    getResources().getColor(R.color.speed_safe_finish_bg)),
                            sizeIndex,
                            sizeIndex + junkSize.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    resultText.setText(style);
                } else {
                    // Without a size, the decoded placeholder text is removed from the template
                    // instead of being formatted, so the message shows no number.
                    String filterString = StringDecoder.decode("");
                    String rst = getString(R.string.junk_clean_turbo_app_result).replace(
                            filterString, "");
                    resultText.setText(rst);
                }
            } catch (Exception e) {
                // Any exception from formatting or placing the colour span falls back to the same
                // stripped template.
                String filterString = StringDecoder.decode("");
                String rst = getString(R.string.junk_clean_turbo_app_result).replace(
                        filterString, "");
                resultText.setText(rst);
            }

            ResultStats.getInstance();
            ResultStats.setJunkShowTime(System.currentTimeMillis());
            ResultStats.getInstance();
            // Read and write are separate calls, so a count of 2 is stored as 3.
            int junkShowCount = ResultStats.getJunkShowCount();
            ResultStats.getInstance();
            ResultStats.setJunkShowCount(junkShowCount + 1);
            actionButton.setText(R.string.str_intelligent_keep_boost);

            EventTracker.trackResultShow(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (mode == 2) {
            ResultStats.getInstance();
            ResultStats.setSecurityShowTime(System.currentTimeMillis());
            ResultStats.getInstance();
            int securityShowCount = ResultStats.getSecurityShowCount();
            ResultStats.getInstance();
            ResultStats.setSecurityShowCount(securityShowCount + 1);

            statusIcon.setImageResource(R.drawable.ic_security_safe);
            actionButton.setText(R.string.start_scan_txt);
            // The check count is turned into a string and placed into the check_ok template.
            resultText.setText(String.format(
                    getString(R.string.check_ok), String.valueOf(
                            DeviceStatus.getCheckCount())));
            EventTracker.trackResultShow(StringDecoder.decode(""), StringDecoder.decode(""));
        } else if (mode == 3) {
            statusIcon.setImageResource(R.drawable.ic_security_safe);
            ResultStats.getInstance();
            ResultStats.setBrowserShowTime(System.currentTimeMillis());
            ResultStats.getInstance();
            int browserShowCount = ResultStats.getBrowserShowCount();
            ResultStats.getInstance();
            ResultStats.setBrowserShowCount(browserShowCount + 1);

            actionButton.setText(R.string.start_scan_txt);
            resultText.setText(getString(R.string.browser_result_normal));
            EventTracker.trackResultShow(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // The close and done views are looked up after the mode branch; both only finish the
        // screen.
        closeButton = findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);
        doneButton = findViewById(R.id.root_result_done);
        doneButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.complete_btn:
                // Each mode logs its own click labels before starting the scan; modes 0 and 1 open
                // RubbishScanActivity, and mode 2 and any other value open SecurityScanActivity.
                if (mode == 0) {
                    EventTracker.trackResultClick(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent = new Intent(this, RubbishScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    ResultActivity.this.startActivity(intent);
                } else if (mode == 1) {
                    EventTracker.trackResultClick(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent = new Intent(this, RubbishScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    ResultActivity.this.startActivity(intent);
                } else if (mode == 2) {
                    EventTracker.trackResultClick(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent = new Intent(this, SecurityScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    ResultActivity.this.startActivity(intent);
                } else {
                    EventTracker.trackResultClick(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent = new Intent(this, SecurityScanActivity.class);
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    intent.putExtra(StringDecoder.decode(""),
                            StringDecoder.decode(""));
                    ResultActivity.this.startActivity(intent);
                }
                // The screen finishes after starting the scan, so returning from the scan does not
                // show this result again.
                finish();
                break;
            case R.id.close_btn:
            case R.id.root_result_done:
                finish();
                break;
            case R.id.help_button:
                // Help does not finish, so this screen stays underneath HelpActivity.
                startActivity(new Intent(this, HelpActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Leaving the screen requires the close, done or main button.
     */
    @Override
    public void onBackPressed() {
        // Back is ignored on this screen
    }
}
