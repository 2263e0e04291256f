package defPackage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valteto.app.R;

// The page shown over a browser tab when its page failed to load, with a button to load it again.
public class ErrorPageView extends LinearLayout
{

    public static interface RefreshClickListener
    {

        public abstract void onRefreshClick();
    }

    private final TextView messageView;
    private final Button refreshButton;
    private RefreshClickListener refreshClickListener;

    public ErrorPageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setClickable(true);
        messageView = new TextView(context);
        messageView.setText(R.string.error_page_message);
        messageView.setGravity(Gravity.CENTER);
        addView(messageView);
        refreshButton = new Button(context);
        refreshButton.setText(R.string.error_page_refresh);
        refreshButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view)
            {
                if(refreshClickListener != null)
                    refreshClickListener.onRefreshClick();
            }
        });
        addView(refreshButton);
    }

    public final void setRefreshBtnClickListener(RefreshClickListener listener)
    {
        refreshClickListener = listener;
    }

    public final void update(boolean show, boolean nightMode)
    {
        setVisibility(show ? VISIBLE : GONE);
        setBackgroundColor(getResources().getColor(nightMode ? R.color.error_page_bg_night : R.color.error_page_bg));
        messageView.setTextColor(getResources().getColor(nightMode ? R.color.error_page_text_night : R.color.error_page_text));
    }

    public final Bitmap getThumbnail()
    {
        if(getWidth() <= 0 || getHeight() <= 0)
            return null;
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.RGB_565);
        draw(new Canvas(bitmap));
        return bitmap;
    }
}
