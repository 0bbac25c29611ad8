/*
 * Turns an XML string into a list of About objects with a SAX parser, using this class as its own
 * handler. parse feeds the UTF-8 bytes of the stored text through startElement, characters and
 * endElement, which share tempVal and the current About. Each data or error element yields one
 * list entry. The list is never cleared, so a second parse call appends to the first result.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.About;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAboutUs extends DefaultHandler {
	/**
	 * Holds the text of the element being read. startElement resets it to empty and characters
	 * appends, so it gathers every chunk the parser splits one text node into.
	 */
	String tempVal;
	ArrayList<About> aboutList=new ArrayList<About>();
	String data;
	About about;

	public ParseAboutUs(String data){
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
		// Returns 1 when at least one entry was added, and an error element adds one too, so 1
		// alone does not mean a normal reply. Parse exceptions are printed and swallowed, leaving
		// whatever was added before the failure.
		return (byte)((aboutList!= null && aboutList.size()>0)? 1:0);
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
	 public ArrayList<About> getParseAboutList(){
	    	return aboutList;
	    } 

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (localName.equalsIgnoreCase("data")) {

			about = new About();
			
		}
		if (localName.equalsIgnoreCase("Error")) {
			about = new About();
          	
		}

	}
	 public void endElement(String uri, String localName, String qName) throws SAXException {
         if (localName.equalsIgnoreCase("data")) {
         	aboutList.add(about);
 		}
     	if (localName.equalsIgnoreCase("text")) {
     		about.setText(tempVal);
 		}
     	if (localName.equalsIgnoreCase("total_count")) {
     		about.setTotal_count(tempVal);
 		}
     	if (localName.equalsIgnoreCase("error")) {
     		about.setError(tempVal);
     		aboutList.add(about);
 		}
            
  }
}
