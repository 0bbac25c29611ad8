/*
 * ORMLite row pairing a text column with raw bytes kept as a BYTE_ARRAY column; _id is generated
 * on insert.
 */
package org.teldavan.model;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class CATEGORY_IMAGE implements Serializable {

	private static final long serialVersionUID = 1L;

	@DatabaseField(generatedId=true)
	public int _id;
	
	@DatabaseField
	public String IMAGE_URL;
	
	@DatabaseField(dataType = DataType.BYTE_ARRAY)
	public byte[] IMAGE_DATA;
}
