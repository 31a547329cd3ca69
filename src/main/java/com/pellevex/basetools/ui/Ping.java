/*
 * Runs two probes in order, each bounded by the same timeout, so an unreachable host can take
 * about twice the timeout plus the name lookup before false comes back.
 */
package com.pellevex.basetools.ui;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Checks whether a host answers before the program talks to it (update, analytics, notices).
 * Any failure, including a name that does not resolve, reports the host as unreachable.
 */
public class Ping {

	/**
	 * Seconds waited when the caller gives no timeout.
	 */
	private static final int TIMEOUT = 2;

	public static boolean request(String aHost) {
		return request(aHost, TIMEOUT);
	}

	/**
	 * The host counts as reachable when it answers an echo request, or else accepts a connection
	 * on the web port, within aTimeout seconds.
	 */
	public static boolean request(String aHost, int aTimeout) {
		// Seconds become milliseconds, so the default 2 gives 2000 ms per probe; a negative
		// aTimeout makes isReachable throw, and the host is reported unreachable.
		int timeout = aTimeout * 1000;
		try {
			InetAddress address = InetAddress.getByName(aHost);
			if (address.isReachable(timeout)) {
				return true;
			}
			Socket socket = new Socket();
			try {
				socket.connect(new InetSocketAddress(address, 80), timeout);
				return true;
			} finally {
				// The socket is closed after a connect and after a failed one alike, and the catch
				// below turns the failure into false.
				socket.close();
			}
		} catch (Exception e) {
			SystemOut.println("Ping " + aHost + ": " + e.getMessage());
			return false;
		}
	}
}
