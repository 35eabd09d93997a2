/*
 * Resolves the app's launcher activity from the package manager and builds it with Robolectric
 * through its whole start-up. It then walks the laid-out window's views to print their texts, and
 * draws the same root view into a PNG file. The drawing depends on setup() having run first, since
 * only then does the decor view have a nonzero size.
 */
package com.dalneto.SudokuInfinity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The app's start command (README): launches the manifest's launcher activity under Robolectric,
 * prints the texts on its screen and writes target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
	@Test
	public void start() throws Exception
	{
		Intent mLauncher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Takes the first launcher match; a manifest with no launcher activity makes get(0) throw.
		ResolveInfo mInfo = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(mLauncher, 0).get(0);
		@SuppressWarnings("unchecked")
		Class<? extends Activity> mClass = (Class<? extends Activity>) Class.forName(mInfo.activityInfo.name);
		// setClassName makes the launcher intent explicit, so the activity receives the same
		// intent a launcher start would give it.
		Activity mActivity = Robolectric.buildActivity(mClass, mLauncher.setClassName(mInfo.activityInfo.packageName, mInfo.activityInfo.name))
				.setup().get();

		View mRoot = mActivity.getWindow().getDecorView();
		System.out.println("== " + mInfo.activityInfo.name);
		print(mRoot);

		// Bitmap.createBitmap throws for a zero width or height, so this needs a view that has
		// been laid out.
		Bitmap mBitmap = Bitmap.createBitmap(mRoot.getWidth(), mRoot.getHeight(), Bitmap.Config.ARGB_8888);
		mRoot.draw(new Canvas(mBitmap));
		// The path is relative to the working directory, and the target directory must already
		// exist or FileOutputStream throws.
		try (FileOutputStream mOut = new FileOutputStream("target/screen.png"))
		{
			// PNG is lossless, so the quality argument of 100 has no effect.
			mBitmap.compress(Bitmap.CompressFormat.PNG, 100, mOut);
		}
		System.out.println("== screen: target/screen.png");
	}

	/**
	 * Visits views depth-first in child order, so texts print in layout-tree order; isShown also
	 * hides texts whose ancestors are not visible.
	 */
	private static void print(View view)
	{
		if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
			System.out.println(((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
	}
}
