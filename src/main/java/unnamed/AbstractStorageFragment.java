/*
 * Base fragment for a storage page that shows a usage header, an optional banner when an external
 * card is found, a scan entry point and a list area, and leaves item handling to subclasses.
 * onAttach and onDetach hold and clear the context. onViewCreated binds the views and their click
 * handlers, decides whether the banner is shown, then applies night-mode or theme styling.
 * Subclasses call updateCount after loading items to switch between the list and the empty
 * container and to refresh the usage title and progress bar. setUserVisibleHint passes the moment
 * the page becomes visible to the onVisibleToUser hook.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pex.activity.RubbishScanActivity;

/**
 * T is the item type that subclasses receive in bindItem and showRenameDialog.
 */
public abstract class AbstractStorageFragment<T>
        extends Fragment {
    protected ViewGroup headerLayout;
    /**
     * Non-null only between onAttach and onDetach, which is why several handlers and helpers check
     * it before use.
     */
    protected Context context;
    protected ViewGroup container;
    protected ImageView closeButton;
    protected LinearLayout bannerLayout;
    protected TextView closeView;
    protected FrameLayout fullScreenLayout;
    protected ProgressBar progressBar;
    protected TextView actionView;
    protected TextView titleView;
    protected RecyclerView recyclerView;
    protected defPackage.AdContainerView adView;
    protected String firstString = StringDecoder.decode("");
    protected String secondString = StringDecoder.decode("");
    protected String thirdString = StringDecoder.decode("");

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference lets callbacks that arrive after detach see null and skip work
        // that needs a context.
        context = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(2131427612, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        headerLayout = (ViewGroup) view.findViewById(2131231062);
        bannerLayout = (LinearLayout) view.findViewById(2131232135);
        closeButton = (ImageView) view.findViewById(2131231370);
        // Dismissing the banner hides it, logs an event and stores a boolean preference flag, the
        // kind of flag updateBannerVisibility checks before it shows the banner again.
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bannerLayout.setVisibility(View.GONE);
                StatsHelper.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                if (context != null) {
                    PrefsWriter.putBoolean(context, StringDecoder.decode(""), true);
                }
            }
        });
        closeView = (TextView) view.findViewById(2131231352);
        // This text opens the storage settings screen, then hides the banner and records the
        // dismissal the same way the close button does.
        closeView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, defPackage.StorageSettingsActivity.class));
                bannerLayout.setVisibility(View.GONE);
                StatsHelper.logEvent(StringDecoder.decode(""), StringDecoder.decode(""));
                PrefsWriter.putBoolean(context, StringDecoder.decode(""), true);
            }
        });
        // Must run after bannerLayout is bound above, since it only sets that view's visibility.
        updateBannerVisibility();
        titleView = (TextView) view.findViewById(2131232317);
        progressBar = (ProgressBar) view.findViewById(2131232081);
        actionView = (TextView) view.findViewById(2131231345);
        // Logs the click, then opens the rubbish scan screen with one string extra attached.
        actionView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                StatsHelper.logClick(StringDecoder.decode(""));
                final Intent intent = new Intent(context, RubbishScanActivity.class);
                intent.putExtra(StringDecoder.decode(""), StringDecoder.decode(""));
                startActivity(intent);
            }
        });
        fullScreenLayout = (FrameLayout) view.findViewById(2131232087);
        recyclerView = (RecyclerView) view.findViewById(2131231127);
        container = (ViewGroup) view.findViewById(2131231239);
        recyclerView = (RecyclerView) view.findViewById(2131231127);
        adView=(defPackage.AdContainerView) view.findViewById(2131230852);
        // Night mode gives the header a color resource background and dims the list area and
        // banner to 60% opacity; otherwise the banner background follows the current image theme.
        if (context != null && AppConfig.getInstance().nightMode) {

            view.findViewById(2131231062).setBackgroundColor(context.getResources().getColor(2131034487));

            fullScreenLayout.setAlpha(0.6f);
            bannerLayout.setAlpha(0.6f);
        } else if (context != null) {
            ImageLoader imageLoader = ImageLoader.getInstance(context);
            View backgroundView = bannerLayout;
            // The default drawable is used when there is no theme, the theme is the default one,
            // or it is neither full-screen nor picture. Only full-screen or picture themes get the
            // parsed solid color.
            if (imageLoader.currentTheme == null || imageLoader.currentTheme.isDefault || !imageLoader.currentTheme.isFullScreenTheme && !imageLoader.currentTheme.isPictureTheme) {
                backgroundView.setBackgroundResource(2131166126);
            } else {
                backgroundView.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only the change to visible is forwarded; becoming hidden triggers nothing here.
        if (isVisibleToUser) {
            onVisibleToUser();
        }
    }

    /**
     * Empty by default; subclasses override it to act when the page becomes visible.
     */
    protected void onVisibleToUser() {
    }

    /**
     * 存在SD卡且尚未处理提示时显示横幅
     */
    protected final void updateBannerVisibility() {
        // Without a context neither the volume list nor the preferences can be read, so the banner
        // keeps its current visibility.
        if (context == null) {
            return;
        }
        boolean foundExt = false;
        // Only whether some non-null volume is EXTERNAL matters, so the loop stops at the first
        // one it finds.
        for (StorageUtils.StorageVolume volume : StorageUtils.getVolumes(context)) {
            if (volume != null) {
                if (volume.type == StorageUtils.StorageVolume.Type.EXTERNAL) {
                    foundExt = true;
                    break;
                }
            }
        }

        // The banner is shown only when a card exists and both preference flags are unset (each
        // defaults to false). Every time it is shown, the show is logged.
        if (foundExt && !PrefsWriter.getBoolean(context, StringDecoder.decode(""), false) && !PrefsWriter.getBoolean(context, StringDecoder.decode(""), false)) {
            bannerLayout.setVisibility(View.VISIBLE);
            StatsHelper.logShow(StringDecoder.decode(""));
        } else {
            bannerLayout.setVisibility(View.GONE);
        }
    }



    /**
     * A count above zero with a context hides the empty container, shows the list and may show a
     * one-time guide. A count of 0 or less shows the empty container and hides both the banner and
     * the list, so count 0 leaves only the container visible.
     */
    protected void updateCount(int count) {
        if (count > 0 && context != null) {
            container.setVisibility(View.GONE);
            if (GuideHelper.needShow(context)) {
                GuideHelper.show(context);
            }
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            container.setVisibility(View.VISIBLE);
            bannerLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
        }
        // The volume is looked up from the download path, so the title and bar describe whichever
        // volume holds downloads rather than a fixed one.
        StorageUtils.StorageVolume statInfo = StorageUtils.getVolumeInfo(DownloadPathUtil.getDownloadPath(context));
        titleView.setText(context.getString(2131690296, SizeFormatter.format(statInfo.usedSize), SizeFormatter.format(statInfo.totalSize)));
        progressBar.setProgress(DownloadPathUtil.getUsedPercent(context));
    }

    /**
     * Loading, selection, edit mode and the item counts are left to subclasses, which report
     * results back through updateCount.
     */
    public abstract void refresh();

    public abstract void clearItems();

    public abstract void handleIntent(Intent intent);

    public abstract void bindItem(T file);

    public abstract void setLoading(boolean isLoading);

    public abstract void setProgress(int progress);

    public abstract void showRenameDialog(T file);

    public abstract void setEditMode(boolean isEditMode);

    public abstract int getItemCount();

    public abstract boolean isEmpty();

    public abstract int getSelectedCount();

    public abstract int getTotalCount();

}
