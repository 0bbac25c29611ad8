/*
 * ORMLite row holding one integer column beside the database-generated _id key.
 */
package org.teldavan.model;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CHKCOUNT implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId=true)
	public int _id;
	
	@DatabaseField
	public int ID;
}
