// Stand-in for the ad SDK's adapter call hook: never loads or shows anything.
package com;

public final class PinkiePie {
  private PinkiePie() {
  }

  public static boolean DianePieNull() {
    return false;
  }

  public static void DianePie() {
  }
}
