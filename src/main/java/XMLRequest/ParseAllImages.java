/*
 * Collects image URLs from an XML reply into ALL_IMAGES objects through SAX callbacks on this
 * handler. Each url element's image attribute is read when the element opens, and the object is
 * appended when it closes, so the element's text is not used. An error element instead stores its
 * text as the error and is appended too. parse drives the callbacks and reports whether anything
 * was collected.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.ALL_IMAGES;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseAllImages extends DefaultHandler {
	String tempVal;
	ArrayList<ALL_IMAGES> allImageList=new ArrayList<ALL_IMAGES>();
	String data;
	ALL_IMAGES allImages;

	public ParseAllImages(String data){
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
		// Yields 1 for any non-empty list, error entries included, and 0 when the input failed to
		// parse before any entry was added.
		return (byte)((allImageList!= null && allImageList.size()>0)? 1:0);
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
	 public ArrayList<ALL_IMAGES> getParseALL_IMAGESList(){
	    	return allImageList;
	    } 

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (localName.equalsIgnoreCase("url")) {

			allImages = new ALL_IMAGES();
			// Attributes.getValue returns null when image is absent, so the entry is still added,
			// with a null URL.
			allImages.setUrl(attributes.getValue("image"));
			
		}
		if (localName.equalsIgnoreCase("error")) {
			allImages = new ALL_IMAGES();
          	
		}

	}
	 public void endElement(String uri, String localName, String qName) throws SAXException {
         
         if (localName.equalsIgnoreCase("url")) {
         	allImageList.add(allImages);
 		}
     	if (localName.equalsIgnoreCase("error")) {
     		allImages.setError(tempVal);
     		allImageList.add(allImages);
 		}
            
  }
}
