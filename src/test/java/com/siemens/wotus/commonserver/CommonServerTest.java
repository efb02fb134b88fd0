/*
 * Starts two servers once for the whole class and checks them over real HTTP: the default main
 * server on 8080 and one built from the test resource package on 18931. A handler on the
 * CommonServer logger collects messages into a shared list for later asserts, so it is attached
 * before either server starts. Each server runs on a daemon thread, and startup waits in get's
 * retry loop until the port answers.
 */
package com.siemens.wotus.commonserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.siemens.wotus.commonserver.resources.IndexResource;
import com.siemens.wotus.commonserver.utilities.ServerUtilities;

import java.net.ConnectException;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;

public class CommonServerTest {

	/**
	 * Uses a CopyOnWriteArrayList because the handler appends from server threads while test
	 * threads read.
	 */
	static final List<String> logged = new CopyOnWriteArrayList<String>();

	/**
	 * Starts CommonServerMain (port 8080 from CommonServer.properties) and a server built on
	 * CommonServer (port 18931 from TestServer.properties), each in a thread of its own, as
	 * launch() never returns.
	 */
	@BeforeClass
	public static void startServers() throws Exception {
		Logger.getLogger(CommonServer.class.getName()).addHandler(new Handler() {
			public void publish(LogRecord record) { logged.add(record.getMessage()); }
			public void flush() {}
			public void close() {}
		});
		inThread(() -> { try { CommonServerMain.main(new String[0]); } catch (Exception e) { throw new RuntimeException(e); } });
		get("http://localhost:8080/testresource");
		CommonServer server = new CommonServer(new String[] {"com.siemens.wotus.commonserver.testserver"}, "TestServer.properties");
		inThread(server::launch);
		get("http://localhost:18931/testresource");
	}

	static void inThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		// Daemon threads let the JVM exit after the tests, since launch never returns.
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Retries while the server is not yet listening.
	 */
	static HttpResponse<String> get(String url) throws Exception {
		// Each ConnectException waits 100 ms, and tries runs from 0 to 300, so the 301st failure
		// is rethrown after about 30 seconds; other exceptions propagate at once.
		for (int tries = 0;; tries++) {
			try {
				return HttpClient.newBuilder().version(HttpClient.Version.HTTP_1_1).build().send(HttpRequest.newBuilder(URI.create(url)).build(), HttpResponse.BodyHandlers.ofString());
			} catch (ConnectException e) {
				if (tries == 300) throw e;
				Thread.sleep(100);
			}
		}
	}

	@Test
	public void mainBindsToAllInterfacesAndLogsBothURIs() throws Exception {
		assertTrue(logged.contains("@@ Starting Server bound to http://0.0.0.0:8080/"));
		assertTrue(logged.contains("@@ Base URI is " + ServerUtilities.getBaseURI(8080)));
	}

	@Test
	public void bindsToHostNameBaseURIWhenNotToAllInterfaces() throws Exception {
		CommonServer server = new CommonServer(new String[0], "HostBound.properties");
		inThread(server::launch);
		// Polls baseURI up to 300 times at 100 ms, because launch sets it on its own thread; if it
		// stays null, the assert fails.
		for (int tries = 0; server.baseURI == null && tries < 300; tries++) Thread.sleep(100);
		assertEquals(ServerUtilities.getBaseURI(18932), server.baseURI);
		// Equal URIs show the server bound to the host-name base URI rather than to 0.0.0.0.
		assertEquals(server.baseURI, server.bindURI);
	}

	@Test
	public void statusPageAnswersTheAssignedMessage() throws Exception {
		HttpResponse<String> response = get("http://localhost:8080/testresource");
		assertEquals(200, response.statusCode());
		assertEquals("text/html", response.headers().firstValue("Content-Type").get());
		assertEquals("CommonServer up and running.", response.body());
		assertEquals("*", response.headers().firstValue("Access-Control-Allow-Origin").get());
		assertEquals("GET, POST, PUT, DELETE, OPTIONS", response.headers().firstValue("Access-Control-Allow-Methods").get());

		// The message is a mutable static read on each request; restoring it in finally keeps
		// later tests, which expect the default text, passing even if the assert fails.
		String message = IndexResource.indexDefaultGETmessage;
		IndexResource.indexDefaultGETmessage = "Test server up.";
		try {
			assertEquals("Test server up.", get("http://localhost:8080/testresource").body());
		} finally {
			IndexResource.indexDefaultGETmessage = message;
		}
	}

	@Test
	public void builtServerServesItsResourcesBesideTheStatusPage() throws Exception {
		// One server answers both its own package's home resource and the shared testresource
		// status page.
		assertEquals(200, get("http://localhost:18931/home").statusCode());
		assertEquals(200, get("http://localhost:18931/testresource").statusCode());
	}

	@Test
	public void jsonHomeObjectIsWrittenAsJSON() throws Exception {
		HttpResponse<String> response = get("http://localhost:18931/home");
		assertEquals(200, response.statusCode());
		assertEquals("application/json", response.headers().firstValue("Content-Type").get());
		// The resources object comes from createJSONHomeObject, and HomeResource adds the status
		// link under it.
		assertEquals("/testresource", new JSONObject(response.body()).getJSONObject("resources").getJSONObject("status").getString("href"));
	}
}
