/*
 * Turns an XML reply string into a list of Guide records through SAX, starting a record at each
 * data or Error element and adding it when that element ends. startElement empties the shared text
 * buffer tempVal, characters appends to it, and endElement copies it into the current keyArea
 * record by element name. parse runs over the whole document first; getParseKeyAreaList then
 * returns the filled list.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.Guide;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class is used to fetch all data out keyarea xml.
 *
 */
public class ParseKeyArea extends DefaultHandler {

	ArrayList<Guide> keyAreaList=new ArrayList<Guide>();
	Guide keyArea;
	String tempVal;
	String data;
	
	public ParseKeyArea(String data) {
		this.data=data;
	}
	
	public  byte parse() 
	{
		byte flag=0;
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			if(spf != null)
			{
				// keep external entities out of the parsed document where the parser allows it
				try{
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}catch(Exception ex){
					
				}
				javax.xml.parsers.SAXParser sp = spf.newSAXParser();
				sp.parse(is, this);
			}
			
		} catch (Exception e) {
			// Errors are printed and otherwise ignored, so the result reflects whatever records
			// were added before the failure.
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception ex){
					
				}
				
			}
		}
       
		// The result is 1 for one or more records, error records included, and 0 for an empty
		// list.
		if(keyAreaList != null && keyAreaList.size() >0)
		{
			flag = 1;
		}
		return flag;
	}
	
	
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		tempVal += new String(ch, start, length);
	}

	public ArrayList<Guide>  getParseKeyAreaList() {
		return keyAreaList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";	
		if (localName.equalsIgnoreCase("data")) {
			keyArea = new Guide();
		}
		 if (localName.equalsIgnoreCase("Error")) {
			 keyArea = new Guide();
		}
	}

	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if (localName.equalsIgnoreCase("data")) {
			keyAreaList.add(keyArea);
		}else if (localName.equalsIgnoreCase("tite")) {
			// The title comes only from an element named tite.
			keyArea.setTitle(tempVal);
		}else if (localName.equalsIgnoreCase("thumb_image")) {
			keyArea.setThumb_image(tempVal);
		}else if (localName.equalsIgnoreCase("locationid")) {
			keyArea.setLocationId(tempVal);
		}else if (localName.equalsIgnoreCase("error")) {
			// Adding the record here as well lets a reply holding only an Error element still
			// yield one record.
			keyArea.setError(tempVal);
			keyAreaList.add(keyArea);
		}

	}

}
