/*
 * Serializes JSONHomeObject entities for JSON responses: Jersey asks isWriteable whether this
 * writer applies, and writeTo then prints the object's toString(), which is the JSON text of the
 * wrapped JSONObject.
 */
package com.siemens.wotus.commonserver.bodyworkers;

import com.siemens.wotus.commonserver.utilities.JSONHomeObject;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;
import javax.ws.rs.ext.Provider;

@Provider
@Produces(MediaType.APPLICATION_JSON)
public class JSONHomeBodyWriter implements MessageBodyWriter<JSONHomeObject>
{

	@Override
	public boolean isWriteable(Class<?> type, Type genericType,
                       Annotation[] annotations, MediaType mediaType)
	{
		// This compares the exact class, so subclasses of JSONHomeObject are not handled by this
		// writer.
		return type == JSONHomeObject.class;
	}

	@Override
	public long getSize(JSONHomeObject myJSONHomeObject, Class<?> type, Type genericType,
                    Annotation[] annotations, MediaType mediaType)
	{
		// The size is not computed from the object; the same value is returned for every entity.
		return 0;
	}

	@Override
	public void writeTo(JSONHomeObject myJSONHomeObject, Class<?> type, Type genericType,
                    Annotation[] annotations, MediaType mediaType,
                    MultivaluedMap<String, Object> httpHeaders,
                    OutputStream entityStream) throws IOException,
                                               WebApplicationException
	{
		// PrintStream prints with the platform default charset, and closing it also closes
		// entityStream.
		PrintStream printStream = new PrintStream(entityStream);
		printStream.print(myJSONHomeObject.toString());
		printStream.close();
	}

}
