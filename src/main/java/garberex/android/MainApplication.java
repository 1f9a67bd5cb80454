/*
 * Application base that only carries a shared storagePath, empty at start.
 */
package garberex.android;

import androidx.multidex.MultiDexApplication;

public class MainApplication extends MultiDexApplication {
	public String storagePath = "";
}
