/*
 * Builds the server's base URI from the local host name, as InetAddress resolves it, and the given
 * port.
 */
package com.siemens.wotus.commonserver.utilities;

import java.net.InetAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.UnknownHostException;

public class ServerUtilities {

	/**
	 * Gives http://<this machine's host name>:<serverPort>/
	 */
	public static URI getBaseURI(int serverPort) throws UnknownHostException, URISyntaxException {
		return new URI("http://" + InetAddress.getLocalHost().getHostName() + ":" + serverPort + "/");
	}
}
