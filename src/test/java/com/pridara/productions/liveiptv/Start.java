/*
 * Finds the launcher activity the same way a launcher would, builds it through its full start-up,
 * then walks its views and renders the decor view into a bitmap. The NATIVE graphics mode makes
 * drawing produce real pixels; without it the saved PNG would not show the screen.
 */
package com.pridara.productions.liveiptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as a launcher would, with Robolectric as its host (run by the README's start
 * command): prints the label of each button and saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Context context = RuntimeEnvironment.getApplication();
		// This is null if the manifest declares no MAIN/LAUNCHER activity, and the next line would
		// then throw.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> screen =
				Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		printButtons(root);
		// The size comes from the layout done in setup(). A zero width or height makes
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png"))
		{
			// PNG is lossless, so the quality argument has no effect.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screen saved to target/screen.png");
	}

	private static void printButtons(View view)
	{
		if (view instanceof Button)
		{
			System.out.println(((Button) view).getText());
		}
		else if (view instanceof ViewGroup)
		{
			// Depth-first in child order, so labels print in the order the views appear in the
			// tree.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
				printButtons(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
