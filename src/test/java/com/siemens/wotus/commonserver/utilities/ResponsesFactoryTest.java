/*
 * Tests ResponsesFactory's builders directly, with no running server, checking status codes,
 * entities, media types and the CORS headers most of them add. Some methods return a
 * ResponseBuilder that the test builds, others a finished Response.
 */
package com.siemens.wotus.commonserver.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.URI;
import java.util.Collections;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.json.JSONObject;
import org.junit.Test;

public class ResponsesFactoryTest {

	/**
	 * Shared check for the two CORS headers that the factory's responses carry.
	 */
	static void assertCORS(Response response) {
		assertEquals("*", response.getHeaderString("Access-Control-Allow-Origin"));
		assertEquals("GET, POST, PUT, DELETE, OPTIONS", response.getHeaderString("Access-Control-Allow-Methods"));
	}

	@Test
	public void templateRendersNumbersPlainAndMissingTemplateGivesNull() {
		Response response = ResponsesFactory.createHTMLResponseFromTemplate("count.ftl", Collections.singletonMap("count", 1.0E7)).build();
		assertEquals(200, response.getStatus());
		// The expected <p>10000000</p> shows the double 1.0E7 rendered with no grouping separator
		// and no exponent.
		assertEquals("<p>10000000</p>", response.getEntity());
		// A template that cannot be loaded gives null, not a builder, so callers must check before
		// calling build.
		assertNull(ResponsesFactory.createHTMLResponseFromTemplate("missing.ftl", Collections.emptyMap()));
	}

	@Test
	public void jsonResponsesFromObjectAndMap() {
		Response fromObject = ResponsesFactory.createJSONResponse(new JSONObject().put("a", 1)).build();
		assertEquals(200, fromObject.getStatus());
		assertEquals("{\"a\":1}", fromObject.getEntity());
		// A Map is serialised to the same compact JSON object string as a JSONObject.
		assertEquals("{\"b\":\"c\"}", ResponsesFactory.createJSONResponse(Collections.singletonMap("b", "c")).build().getEntity());
	}

	@Test
	public void problemResponsesCarryDetailOnlyWithAMessage() {
		Response problem = ResponsesFactory.createHttpProblemResponse(Response.Status.NOT_FOUND, "No such thing");
		assertEquals(404, problem.getStatus());
		assertEquals(MediaType.APPLICATION_JSON, problem.getHeaderString("Content-Type"));
		assertCORS(problem);
		JSONObject body = new JSONObject((String) problem.getEntity());
		assertEquals(404, body.getInt("status"));
		// The problem type is a fixed prefix joined to the Status enum name, and the title is the
		// status's reason phrase.
		assertEquals("http://www.vendor.example/wot/problems/NOT_FOUND", body.getString("type"));
		assertEquals("Not Found", body.getString("title"));
		assertEquals("No such thing", body.getString("detail"));

		// Gives the same problem body but with no detail key, since no message is passed.
		Response status = ResponsesFactory.createStatusCodeResponse(Response.Status.BAD_REQUEST);
		assertEquals(400, status.getStatus());
		assertEquals(MediaType.APPLICATION_JSON, status.getHeaderString("Content-Type"));
		assertCORS(status);
		assertFalse(new JSONObject((String) status.getEntity()).has("detail"));
	}

	@Test
	public void otherResponseBuilders() {
		Response simple = ResponsesFactory.createSimpleResponse(Response.Status.ACCEPTED, "queued").build();
		assertEquals(202, simple.getStatus());
		assertEquals("queued", simple.getEntity());
		assertCORS(simple);

		URI location = URI.create("http://localhost/things/1");
		Response created = ResponsesFactory.createCreatedResponse("made", location).build();
		assertEquals(201, created.getStatus());
		assertEquals(location, created.getLocation());

		Response typed = ResponsesFactory.createResponseWithMediaType("<a/>", MediaType.APPLICATION_XML);
		assertEquals(200, typed.getStatus());
		assertEquals(MediaType.APPLICATION_XML_TYPE, typed.getMediaType());
		assertCORS(typed);

		// addLinkHeader appends rather than replaces, so two calls leave two Link values in call
		// order.
		Response.ResponseBuilder builder = Response.ok();
		ResponsesFactory.addLinkHeader("next", "/a", "Next", builder);
		ResponsesFactory.addLinkHeader("prev", "/b", "Prev", builder);
		// Adds Access-Control-Allow-Headers to the same builder, which is built only after all
		// headers are added.
		ResponsesFactory.addCORSOptionsHeader(builder);
		Response linked = builder.build();
		assertEquals(2, linked.getHeaders().get("Link").size());
		// Each Link value takes the form <href>; rel="name"; title="title".
		assertEquals("</a>; rel=\"next\"; title=\"Next\"", linked.getHeaders().get("Link").get(0));
		assertEquals("Content-Type, Accept, X-Requested-With, Session", linked.getHeaderString("Access-Control-Allow-Headers"));
	}
}
