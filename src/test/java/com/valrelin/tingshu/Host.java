package com.valrelin.tingshu;

import static org.robolectric.Shadows.shadowOf;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;

import com.valrelin.tingshu.app.MiscService;
import com.valrelin.tingshu.app.TingShuMediaPlayerService;
import com.valrelin.tingshu.download.MyDownloadService;

import standin.StandInServer;

/**
 * The host's part, which Android would do for the app: the stand-in server up and named as the
 * JVM's HTTP proxy, the app's services created and bound when asked for, and the media player
 * told the real duration of each data source from its WAV header.
 */
public class Host {
	public static StandInServer server;
	public static int port;
	/** Every media player that the app made, and the data sources that can't be read. */
	public static final java.util.List<ShadowMediaPlayer> players = new java.util.ArrayList<ShadowMediaPlayer>();
	private static final java.util.Set<DataSource> unreadable = new java.util.HashSet<DataSource>();
	private static final java.util.Map<Class<?>, Service> services = new java.util.HashMap<Class<?>, Service>();

	static {
		// no pooled connections: a changed proxy setting takes effect at once
		System.setProperty("http.keepAlive", "false");
	}

	/**
	 * Only the first call starts the server; every call repoints the proxy, clears the player
	 * list, resets the statics and creates fresh services, so each test begins from the same
	 * state.
	 */
	public static synchronized void start() throws IOException {
		if (server == null) {
			// Port 0 lets the system choose a free port; the socket is closed so the server can
			// take that port.
			try (ServerSocket s = new ServerSocket(0)) {
				port = s.getLocalPort();
			}
			server = StandInServer.start(port, new File("stubs/server/data"));
		}
		// Set on every call because tests point http.proxyPort elsewhere to make fetches fail.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
		// Android calls onServiceDisconnected only when a service's process dies, not on unbind
		shadowOf(RuntimeEnvironment.getApplication()).setUnbindServiceCallsOnServiceDisconnected(false);
		ShadowMediaPlayer.setMediaInfoProvider(Host::mediaInfo);
		// The list is static, so players from an earlier test would stay in it.
		players.clear();
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> players.add(shadow));
		// a new process: the app's process-wide statics start anew
		resetStatic("com.valrelin.tingshu.app.db.TingShuDBHelper", "_helper", null);
		resetStatic("greendroid.image.MfeImageRequest", "sExecutor", null);
		resetStatic("com.valrelin.tingshu.app.TingshuGDApplication", "ifExitAllUIActivities", false);
		bindable(MiscService.class);
		bindable(TingShuMediaPlayerService.class);
		bindable(MyDownloadService.class);
	}

	/**
	 * A missing class or field fails start() at once rather than leaving an old value in place.
	 */
	private static void resetStatic(String klass, String field, Object value) {
		try {
			Field f = Class.forName(klass).getDeclaredField(field);
			f.setAccessible(true);
			f.set(null, value);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The service is created on the first bind, as Android would, and keeps its binder. */
	private static void bindable(Class<? extends Service> klass) {
		final Application app = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(app, klass);
		// The service is created here, once per start(), and every bind to this intent is given
		// this binder.
		Service service = Robolectric.buildService(klass, intent).create().get();
		services.put(klass, service);
		shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, new ComponentName(app, klass),
				service.onBind(intent));
	}

	@SuppressWarnings("unchecked")
	public static <T extends Service> T service(Class<T> klass) {
		// Null for any class that bindable() was not called with.
		return (T) services.get(klass);
	}

	/** Hands the intents that the app started services with to those services, as Android would. */
	public static void deliverStartedServices() {
		Intent intent;
		// Each intent is taken off the queue, so the loop ends once all the queued intents are
		// handled.
		while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
			try {
				// The intent must name one of the three registered services; any other yields a
				// null service here.
				services.get(Class.forName(intent.getComponent().getClassName())).onStartCommand(intent, 0, 0);
			} catch (ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** Lets the given time pass on the main looper's clock, which the media player plays by. */
	public static void advance(long ms) {
		// A copy, because an error listener may make a new player, and the create listener then
		// adds it to players.
		for (ShadowMediaPlayer p : new java.util.ArrayList<ShadowMediaPlayer>(players)) {
			// Only a player still preparing a source that mediaInfo could not read is failed, so
			// the error comes at the next advance and not at setDataSource.
			if (p.getState() == ShadowMediaPlayer.State.PREPARING && unreadable.contains(p.getDataSource()))
				p.invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		}
		// Runs the main-looper tasks due within ms, the player's completions among them.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
	}

	/** The duration that the WAV header of the data source gives; an error for one that can't be read. */
	private static ShadowMediaPlayer.MediaInfo mediaInfo(DataSource ds) {
		try {
			Field f = DataSource.class.getDeclaredField("dataSource");
			f.setAccessible(true);
			String path = (String) f.get(ds);
			// Http sources are read through the proxy properties set in start(); any other path is
			// read as a file.
			try (InputStream raw = path.startsWith("http") ? new URL(path).openStream() : new FileInputStream(path);
					DataInputStream in = new DataInputStream(raw)) {
				// The 44-byte header: little-endian byte rate at offset 28 and data size at offset
				// 40. A shorter source ends in the catch.
				byte[] header = new byte[44];
				in.readFully(header);
				int byteRate = le(header, 28), dataSize = le(header, 40);
				// Example: 48000 bytes at 8000 bytes/s gives 6000 ms. The long keeps dataSize *
				// 1000 from overflowing, and a byte rate of 0 ends in the catch.
				return new ShadowMediaPlayer.MediaInfo((int) (dataSize * 1000L / byteRate), 0);
			}
		} catch (Exception e) {
			// it never gets prepared: advance() reports the error, as a failed stream would
			unreadable.add(ds);
			return new ShadowMediaPlayer.MediaInfo(1000, -1);
		}
	}

	/**
	 * Four little-endian bytes as an int; the masks stop sign extension. Example: 40 1F 00 00
	 * gives 8000.
	 */
	private static int le(byte[] b, int off) {
		return (b[off] & 0xff) | (b[off + 1] & 0xff) << 8 | (b[off + 2] & 0xff) << 16 | (b[off + 3] & 0xff) << 24;
	}

	/** Taps the quick action at the position in the screen's shown quick-action bar. */
	public static void quickAction(android.app.Activity screen, int position) throws Exception {
		// The field must be declared on the screen's own class, not on a superclass.
		Field f = screen.getClass().getDeclaredField("mBar");
		f.setAccessible(true);
		android.widget.PopupWindow bar = (android.widget.PopupWindow) f.get(screen);
		if (!bar.isShowing())
			throw new AssertionError("the quick-action bar is not shown");
		((android.view.ViewGroup) bar.getContentView()).getChildAt(position).performClick();
		// Lets the work that the action posted run.
		advance(300);
	}

	/** Whether the timer was cancelled: a cancelled one takes no more tasks. */
	public static boolean cancelled(java.util.Timer timer) {
		// On a live timer this schedules an empty task; Timer throws IllegalStateException once it
		// is cancelled.
		try {
			timer.schedule(new java.util.TimerTask() {
				public void run() {
				}
			}, 0);
			return false;
		} catch (IllegalStateException e) {
			return true;
		}
	}

	/** Runs the main looper until the condition holds, as the app's threads work. */
	public static <T> T waitFor(Callable<T> condition, long timeoutMs) throws Exception {
		// The timeout is wall-clock time, because the app's own threads run in real time; each
		// round moves the looper 10 ms, then sleeps 50 ms.
		long end = System.currentTimeMillis() + timeoutMs;
		while (true) {
			advance(10);
			T value = condition.call();
			// Null and FALSE mean not yet; any other value is returned, so a condition can hand
			// back what it found.
			if (value != null && !Boolean.FALSE.equals(value))
				return value;
			// The condition is always tried once, even with a timeout of 0.
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(50);
		}
	}
}
