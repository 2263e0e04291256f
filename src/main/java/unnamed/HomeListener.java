/*
 * Callback that receives the loaded list of hot-site entries.
 */
package unnamed;

import java.util.ArrayList;

public interface HomeListener {
 
	void onDataLoaded(ArrayList<HotSiteEntry> hotSites);

}
