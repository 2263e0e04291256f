package defPackage;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.HomeDataManager;
import unnamed.HotSiteEntry;
import unnamed.SourceItem;
import unnamed.ThumbnailGridAdapter;

/**
 * Edits the home page's hot sites in a grid: a tile's delete mark removes it; a long press picks a tile
 * and a tap on another tile moves it there. On leaving, a changed list is kept by HomeDataManager and
 * handed to the home page through dataListener.
 */
public class HotSiteManagerActivity extends BaseActivity {
    public static DataListener dataListener;
    private ThumbnailGridAdapter adapter;
    private int pickedPosition = -1;

    public interface DataListener {
        void onDataLoaded(ArrayList<HotSiteEntry> data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GridView grid = new GridView(this);
        grid.setNumColumns(5);
        this.adapter = new ThumbnailGridAdapter(this);
        this.adapter.items = new ArrayList<>();
        for (HotSiteEntry entry : HomeDataManager.getInstance(this).load()) {
            SourceItem item = new SourceItem();
            item.url = entry.url;
            item.name = entry.name;
            item.title = entry.name;
            item.iconUrl = entry.iconUrl;
            this.adapter.items.add(item);
        }
        this.adapter.items.add(this.adapter.addItem);
        grid.setAdapter(this.adapter);
        grid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                pickedPosition = position;
                return true;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (pickedPosition >= 0 && pickedPosition != position) {
                    adapter.moveItem(pickedPosition, position);
                }
                pickedPosition = -1;
            }
        });
        setContentView(grid);
    }

    @Override
    public void finish() {
        if (this.adapter != null && (this.adapter.itemRemoved || this.adapter.orderChanged)) {
            ArrayList<HotSiteEntry> entries = new ArrayList<>();
            for (SourceItem item : this.adapter.items) {
                if (item == this.adapter.addItem) {
                    continue;
                }
                HotSiteEntry entry = new HotSiteEntry();
                entry.url = item.url;
                entry.name = item.name;
                entry.iconUrl = item.iconUrl;
                entries.add(entry);
            }
            HomeDataManager.getInstance(this).save(entries);
            if (dataListener != null) {
                dataListener.onDataLoaded(entries);
            }
        }
        super.finish();
    }
}
