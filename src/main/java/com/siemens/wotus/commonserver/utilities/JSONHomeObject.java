package com.siemens.wotus.commonserver.utilities;

import org.json.JSONObject;

/**
 * This class lets you create an object which will be returned as application/json.
 * It can be turned into a String at print time or you can get the JSONObject used
 * for the representation.
 *
 */
public class JSONHomeObject
{
	
	/**
	 * The passed JSONObject is stored by reference, so later changes to it appear in the written
	 * output.
	 */
	private JSONObject jsonHomeObject;
	
    public JSONHomeObject(JSONObject jsonHomeObject)
    {
    	this.jsonHomeObject = jsonHomeObject;
    }

    public JSONObject getRepresentation()
    {
    	return this.jsonHomeObject;
    }
    
    /**
     * A null wrapped object makes this throw NullPointerException.
     */
    @Override
    public String toString() { return getRepresentation().toString(); }
}
