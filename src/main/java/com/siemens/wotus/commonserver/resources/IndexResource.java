package com.siemens.wotus.commonserver.resources;

import com.siemens.wotus.commonserver.utilities.ResponsesFactory;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

/**
 * Test resource
 * 
 * This resource outputs a very basic message confirming that the server is
 * running. Instances of the WoT Server can overwrite the message. At present,
 * there is no templating or variable public URI given in the returned
 * message.
 * 
 */
@Path("/testresource")
public class IndexResource {
	
	/**
	 * The message is read on every request, so assigning indexDefaultGETmessage at any time
	 * changes all later responses.
	 */
	@GET
	@Produces(MediaType.TEXT_HTML)
	public static Response getInterfaceOverviewHumanReadable() {

		// Goes through createSimpleResponse, so the CORS headers are included.
		return ResponsesFactory.createSimpleResponse(Response.Status.OK, indexDefaultGETmessage).build();
	}

	// The default message to be displayed. WoT Server instances should
	// overwrite this with their own message.
	public static String indexDefaultGETmessage = "CommonServer up and running.";

}
