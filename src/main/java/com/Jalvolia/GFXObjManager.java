/*
 * Cache of graphics objects keyed by resource name. createImageGFXObject returns the registered
 * ImageGFXObject whose name equals the request, or creates and registers a new one. The lookup
 * scans the list and compares names only, so a later request's preload flag is ignored when an
 * entry already exists.
 */
package com.Jalvolia;

import java.util.Vector;

public class GFXObjManager {
	private Vector objects = new Vector();
	
	public GFXObjManager()
	{
		// Clean up
		objects.removeAllElements();
	}
	
	public void reset() { objects.removeAllElements(); }
	
	protected void addGFXObject(GFXObject object) { objects.addElement(object); }
	/**
	 * Matches by identity, first occurrence only; after removal, a later request for the same name
	 * creates a new object.
	 */
	public void destroyGFXObject(GFXObject object)
	{
		for(int i = 0; i < objects.size(); i++)
		{
			if (object == objects.elementAt(i))
			{
				objects.removeElementAt(i);
				break;
			}
		}
	}
	
	public ImageGFXObject createImageGFXObject(String resourceName, boolean preload)
	{
		ImageGFXObject object = null;
		boolean found = false;
		
		for(int i = 0; i < objects.size(); i++)
		{
			if(((GFXObject)objects.elementAt(i)).getType() == GFXObject.GFXTypeImage)
			{
				// resourceName must not be null, since compareTo is called on it.
				if(resourceName.compareTo(((ImageGFXObject)objects.elementAt(i)).getName()) == 0)
				{
					found = true;
					object = (ImageGFXObject)objects.elementAt(i);
					break;
				}
			}
		}
		
		if(found == false)
		{
			object = new ImageGFXObject(resourceName, preload);
			addGFXObject(object);
		}
		
		return object;
	}
}
