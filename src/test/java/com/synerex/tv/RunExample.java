package com.synerex.tv;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.synerex.tv.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;

/**
 * The README's run example: the launcher's part on a 480x800 px device, then a PNG of MainActivity's
 * window under target/.
 */
public class RunExample extends AppTestBase {

	@Test
	public void run() throws Exception {
		MainActivity main = startApp();
		View window = main.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, so startApp must have laid the window
		// out; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		File png = new File("target/russiatv.png").getAbsoluteFile();
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot of MainActivity: " + png);
	}
}
