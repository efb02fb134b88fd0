package com.siemens.wotus.commonserver;

import java.net.URISyntaxException;
import java.util.logging.Logger;

/**
 * Entry point that launches a CommonServer with its default resources and
 * properties file.
 * 
 */
public class CommonServerMain {
	
	public static Logger logger = java.util.logging.Logger.getLogger(CommonServerMain.class.getName());

	public static void main(String[] args) throws URISyntaxException {
		
		/**
		 * It is recommended that all packages that make up the server are placed
		 * somewhere higher in the tree than
		 * "com.siemens.wotus.commonserver.resources". This avoids confusion
		 * with the layer of the server that is considered more core and the
		 * separate packages that are in charge of dealing with other servers.
		 */
		String[] resources = {"com.siemens.wotus.commonserver.resources"
				};

		// The file name is handed to Constants.initialize in the constructor. The constructor
		// appends this package again, so it is listed twice.
		CommonServer server = new CommonServer(resources,"CommonServer.properties");
		
		// Never returns. The main thread stays in the sleep loop.
		server.launch();

	}
}
