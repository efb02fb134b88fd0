/*
 * Holds the server's port and binding choice in static fields, which keep their defaults of 0 and
 * false until initialize is called with the name of a classpath properties file.
 */
package com.siemens.wotus.commonserver.utilities;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Settings of the server, read once from its properties file on the classpath.
 */
public class Constants {

	// The port the server listens on
	public static int serverPort;

	// Binds to 0.0.0.0 when true, else to the host-name base URI
	public static boolean bindToAllInterfaces;

	/**
	 * Reads serverPort and bindToAllInterfaces from the named properties file on the classpath.
	 */
	public static void initialize(String propertiesFile) {
		Properties properties = new Properties();
		try (InputStream in = Constants.class.getClassLoader().getResourceAsStream(propertiesFile)) {
			properties.load(in);
		} catch (IOException e) {
			// An IOException while reading is printed and swallowed, so the parsing below still
			// runs on whatever was loaded.
			e.printStackTrace();
		}
		// If the key is absent, getProperty returns null and parseInt throws
		// NumberFormatException.
		serverPort = Integer.parseInt(properties.getProperty("serverPort"));
		// parseBoolean gives false for null or for any text other than "true", ignoring case.
		bindToAllInterfaces = Boolean.parseBoolean(properties.getProperty("bindToAllInterfaces"));
	}
}
