package com.siemens.wotus.commonserver;

import com.siemens.wotus.commonserver.bodyworkers.JSONHomeBodyWriter;
import com.siemens.wotus.commonserver.utilities.Constants;
import com.siemens.wotus.commonserver.utilities.ServerUtilities;

import freemarker.template.Configuration;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.logging.Logger;

import org.glassfish.grizzly.http.server.HttpServer;
import org.glassfish.jersey.grizzly2.httpserver.GrizzlyHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

/**
 * This is the base of all wot servers.
 * 
 * It sets up and launches a server. It allows versions for using
 * different config files.
 * 
 */

public class CommonServer {

	/**
	 * Always ends with the commonserver resources package, which the constructor appends after the
	 * caller's packages.
	 */
	List<String> resourceLocations;
	String propertiesFile;

	// fields
	public URI bindURI = null;
	public URI baseURI = null;

	/**
	 * Blocks for the life of the process, because listen() does not return.
	 */
	public void launch() {

		// Spin up the public facing, externally consumable server.
		launchPublicServer();

		// If we've made it here, server creation is done. Keep the process
		// alive as long as the server is up.
		listen();
	}

	/**
	 * Launches an HTTP server on the port that is available to all external
	 * users.
	 */
	private void launchPublicServer() {
		// Exceptions are rethrown, so launch() fails instead of going on to listen() when no server
		// was created.
		try {

			// creates the bindURI which could be 0.0.0.0 or the base URI
			if ( Constants.bindToAllInterfaces) bindURI = new URI("http://" + "0.0.0.0" + ":"
					+ Constants.serverPort + "/");
			else bindURI = ServerUtilities.getBaseURI(Constants.serverPort);
			
			// creates a base URI that uses the host forms for the URI
			baseURI = ServerUtilities.getBaseURI(Constants.serverPort);
			
			logger.info("@@ Starting Server bound to " + bindURI.toString());
			logger.info("@@ Base URI is " + baseURI.toString());

			// Convert the locations arraylist to an array so it can be
			// concatenated later
			String[] resourcePackages = new String[resourceLocations.size()];
			// The array is presized to the list size, so toArray fills and returns that same
			// array.
			resourcePackages = resourceLocations.toArray(resourcePackages);

			// Configure the main Resource Config with all resources desired to
			// be served
			ResourceConfig resourceConfiguration = setupResourceConfig(resourcePackages);
			
			// Here the actual server is created. It uses the Jersey Grizzly
			// server library to be as quick and easy as possible. All the URI
			// stuff/resource stuff must be sorted out before this point.
			
			HttpServer server = GrizzlyHttpServerFactory.createHttpServer(
					bindURI, resourceConfiguration);

			// start the server
				server.start();

		} catch (IOException e) {
			throw new RuntimeException(e);

		} catch (URISyntaxException e) {
			throw new RuntimeException(e);
		}
	}

	// ////////////////////////////
	// Server Control
	// ////////////////////////////

	/**
	 * Main class constructor for this class.
	 * 
	 * @param resourceLocations
	 *            An array of strings pointing to the packages which hold
	 *            resources.
	 * @param propertyFile
	 *            is the String name of the properties file which is to be used
	 *            with this server, if desired.
	 */
	public CommonServer(String[] resourceLocations, String propertyFile) {
		
		// Add the CommonServer resource location
		this.resourceLocations = new ArrayList<String>();
		// Caller packages come first. CommonServerMain also passes the commonserver resources
		// package, so it ends up listed twice.
		for (String resourceLocation : resourceLocations) this.resourceLocations.add(resourceLocation);
		this.resourceLocations.add("com.siemens.wotus.commonserver.resources");
		
		// assign the properties file
		propertiesFile = propertyFile;
		
		// Initialize the constants _once_, with the appropriate properties file.
		Constants.initialize(propertyFile);

	}
	
	/**
	 * Instance field initializers run before the constructor body, so the logger is set before any
	 * method uses it.
	 */
	private Logger logger = java.util.logging.Logger.getLogger(CommonServer.class.getName());
	

	// /////////////////////
	// FREEMARKER METHODS
	// /////////////////////

	private static Configuration freemarkerConfiguration = null;

	/**
	 * The configuration is built on the first call and reused on every later call.
	 */
	public static synchronized Configuration getFreemarker() {
		if (freemarkerConfiguration == null) setUpFreemarkerTemplatingEngine();
		return freemarkerConfiguration;
	}

	// ////////////////////////
	// MISC. HELPER FUNCTIONS
	// ////////////////////////

	/**
	 * Creates a ResourceConfig object which contains the list of packages that
	 * should be scanned for resources.
	 * 
	 * @param resourcePackages
	 *            The requested package names as an array.
	 * @return The ResourceConfig object containing the list of requested
	 *         packages.
	 */
	private ResourceConfig setupResourceConfig(String[] resourcePackages) {
		ResourceConfig rc = new ResourceConfig();

		// Simple scan
		for (String resourcePackage : resourcePackages) rc.packages(resourcePackage);
		rc.register(JSONHomeBodyWriter.class);
		return rc;
	}

	/**
	 * Set up the static freemarker instance with the correct directory
	 * locations and number formatting. Number formatting is important because
	 * Doubles/Floats etc can be printed in exponent notation by default which
	 * isn't nearly as human readable.
	 */
	private static void setUpFreemarkerTemplatingEngine() {
		// Configure freemarker templating engine
		freemarkerConfiguration = new Configuration(Configuration.DEFAULT_INCOMPATIBLE_IMPROVEMENTS);
		// The leading slash makes this a classpath root path, so template names are resolved under
		// /freemarker_templates.
		freemarkerConfiguration.setClassForTemplateLoading(CommonServer.class, "/freemarker_templates");
		// Up to six decimals with no grouping or exponent: 1.0E7 prints as 10000000 and 0.1234567
		// as 0.123457.
		freemarkerConfiguration.setNumberFormat("0.######");
	}


	/**
	 * This method shows a simple console output and runs an infinite loop to
	 * keep the server from shutting down.
	 */
	private void listen() {

		// waitForeverWhile has no exit from its loop, so System.exit below runs only if this call
		// is switched to waitForeverCommandLine.
		waitForeverWhile();

		System.exit(0);
	}

	private void waitForeverWhile() {

		// Wait forever unless or until instructed otherwise
		logger.info("The server has started and is ready to go. Now listening forever.");
		for (;;) {
			try {
				Thread.sleep(1 * 1000);
			} catch (InterruptedException e) {
				// Catching the exception clears the interrupt flag, and the loop simply sleeps
				// again.
				e.printStackTrace();
			}
		}
	}

	/**
	 * Alternative to waitForeverWhile that returns when "exit" is typed on standard input.
	 */
	@SuppressWarnings("unused")
	private void waitForeverCommandLine() {
		// Wait forever unless or until instructed otherwise
		logger.info("The server has started and is ready to go. Enter <exit> to exit.");

		Scanner s = new Scanner(System.in);
		String msg;

		for (;;) {
			// Throws NoSuchElementException if standard input is closed before "exit" arrives.
			msg = s.nextLine();
			// Exact, case-sensitive match with no trimming, so " exit" or "EXIT" keeps the loop
			// going.
			if (msg.equals("exit")) break;
			System.out.println("Enter <exit> to exit.");
		}

		// Closing the scanner also closes System.in.
		s.close();
		return;
	}

}
