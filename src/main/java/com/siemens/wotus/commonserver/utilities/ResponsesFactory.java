/*
 * Builds JAX-RS responses for resources: JSON or FreeMarker-rendered HTML with status 200, 201
 * with a Location header, and JSON problem bodies from HTTPProblemFactory. Some methods return an
 * unbuilt ResponseBuilder, so callers can add headers such as Link before build(); others build
 * the Response themselves. Only the simple, problem and media-type responses get the CORS headers.
 */
package com.siemens.wotus.commonserver.utilities;

import com.siemens.wotus.commonserver.CommonServer;

import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.net.URI;
import java.util.Map;

import javax.ws.rs.core.Response;

import org.json.JSONObject;

public class ResponsesFactory {

    public static Response.ResponseBuilder createJSONResponse(JSONObject returnObject)
    {
        // The entity is the JSON text as a String, not the JSONObject itself, sent with status
        // 200.
        return justReturnThisContent(returnObject.toString());
    }

    public static Response.ResponseBuilder createJSONResponse(Map root)
    {
    	// The map's entries become the object's keys, so a map holding a=1 is sent as {"a":1}.
    	return createJSONResponse(new JSONObject(root));
    }

    public static Response.ResponseBuilder createHTMLResponseFromTemplate(String templatePath, Map templateMap)
    {
        try
        {
            // The shared FreeMarker configuration loads templatePath from the classpath template
            // folder that CommonServer sets up.
            Template temp = CommonServer.getFreemarker().getTemplate(templatePath);
            Writer out = new StringWriter();
            temp.process(templateMap, out);
            return justReturnThisContent(out.toString());


        }
        catch (IOException | TemplateException e)
        {
            e.printStackTrace();
            // Callers get null instead of a builder when the template is missing or fails to
            // render, so they must check for null before calling build().
            return null;
        }
    }

    private static Response.ResponseBuilder justReturnThisContent(String content)
    {
        return Response.status(Response.Status.OK).entity(content);
    }

    public static Response.ResponseBuilder createCreatedResponse(String content,URI createdResourceURL)
    {
        Response.ResponseBuilder response = Response.status(Response.Status.CREATED).entity(content);
        addLocationHeader(response,createdResourceURL);
        return response;
    }

    public static Response.ResponseBuilder createSimpleResponse(Response.Status status , String message)
    {
        Response.ResponseBuilder response = Response.status(status).entity(message);
        addCORSAuthenticationHeaders(response);
        return response;
    }

    public static Response createStatusCodeResponse(Response.Status statusCode)
    {
    	// A null message leaves out "detail", giving a body with only status, type and title.
    	return createHttpProblemResponse(statusCode,null);
    }

    public static Response createHttpProblemResponse(Response.Status statusCode, String message){

        Response.ResponseBuilder response = Response.status(statusCode).entity(HTTPProblemFactory.createResponse(statusCode,message));
        // The content type is set explicitly because the entity is a plain String.
        response.header("Content-Type", "application/json");
        addCORSAuthenticationHeaders(response);
        
        return response.build();
    }

    public static Response createResponseWithMediaType(Object content, String mediaType)
    {
        Response.ResponseBuilder response = Response.status(Response.Status.OK).entity(content);
        response.type(mediaType);
        addCORSAuthenticationHeaders(response);
        return response.build();
    }
    public static Response.ResponseBuilder addCORSOptionsHeader(Response.ResponseBuilder response) {
        return response.header("Access-Control-Allow-Headers", "Content-Type, Accept, X-Requested-With, Session");
    }
    public static Response.ResponseBuilder addCORSAuthenticationHeaders(Response.ResponseBuilder response) {
        return response.header("Access-Control-Allow-Origin", "*").header("Access-Control-Allow-Methods", "GET, POST, PUT, DELETE, OPTIONS");
    }
	
    public static JSONHomeObject createJSONHomeObject()
    {
    	JSONObject resourcesObject = new JSONObject();
    	JSONObject jsonHomeObject = new JSONObject();
    	
    	// Starts a JSON-home document {"resources":{}}, which callers fill in through
    	// getRepresentation().
    	jsonHomeObject.put("resources", resourcesObject);
    	
    	return new JSONHomeObject(jsonHomeObject);
    }
    
    public static void addLinkHeader(String relation, String linkURL, String linkTitle, Response.ResponseBuilder response)
    {
    	// For relation "self", URL "/things" and title "Things", this adds the header value
    	// </things>; rel="self"; title="Things".
    	response.header("Link", "<"+linkURL+">; rel=\""+relation+"\"; title=\""+linkTitle+"\"");
    }

    private static void addLocationHeader(Response.ResponseBuilder response, URI createdResourceURL)
    {
    	response.location(createdResourceURL);
    }
}
