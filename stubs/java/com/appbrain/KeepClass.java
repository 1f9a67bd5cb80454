// Stand-in for the ad SDK's keep marker.
package com.appbrain;

public interface KeepClass {
}
