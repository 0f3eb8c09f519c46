/*
 * Shared helpers for the Robolectric tests. All network redirection goes through one system
 * property, news.server. startServer sets it to the stub NewsServer, offline points it at a dead
 * port, hold points it at a local socket the test answers by hand, and online and answer set it
 * back. So startServer must run before any of these, and stopServer runs last. waitFor is how the
 * tests let queued main-looper work run and then poll for a result. pull, the footer and settled
 * drive and read an XListView, and find searches a view tree.
 */
package com.zenmeza.bwoer;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

import newsserver.NewsServer;

/** Shared by the tests: the stub news server, waiting on the main looper, the login state. */
public final class TestSupport {
	public static NewsServer server;

	private TestSupport() {
	}

	/** Starts the stub server on a free port and points the app at it. */
	public static NewsServer startServer() {
		server = NewsServer.start(0);
		System.setProperty("news.server", server.getAddress());
		return server;
	}

	public static void stopServer() {
		// The property is cleared before the server stops, so no later test inherits its address.
		System.clearProperty("news.server");
		server.stop();
	}

	/**
	 * Idles the main looper until the condition holds; fails after ten seconds. A view the condition
	 * reads may not be filled yet (a list with no adapter): a NullPointerException counts as not yet.
	 */
	public static void waitFor(BooleanSupplier condition) {
		// The wall-clock deadline of 10000 ms is checked only after a failed poll, so a condition
		// true on the first try returns at once.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			// Everything queued on the main looper runs first, so answers posted back to it are
			// applied before the condition reads the views. A condition of () -> true therefore
			// just idles once.
			shadowOf(Looper.getMainLooper()).idle();
			NullPointerException notYet = null;
			try {
				if (condition.getAsBoolean()) {
					return;
				}
			} catch (NullPointerException e) {
				notYet = e;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for the screen", notYet);
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** Points the app at a port where nothing answers, as when the network is down; online() undoes it. */
	public static void offline() {
		System.setProperty("news.server", "http://127.0.0.1:9");
	}

	public static void online() {
		System.setProperty("news.server", server.getAddress());
	}

	/** With the network down, pulls the list and waits till it rests; then goes online again. */
	public static void failedPull(ListView list) {
		offline();
		try {
			pull(list);
			waitFor(() -> settled(list));
		} finally {
			online();
		}
	}

	/**
	 * With the network down, pulls the list and taps its footer, waiting each time till the list
	 * rests; then, online again, taps the footer once more.
	 */
	public static void moreAfterFailures(ListView list) {
		offline();
		try {
			pull(list);
			waitFor(() -> settled(list));
			footer(list).performClick();
			waitFor(() -> settled(list));
		} finally {
			online();
		}
		footer(list).performClick();
	}

	/** Points the app at a port that takes a request and answers it only at answer(), as a slow server. */
	public static ServerSocket hold() throws IOException {
		ServerSocket held = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
		// This bounds the accept in answer: if the app never connects, accept throws after 10 s
		// instead of hanging the test.
		held.setSoTimeout(10000);
		System.setProperty("news.server", "http://127.0.0.1:" + held.getLocalPort());
		return held;
	}

	/** Takes the held request, points the app back at the stub server and answers with the JSON. */
	public static void answer(ServerSocket held, String json) throws IOException {
		try (ServerSocket port = held; Socket request = port.accept()) {
			// The property is set back before the reply is written, so any request the app makes
			// on seeing the answer reaches the stub server.
			online();
			// There are no headers, only the status line, a blank line and the body.
			// shutdownOutput marks the body's end, which HTTP/1.0 allows without a length.
			request.getOutputStream().write(("HTTP/1.0 200 OK\r\n\r\n" + json).getBytes("UTF-8"));
			request.shutdownOutput();
			// The request is drained until the app closes its side; only then are both sockets
			// closed.
			request.getInputStream().readAllBytes();
		}
	}

	/** Pulls the list down from its top past the refresh threshold and lets go. */
	public static void pull(View list) {
		long now = SystemClock.uptimeMillis();
		// Down is at y 20, moves go at 120, 220, 320 and 420, each stamped that many milliseconds
		// later, and up is at 420 at 500 ms: a 400-pixel drag.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 20, 0));
		for (int y = 120; y <= 420; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + y, MotionEvent.ACTION_MOVE, 50, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 500, MotionEvent.ACTION_UP, 50, 420, 0));
	}

	/** Whether an XListView rests: its header is not refreshing and its footer not loading. */
	public static boolean settled(ListView list) {
		// Position 0 is read as the header and the last position as the footer. With no adapter
		// yet this throws the NullPointerException that waitFor treats as not yet.
		String header = find(list.getAdapter().getView(0, null, list), TextView.class).getText().toString();
		String footer = find(footer(list), TextView.class).getText().toString();
		return !header.equals("正在刷新...") && !footer.equals("正在加载...");
	}

	/** Stores a logged-in user as the login screens do; an empty id logs out. */
	public static void login(String id, String guidkey) {
		Context context = RuntimeEnvironment.getApplication();
		// commit writes synchronously, so an activity built next reads the new values.
		context.getSharedPreferences("loginmsg", Context.MODE_PRIVATE).edit()
				.putString("id", id).putString("guidkey", guidkey).commit();
	}

	/** The intent of the next activity the given one started, or fails. */
	public static Intent nextStarted(Activity activity) {
		// Robolectric's queue hands out each started intent once, so a second call returns the
		// following start.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			throw new AssertionError("no activity was started");
		}
		return intent;
	}

	/** The list's last view, its footer (查看更多 / load more). */
	public static View footer(ListView list) {
		return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
	}

	/** The first view of the type under the root, depth first, or null. */
	public static <T extends View> T find(View root, Class<T> type) {
		// The root itself is tested first, so a root of the type comes back as is; children are
		// searched in index order.
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
