package garberex.android;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric (the host here) and writes a PNG screenshot of its window
 * to the path in the system property "screenshot" (default target/main.png). Not part of the test
 * suite: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w800dp-h480dp-land")
public class Start {

	@Test
	public void start() throws Exception {
		// visible() attaches and lays out the window. Without it the decor view can have zero
		// size, and createBitmap throws on a zero width or height.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		// This yields real pixels only under the native graphics mode set on the class.
		window.draw(new Canvas(shot));
		try (OutputStream out = new FileOutputStream(System.getProperty("screenshot", "target/main.png"))) {
			// PNG is lossless; the quality of 100 is ignored for it.
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
