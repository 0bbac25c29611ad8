package XMLRequest;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.Privilage;
import org.teldavan.utils.constants;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePrivilage extends DefaultHandler{
	
	
	ArrayList<Privilage> privilageList = new ArrayList<Privilage>();
	String tempVal, data;
	Privilage privilage;

	public ParsePrivilage(String data){
		this.data=data;
	}
	//function for parsing XML
		public byte parse(){
			
			InputStream inputStream = null;
			
			try {
				// The reply is read as UTF-8, as Response decodes it. A null data makes parse return 0.
				inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
				SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
				if (saxParserFactory != null) {
					SAXParser saxParser = saxParserFactory.newSAXParser();
					try {
						// If the parser rejects these features, the exception is ignored.
						saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception e) {
						// parser does not support turning these features off
					}
					saxParser.parse(inputStream, this);
				}

			} catch (Exception e) {
				System.out.println("Exception: " + e);
				e.printStackTrace();
			} finally {
				try {
					if (inputStream != null) {
						inputStream.close();
					}
				} catch (Exception e) {
				}
			}
			// Returns 1 for any entry, including an error entry.
			if (privilageList != null && privilageList.size() > 0) {
				return 1;
			}
			return 0;
		}
		//called with the text content of an element
		public void characters(char[] ch, int start, int length) throws SAXException {
			tempVal += new String(ch, start, length);
		}
		
		//function for returning list of custom objects
		public ArrayList<Privilage> getParsePrivilageList() {
			return privilageList;
		}
		//called at the start of each element; creates a new object for data and error elements
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Cleared so that an empty element stores "".
			tempVal = "";
			if (localName.equalsIgnoreCase("data")) {
				privilage = new Privilage();
			}
			if (localName.equalsIgnoreCase("place")) {
				// place and offer must open after data. Otherwise privilage is null and parsing
				// stops.
				privilage.setPlaceId(attributes.getValue("placeid"));
				Log.v(constants.DEBUG_LOG,"placeid:    "+attributes.getValue("placeid"));
				privilage.setImage(attributes.getValue("image"));
			}
			if (localName.equalsIgnoreCase("offer")) {
				Log.v(constants.DEBUG_LOG,"offerId:    "+attributes.getValue("offerid"));
				privilage.setOfferId(attributes.getValue("offerid"));
			}
			if (localName.equalsIgnoreCase("error")) {
				privilage = new Privilage();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equalsIgnoreCase("data")) {
				privilageList.add(privilage);
			}
			if (localName.equalsIgnoreCase("place")) {
				// The element text is stored apart from the placeid and image attributes read in
				// startElement.
				privilage.setPlace(tempVal);
			}
			if (localName.equalsIgnoreCase("offer")) {
				privilage.setOffer(tempVal);
			}
			if (localName.equalsIgnoreCase("error")) {
				privilage.setError(tempVal);
				privilageList.add(privilage);
			}

			
			
		}
}
