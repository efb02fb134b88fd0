/*
 * Serves GET home as JSON: takes a home object from ResponsesFactory and adds a status entry
 * linking to /testresource under its resources object.
 */
package com.siemens.wotus.commonserver.testserver;

import com.siemens.wotus.commonserver.utilities.JSONHomeObject;
import com.siemens.wotus.commonserver.utilities.ResponsesFactory;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import org.json.JSONObject;

/**
 * Resource of a test server built on CommonServer.
 */
@Path("home")
public class HomeResource {

	@GET
	@Produces(MediaType.APPLICATION_JSON)
	public JSONHomeObject home() {
		JSONHomeObject home = ResponsesFactory.createJSONHomeObject();
		// getJSONObject throws JSONException if the factory's representation has no resources key.
		home.getRepresentation().getJSONObject("resources").put("status", new JSONObject().put("href", "/testresource"));
		return home;
	}
}
