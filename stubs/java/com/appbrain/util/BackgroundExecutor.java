// Stand-in for the ad SDK's background thread and its stored state (kept in memory only).
package com.appbrain.util;

import android.content.SharedPreferences;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class BackgroundExecutor {
  private static final BackgroundExecutor INSTANCE = new BackgroundExecutor();
  private final Executor executor = Executors.newSingleThreadExecutor();
  private final ConfigReader configReader = new ConfigReader();

  public static BackgroundExecutor getInstance() {
    return INSTANCE;
  }

  public void execute(Runnable task) {
    executor.execute(task);
  }

  public ConfigReader getConfigReader() {
    return configReader;
  }

  public static void saveEditor(SharedPreferences.Editor editor) {
    editor.apply();
  }
}
