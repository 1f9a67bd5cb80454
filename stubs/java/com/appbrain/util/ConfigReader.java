// Stand-in for the ad SDK's stored state: long values in memory.
package com.appbrain.util;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ConfigReader {
  private final Map<String, Long> values = new HashMap<>();

  public synchronized long getLong(String key, long defaultValue) {
    Long value = values.get(key);
    return value == null ? defaultValue : value;
  }

  public SharedPreferences.Editor edit() {
    return new Editor();
  }

  /**
   * Unlike Android's SharedPreferences.Editor, only putLong works here; other puts, remove and
   * clear throw, and apply writes into memory at once like commit instead of to disk
   * asynchronously.
   */
  private final class Editor implements SharedPreferences.Editor {
    private final Map<String, Long> pending = new HashMap<>();

    @Override
    public SharedPreferences.Editor putLong(String key, long value) {
      pending.put(key, value);
      return this;
    }

    @Override
    public void apply() {
      commit();
    }

    @Override
    public boolean commit() {
      synchronized (ConfigReader.this) {
        values.putAll(pending);
      }
      return true;
    }

    @Override
    public SharedPreferences.Editor putString(String key, String value) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putStringSet(String key, Set<String> values) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putInt(String key, int value) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putFloat(String key, float value) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor putBoolean(String key, boolean value) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor remove(String key) {
      throw new UnsupportedOperationException();
    }

    @Override
    public SharedPreferences.Editor clear() {
      throw new UnsupportedOperationException();
    }
  }
}
