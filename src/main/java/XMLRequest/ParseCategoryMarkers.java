/*
 * Parses a category-marker XML reply into CategoryMarkers objects via SAX, with this class serving
 * as the handler for its own parse. Opening a url element creates a marker from its image and id
 * attributes, and closing it adds the marker to the list. An error element creates a separate
 * marker whose error is the element text, added when the element closes.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.CategoryMarkers;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseCategoryMarkers extends DefaultHandler {
	String tempVal;
	ArrayList<CategoryMarkers> categoryMarkersList=new ArrayList<CategoryMarkers>();
	String data;
	CategoryMarkers categoryMarker;

	public ParseCategoryMarkers(String data){
		this.data = data ;
	}
	
	public byte parse() {
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(data.getBytes("UTF-8"));

			// Let's create a new SAX parser here..
			SAXParserFactory spf = SAXParserFactory.newInstance();
			if (spf != null) {
				SAXParser sp = spf.newSAXParser();
				sp.parse(is, this);
			}
		} catch (Exception ex) {
			System.out.println("Exception: " + ex);
			ex.printStackTrace();
		}finally{
			try{
				if(is!=null){
					is.close();
				}
			}catch(Exception e){}
		
		}
		// Returns 1 if any marker or error entry was added, else 0, including when parsing threw
		// before the first entry.
		return (byte)((categoryMarkersList!= null && categoryMarkersList.size()>0)? 1:0);
	}

	// External entities are never loaded; they resolve to empty content.
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Concatenates because a text node may arrive in pieces; only the error branch reads the
		// result.
		tempVal += new String(ch, start, length);
	}
	 public ArrayList<CategoryMarkers> getParseCategoryMarkersList(){
	    	return categoryMarkersList;
	    } 

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (localName.equalsIgnoreCase("url")) {

			categoryMarker = new CategoryMarkers();
			// Both values come from attributes at open time, so nothing between the url tags
			// affects the marker; absent attributes leave null.
			categoryMarker.setImage(attributes.getValue("image"));
			categoryMarker.setId(attributes.getValue("id"));
			
		}
		if (localName.equalsIgnoreCase("error")) {
			categoryMarker = new CategoryMarkers();
          	
		}

	}
	 public void endElement(String uri, String localName, String qName) throws SAXException {
         if (localName.equalsIgnoreCase("url")) {
         	categoryMarkersList.add(categoryMarker);
 		}
     	if (localName.equalsIgnoreCase("error")) {
     		categoryMarker.setError(tempVal);
     		categoryMarkersList.add(categoryMarker);
 		}
            
  }
}
