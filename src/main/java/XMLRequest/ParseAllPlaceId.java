/*
 * Builds All_IDS entries from an XML reply, using this class as the SAX handler for its own parse.
 * An id element supplies its value through the no attribute when it opens and is appended when it
 * closes. An error element's text becomes the error of a separate entry. tempVal, shared between
 * callbacks, only matters for the error case.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.All_IDS;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAllPlaceId extends DefaultHandler {
	String tempVal;
	ArrayList<All_IDS> allIdList=new ArrayList<All_IDS>();
	String data;
	All_IDS allIds;

	public ParseAllPlaceId(String data){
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
		// 0 here also covers input that fails before the first id element closes.
		return (byte)((allIdList!= null && allIdList.size()>0)? 1:0);
	}

	// External entities are never loaded; they resolve to empty content.
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		tempVal += new String(ch, start, length);
	}
	 /**
	  * Returns the list the callbacks fill, not a copy, so it is empty until parse runs and grows
	  * if parse runs again.
	  */
	 public ArrayList<All_IDS> getParseAll_IDSList(){
	    	return allIdList;
	    } 

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (localName.equalsIgnoreCase("id")) {

			allIds = new All_IDS();
			// The id value comes from the no attribute, not the element text; a missing attribute
			// gives null.
			allIds.setNo(attributes.getValue("no"));
			
		}
		if (localName.equalsIgnoreCase("error")) {
			allIds = new All_IDS();
          	
		}

	}
	 public void endElement(String uri, String localName, String qName) throws SAXException {
         if (localName.equalsIgnoreCase("id")) {
         	allIdList.add(allIds);
 		}
     	if (localName.equalsIgnoreCase("error")) {
     		allIds.setError(tempVal);
     		allIdList.add(allIds);
 		}
            
  }
}
