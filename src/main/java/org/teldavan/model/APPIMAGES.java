/*
 * ORMLite stores each instance as a row with a generated integer _id and two string columns.
 */
package org.teldavan.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class APPIMAGES implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId=true)
	public int _id;
	
	@DatabaseField
	public String IMAGE_KEY;
	
	@DatabaseField
	public String IMAGENAME;
	
	
}
