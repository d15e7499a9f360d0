package com.solsatra.android.ANMP.GloftN3HM.installer;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftN3HM.Host;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import standin.GameServer;

/**
 * The start: opens the app as a user does. The host runs the launcher activity; this prints the
 * text on its screen and in its licence dialog and saves a screenshot to target/start.png.
 * Run: mvn -B -q test -Dtest=Start
 */
@RunWith(Host.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void openTheApp() throws Exception
	{
		// the game's servers, and the web the licence check looks for, as the phone reaches them
		GameServer.on(80);
		GameInstaller installer = Robolectric.buildActivity(GameInstaller.class).setup().get();
		ShadowLooper.idleMainLooper();

		View screen = installer.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(shot);
		screen.draw(canvas);
		System.out.println("Screen:");
		print(screen);
		for (Dialog dialog : ShadowDialog.getShownDialogs())
		{
			if (dialog.isShowing())
			{
				View window = dialog.getWindow().getDecorView();
				canvas.save();
				canvas.translate((shot.getWidth() - window.getWidth()) / 2f, (shot.getHeight() - window.getHeight()) / 2f);
				window.draw(canvas);
				canvas.restore();
				if (!(dialog instanceof ProgressDialog))
				{
					System.out.println("Dialog:");
					print(window);
				}
			}
		}
		File png = new File("target/start.png");
		try (FileOutputStream out = new FileOutputStream(png))
		{
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Screenshot: " + png.getAbsolutePath());
	}

	private static void print(View view)
	{
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
		{
			String text = ((TextView) view).getText().toString();
			System.out.println(view instanceof Button ? "  [" + text + "]" : "  " + text);
		}
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
