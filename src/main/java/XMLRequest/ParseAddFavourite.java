/*
 * Reads an add-favourite XML reply into AddFav objects, acting as the SAX handler for its own
 * parse call. The element callbacks share tempVal and the current AddFav. A data or error start
 * creates the object, and the success and favouritecount ends fill it from the collected text. A
 * data or error end appends it to favList.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.AddFav;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAddFavourite extends DefaultHandler {
	String tempVal;
	ArrayList<AddFav> favList=new ArrayList<AddFav>();
	String data;
	AddFav addFav;

	public ParseAddFavourite(String data){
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
		// 1 only means favList is non-empty, and an error reply also adds an entry, so an error
		// reply produces 1 as well.
		return (byte)((favList!= null && favList.size()>0)? 1:0);
	}

	// External entities are never loaded; they resolve to empty content.
	public InputSource resolveEntity(String publicId, String systemId)
			throws IOException, SAXException {
		return new InputSource(new StringReader(""));
	}

	public void characters(char[] ch, int start, int length)
			throws SAXException {
		// Appends rather than assigns because a SAX parser may deliver one text node over several
		// calls; startElement clears it first.
		tempVal += new String(ch, start, length);
	}
	 public ArrayList<AddFav> getParseAddFavouriteList(){
	    	return favList;
	    } 

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (localName.equalsIgnoreCase("data")) {

			addFav = new AddFav();
			
		}
		if (localName.equalsIgnoreCase("Error")) {
			addFav = new AddFav();
          	
		}

	}
	 public void endElement(String uri, String localName, String qName) throws SAXException {
         if (localName.equalsIgnoreCase("data")) {
         	favList.add(addFav);
 		}
     	// These setters assume a data or error element has opened first. Otherwise addFav is null,
     	// and the resulting exception ends parsing and is caught in parse.
     	if (localName.equalsIgnoreCase("success")) {
     		addFav.setSuccess(tempVal);
 		}
     	if (localName.equalsIgnoreCase("favouritecount")) {
     		addFav.setFavouritecount(tempVal);
 		}
     	if (localName.equalsIgnoreCase("error")) {
     		addFav.setError(tempVal);
     		favList.add(addFav);
 		}
            
  }
}
