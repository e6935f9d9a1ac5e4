/*
 * One process-wide instance registers a connectivity receiver on the application context, records
 * the state at that moment, and on each broadcast tells every listener only when the connected
 * state flips. ConfigUpdateMgr registers it for each config source it creates; listeners may be
 * added or removed at any time.
 */
package com.belromex.jdn.plugin.config;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells its listeners when the device's connection comes or goes.
 */
public class NetworkMonitor {
	private static final NetworkMonitor instance = new NetworkMonitor();

	/**
	 * Copy-on-write, so listeners can be added or removed while changed() is iterating.
	 */
	private final List<NetworkListener> listeners = new CopyOnWriteArrayList<NetworkListener>();
	/**
	 * The application context last registered; a later call with the same one returns early.
	 */
	private Context registeredOn;
	private boolean connected;

	public static NetworkMonitor getInstance() {
		return instance;
	}

	/**
	 * Starts listening to the application's connectivity broadcasts, once for each application.
	 */
	public synchronized void register(Context context) {
		Context app = context.getApplicationContext();
		// Compares by identity, so repeated calls from one application add no second receiver.
		if (app == registeredOn) {
			return;
		}
		registeredOn = app;
		// Seeds the known state so a first broadcast that matches it is swallowed.
		connected = isConnected(app);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				changed(isConnected(context));
			}
		}, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private static boolean isConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// No active network counts as disconnected.
		return info != null && info.isConnected();
	}

	private void changed(boolean now) {
		// A broadcast that repeats the known state, such as the sticky one, is no change.
		if (connected == now) {
			return;
		}
		connected = now;
		// disconnected is always the opposite of connected.
		NetworkEvent event = new NetworkEvent(now, !now);
		for (NetworkListener listener : listeners) {
			listener.onNetworkChanged(event);
		}
	}

	public void addListener(NetworkListener listener) {
		listeners.add(listener);
	}

	public void removeListener(NetworkListener listener) {
		listeners.remove(listener);
	}

	public static class NetworkEvent {
		public final boolean connected;
		public final boolean disconnected;

		NetworkEvent(boolean connected, boolean disconnected) {
			this.connected = connected;
			this.disconnected = disconnected;
		}
	}

	public interface NetworkListener {
		void onNetworkChanged(NetworkEvent event);
	}
}
