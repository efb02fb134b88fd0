/*
 * Builds a JSON problem body from an HTTP status, holding the status code, a type URI that ends in
 * the status enum name, and the reason phrase as title.
 */
package com.siemens.wotus.commonserver.utilities;

import javax.ws.rs.core.Response;

import org.json.JSONObject;

public class HTTPProblemFactory {

    public static String createResponse(Response.Status httpStatusCode, String message){

        JSONObject httpProblemObject = new JSONObject();
        httpProblemObject.put("status", httpStatusCode.getStatusCode());
        httpProblemObject.put("type", "http://www.vendor.example/wot/problems/" + httpStatusCode.name());
        httpProblemObject.put("title", httpStatusCode.getReasonPhrase());
        // A "detail" entry is added only when a message is given.
        if (message != null) {
            httpProblemObject.put("detail", message);
        }

        return httpProblemObject.toString();
    }

}
