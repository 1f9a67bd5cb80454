/*
 * Runs the app's version check and Data downloads against a local HTTP server. Before each test,
 * Python's http.server serves stubs/server on a free loopback port, and the garberex.server system
 * property points the app at it. start() destroys any earlier activity before building a new one,
 * so a test can relaunch the app. Background work is awaited either by polling with the main
 * looper idled or, for version checks, by joining every VersionCheckThread. After each test the
 * server process ends and the property returns to its earlier value.
 */
package garberex.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/** The version check and the Data downloads against the stand-in server of stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class ServerJobsTest {
	/**
	 * The Python server process, ended in stop().
	 */
	Process server;
	/**
	 * url is the server's base address; oldServer is the property's value before the test, or null
	 * if it was unset.
	 */
	String url, oldServer;
	ActivityController<MainActivity> controller;

	/** Serves stubs/server on a free port of 127.0.0.1 with the README's command; the app reads it from there. */
	@Before
	public void serve() throws Exception {
		int port;
		// Port 0 asks the system for a free port, which is read and then released for Python to
		// bind.
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			port = s.getLocalPort();
		}
		url = "http://127.0.0.1:" + port;
		server = new ProcessBuilder("python3", "-m", "http.server", "" + port, "--directory",
				new File("stubs/server").getAbsolutePath(), "--bind", "127.0.0.1")
				.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		// Polls every 50 ms, at most 200 times (10 s), until data.lst comes back; an empty answer
		// counts as not up yet.
		for (int i = 0; i < 200 && app.util.FileUtils.fetchUrlText(url + "/download/data.lst").isEmpty(); i++)
			Thread.sleep(50);
		assertFalse("the stand-in server answers on " + url, app.util.FileUtils.fetchUrlText(url + "/download/data.lst").isEmpty());
		// setProperty returns the previous value, which stop() puts back.
		oldServer = System.setProperty("garberex.server", url);
	}

	@After
	public void stop() throws Exception {
		if (controller != null)
			controller.pause().stop().destroy();
		server.destroy();
		// waitFor blocks until the process has exited, so its server is gone before the next test
		// starts another one.
		server.waitFor();
		if (oldServer == null)
			System.clearProperty("garberex.server");
		else
			System.setProperty("garberex.server", oldServer);
	}

	MainActivity start() {
		// A second start within one test first destroys the earlier activity, as a relaunch would.
		if (controller != null)
			controller.pause().stop().destroy();
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		return controller.get();
	}

	/** Runs the main looper until done is true, at most 10 s: the jobs run on their own threads. */
	static void await(Callable<Boolean> done) throws Exception {
		// 1000 rounds with a 10 ms sleep give the 10 s bound.
		for (int i = 0; i < 1000 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		assertTrue(done.call());
	}

	/** Waits for the app's version checks to end, and runs what they posted to the UI thread. */
	static void awaitVersionChecks() throws Exception {
		// Every live thread of that class is joined for up to 10 s each, and the idle then shows
		// the dialogs they posted.
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t instanceof VersionCheckThread)
				t.join(10000);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static AlertDialog latest() {
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	@Test
	public void aNewerVersionShowsTheUpdateDialogUntilDontShowAgain() throws Exception {
		// The device is online.
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is given the INTERNET capability, the online state this test starts
		// from.
		NetworkCapabilities online = ShadowNetworkCapabilities.newInstance();
		shadowOf(online).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
		shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), online);

		MainActivity a = start();
		awaitVersionChecks();
		// 1.4.0 is the server's latest version; the message below shows the app's own as 1.3.2.
		assertEquals("1.4.0", a.latestVersion);
		String title = a.getString(R.string.dialog_good_news);
		assertEquals(title, shadowOf(latest()).getTitle().toString());
		assertTrue(shadowOf(latest()).getMessage().toString().contains("1.3.2  \u27a1  1.4.0"));
		// Update opens the server's download page.
		latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		// Update opens the server's /download/ page.
		assertEquals(url + "/download/", view.getDataString());
		assertFalse(latest().isShowing());
		// an app of version 1.10.0 is newer than the server's 1.4.0: no dialog
		a.currentVersion = "1.10.0";
		new VersionCheckThread(a, true).start();
		awaitVersionChecks();
		assertFalse(latest().isShowing());

		// The next start asks again; "Don't show again" turns it off for good.
		a = start();
		awaitVersionChecks();
		assertTrue(latest().isShowing());
		// The neutral button is Don't show again, which stores show_ver as false.
		latest().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(a.prefs.getBoolean("show_ver", true));

		a = start();
		awaitVersionChecks();
		// The check still runs and records the latest version; only the dialog stays hidden.
		assertEquals("1.4.0", a.latestVersion);
		assertFalse(latest().isShowing());
	}

	/** Shows the Data menu's list and waits for it. */
	AlertDialog openData(final MainActivity a) throws Exception {
		shadowOf(a).clickMenuItem(R.id.action_data);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// The list is ready once it shows exactly one entry.
				return latest() != null && latest().isShowing() && latest().getListView() != null
						&& latest().getListView().getCount() == 1;
			}
		});
		return latest();
	}

	@Test
	public void aCancelledDownloadLeavesNoPartialFile() throws Exception {
		// the server's archive comes in two parts; the second waits until Cancel was pressed
		final CountDownLatch cancelled = new CountDownLatch(1);
		// HttpServer binds any free loopback port, read back below for baseUrl.
		HttpServer slow = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		slow.createContext("/download/Big.zip", new HttpHandler() {
			public void handle(HttpExchange e) throws IOException {
				// The headers announce 1 MiB, but only 64 KiB are sent before the wait, so the
				// download stays incomplete until Cancel.
				e.sendResponseHeaders(200, 1 << 20);
				try (OutputStream out = e.getResponseBody()) {
					out.write(new byte[1 << 16]);
					out.flush();
					// Waits up to 10 s for Cancel. The remaining bytes may then go to a closed
					// connection, and the catch ends the handler quietly.
					cancelled.await(10, TimeUnit.SECONDS);
					out.write(new byte[(1 << 20) - (1 << 16)]);
				} catch (IOException | InterruptedException gone) {
				}
			}
		});
		slow.start();
		try {
			final MainActivity a = start();
			// Setting baseUrl directly points this download at the slow server rather than the one
			// the property names.
			a.baseUrl = "http://127.0.0.1:" + slow.getAddress().getPort();
			a.download("Big", "Big.zip", false);
			final File partial = new File(a.storagePath, "Big.zip");
			// Right after download() starts, the newest dialog is its progress dialog.
			final AlertDialog progress = latest();
			await(new Callable<Boolean>() {
				public Boolean call() {
					// At least the first 64 KiB on disk show the download is under way before
					// Cancel is pressed.
					return partial.length() >= 1 << 16;
				}
			});
			progress.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
			// Releasing the handler after the click lets it end whatever the client did with the
			// connection.
			cancelled.countDown();
			await(new Callable<Boolean>() {
				public Boolean call() {
					// Cancelling must remove the partial archive and close the progress dialog.
					return !partial.exists() && !progress.isShowing();
				}
			});
		} finally {
			// stop(0) closes the server at once, including when an assertion failed.
			slow.stop(0);
		}
	}

	@Test
	public void aDataDownloadLandsIsListedAndOpens() throws Exception {
		final MainActivity a = start();
		AlertDialog list = openData(a);
		// Demo song is the single entry of the server's list.
		assertEquals("Demo song", list.getListView().getItemAtPosition(0));
		shadowOf(list.getListView()).performItemClick(0);
		await(new Callable<Boolean>() {
			public Boolean call() {
				// dlfDemo is written only after the archive is unpacked.
				return a.prefs.contains("dlfDemo") && !latest().isShowing();
			}
		});
		assertEquals("Demo/Demo.Set", a.prefs.getString("dlfDemo", ""));
		assertEquals("Demo/", a.prefs.getString("dldDemo", ""));
		// The archive stays in storage, and its contents land under Demo/.
		assertTrue(new File(a.storagePath, "Demo.zip").isFile());
		// Unpacked next to the archive: the engine's song opens from the open dialog.
		File song = new File(a.storagePath, "Demo/Demo.Set");
		assertTrue(song.isFile());
		a.onFileChosen(song, 0);
		assertEquals("Demo", a.music.title);
		// The list marks what is downloaded.
		assertEquals("Demo song \u2713", openData(a).getListView().getItemAtPosition(0));
	}
}
