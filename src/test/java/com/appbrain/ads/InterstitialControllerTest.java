/*
 * Runs InterstitialController.show under Robolectric with a default ProxySelector that records
 * each URI a connection asks about. It checks that the listener hears NO_FILL, that the dismiss
 * callback runs after it, and that no connection was tried. The selector is set before each test
 * and the previous one is restored after, because ProxySelector.setDefault changes it for the
 * whole process.
 */
package com.appbrain.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.appbrain.InterstitialListener;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialControllerTest {
  private final List<String> events = new ArrayList<>();
  private final List<URI> connections = new ArrayList<>();
  private ProxySelector previousSelector;

  @Before
  public void watchConnections() {
    // Keeps the selector in place before the test, so restore can put it back.
    previousSelector = ProxySelector.getDefault();
    ProxySelector.setDefault(new ProxySelector() {
      @Override
      public List<Proxy> select(URI uri) {
        connections.add(uri);
        // Returning NO_PROXY lets any connection go direct, while its URI is still recorded.
        return Collections.singletonList(Proxy.NO_PROXY);
      }

      @Override
      public void connectFailed(URI uri, SocketAddress address, IOException e) {
      }
    });
  }

  @After
  public void restore() {
    ProxySelector.setDefault(previousSelector);
  }

  @Test
  public void interstitialRequestEndsUnfilledWithoutNetwork() {
    Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    // Each callback appends a word, so the test can check both which callbacks ran and their
    // order.
    InterstitialListener listener = new InterstitialListener() {
      @Override
      public void onAdLoaded() {
        events.add("loaded");
      }

      @Override
      public void onAdPresented() {
        events.add("presented");
      }

      @Override
      public void onAdFailedToLoad(InterstitialError error) {
        events.add("failed " + error);
      }

      @Override
      public void onClick() {
        events.add("click");
      }

      @Override
      public void onDismissed(boolean complete) {
        events.add("dismissed");
      }
    };
    InterstitialController controller = new InterstitialController(new InterstitialOptions(),
        AdThrottle.getInterstitialSettings(), listener, () -> events.add("dismiss callback"), true);

    boolean showing = controller.show(activity, AdThrottle.getOfferwallSettings(), 0, null);
    // Idling the main looper runs the work that show posted, before the assertions read events.
    shadowOf(Looper.getMainLooper()).idle();

    assertFalse(showing);
    // The failure comes before the dismiss callback, and neither loaded nor presented is heard.
    assertEquals(List.of("failed NO_FILL", "dismiss callback"), events);
    assertTrue(connections.isEmpty());
  }
}
