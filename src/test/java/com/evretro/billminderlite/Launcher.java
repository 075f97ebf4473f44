package com.evretro.billminderlite;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The app's start on this host: does the phone's part under Robolectric. Starts
 * ActivitySystemStartup from a MAIN/LAUNCHER intent, follows every screen the app opens by
 * itself, saves a picture of the screen it reaches to target/screen.png and prints its name.
 * Run: mvn -o test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	private static void layout(View v, int width, int height, boolean wrap) {
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, wrap ? View.MeasureSpec.AT_MOST : View.MeasureSpec.EXACTLY));
		// Laid out at the origin; the dialog is moved into place by translating the canvas.
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	}

	@Test
	public void launch() throws Exception {
		Activity screen = AppDriver.start();
		// follow returns null once the screen opens nothing more, so the loop stops on the last
		// screen.
		for (Activity next = AppDriver.follow(screen); next != null; next = AppDriver.follow(screen)) {
			screen = next;
		}
		String name = screen.getClass().getSimpleName();

		int width = screen.getResources().getDisplayMetrics().widthPixels;
		int height = screen.getResources().getDisplayMetrics().heightPixels;
		View root = screen.getWindow().getDecorView().getRootView();
		// Measured and laid out by hand to the full display, so draw has sizes to work with.
		layout(root, width, height, false);
		Bitmap picture = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(picture);
		root.draw(canvas);

		// A dialog has its own window: draw it over the screen, dimmed behind, centred.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			// Black at alpha 0x99, about 60 %, over the screen behind the dialog.
			canvas.drawColor(0x99000000);
			View box = dialog.getWindow().getDecorView();
			// At 360dp and xhdpi the width is 720 px: the margin is 45 px and the box 630 px wide.
			int margin = width / 16;
			layout(box, width - 2 * margin, height - 2 * margin, true);
			canvas.save();
			// The box is centred vertically by its measured height.
			canvas.translate(margin, (height - box.getMeasuredHeight()) / 2f);
			box.draw(canvas);
			canvas.restore();
			name += " + dialog \"" + Shadows.shadowOf(dialog).getTitle() + "\"";
		}

		// Written relative to the working directory, so run from the project root.
		try (OutputStream out = new FileOutputStream("target/screen.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Reached screen: " + name + " (picture: target/screen.png)");
	}
}
