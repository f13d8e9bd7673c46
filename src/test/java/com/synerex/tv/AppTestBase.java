package com.synerex.tv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;

import com.synerex.tv.activity.BannerActivity;
import com.synerex.tv.activity.MainActivity;
import com.synerex.tv.data.Constants;
import com.synerex.tv.data.DataHelper;
import com.synerex.tv.data.Global;
import com.synerex.tv.data.RemoteConfig;
import com.synerex.tv.data.Setting;
import com.synerex.tv.utils.PhoneReceiver;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import portal.PortalStub;

/**
 * Runs the app as its users do: the portal stand-in up, BannerActivity started, its 3 s passed and
 * MainActivity started from the intent it fired. The app's static state is put back before each test,
 * since all tests share one sandbox.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public abstract class AppTestBase {

	/**
	 * Classes whose static fields are saved and restored around tests; a class with statics the
	 * app changes must be listed here, or its state carries from one test into the next.
	 */
	private static final Class<?>[] STATIC_STATE = {Constants.class, Global.class, Setting.class, RemoteConfig.class,
			DataHelper.class, MainActivity.class, PhoneReceiver.class};
	private static Map<Field, Object> initial = null;
	/** The app's AsyncTasks handed to the executor and not yet finished, results posted included. */
	private static final AtomicInteger pendingTasks = new AtomicInteger();

	protected ActivityController<MainActivity> controller;
	protected MainActivity activity;

	@Before
	public void resetApp() throws Exception {
		// The snapshot is taken once, before the first test runs the app, so it holds the values
		// the classes had when loaded.
		if (initial == null) {
			initial = new HashMap<Field, Object>();
			for (Class<?> c : STATIC_STATE)
				for (Field f : c.getDeclaredFields())
					if (Modifier.isStatic(f.getModifiers()) && !Modifier.isFinal(f.getModifiers())) {
						f.setAccessible(true);
						// Arrays are copied so that a test writing into one does not change the
						// snapshot; restoring copies them again for the same reason.
						initial.put(f, copy(f.get(null)));
					}
		}
		for (Map.Entry<Field, Object> e : initial.entrySet())
			e.getKey().set(null, copy(e.getValue()));
		PortalStub.start();
		// Every AsyncTask goes through the serial executor and is counted, so idle() can wait for
		// background work too.
		ShadowPausedAsyncTask.overrideExecutor(task -> {
			pendingTasks.incrementAndGet();
			AsyncTask.SERIAL_EXECUTOR.execute(() -> {
				try {
					task.run();
				} finally {
					// Decremented in finally so a failing task does not leave idle() waiting until
					// the timeout.
					pendingTasks.decrementAndGet();
				}
			});
		});
	}

	@After
	public void stopPortal() {
		PortalStub.stop();
	}

	private static Object copy(Object value) {
		return value instanceof int[] ? ((int[]) value).clone() : value instanceof Object[] ? ((Object[]) value).clone() : value;
	}

	/** Idles the main looper until the condition holds, so that AsyncTask results arrive. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		// 20 s limit, polling every 20 ms.
		long end = System.currentTimeMillis() + 20000;
		shadowOf(Looper.getMainLooper()).idle();
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The message an alert dialog shows. */
	public static String message(AlertDialog dialog) {
		return String.valueOf(shadowOf(dialog).getMessage());
	}

	/** The launcher's part: BannerActivity, its 3 s, then MainActivity from the intent it starts. */
	protected MainActivity startApp() throws Exception {
		final BannerActivity banner = Robolectric.buildActivity(BannerActivity.class).setup().get();
		idle();
		// Advances the clock 3 s so BannerActivity's delayed start runs.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		Intent next = shadowOf(banner).getNextStartedActivity();
		assertTrue(banner.isFinishing());
		return startMain(next);
	}

	protected MainActivity startMain(Intent intent) throws Exception {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		idle();
		return activity;
	}

	/** Lets the app's AsyncTasks finish and their results arrive on the main looper. */
	protected static void idle() throws Exception {
		// Both checks are needed: a finished task posts its result to the main looper, and that
		// result may start another task.
		waitFor(() -> pendingTasks.get() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
	}
}
