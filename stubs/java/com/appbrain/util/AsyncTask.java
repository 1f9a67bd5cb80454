// Stand-in for the ad SDK's background task: work on a background thread, result on the UI thread.
package com.appbrain.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class AsyncTask {
  private static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

  protected abstract Object doInBackground();

  protected void onPostExecute(Object result) {
  }

  public final void execute() {
    post(new Runnable() {
      @Override
      public void run() {
        final Object result = doInBackground();
        UiThread.post(new Runnable() {
          @Override
          public void run() {
            onPostExecute(result);
          }
        });
      }
    });
  }

  public static void post(Runnable task) {
    EXECUTOR.execute(task);
  }
}
