package XMLRequest;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.Privilage;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePrivilage extends DefaultHandler{
	
	
	ArrayList<Privilage> PrivilageMeList = new ArrayList<Privilage>();
	String tempVal, data;
	Privilage PrivilageMe;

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
			if (PrivilageMeList != null && PrivilageMeList.size() > 0) {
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
			return PrivilageMeList;
		}
		//called at the start of each element; creates a new object for data and error elements
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Cleared so that an empty element stores "".
			tempVal = "";
			if (localName.equalsIgnoreCase("data")) {
				PrivilageMe = new Privilage();
			}
			if (localName.equalsIgnoreCase("place")) {
				// place and offer must open after data. Otherwise PrivilageMe is null and parsing
				// stops.
				PrivilageMe.setPlaceId(attributes.getValue("placeid"));
				Log.v("locus","placeid:    "+attributes.getValue("placeid"));
				PrivilageMe.setImage(attributes.getValue("image"));
			}
			if (localName.equalsIgnoreCase("offer")) {
				Log.v("locus","offerId:    "+attributes.getValue("offerid"));
				PrivilageMe.setOfferId(attributes.getValue("offerid"));
			}
			if (localName.equalsIgnoreCase("error")) {
				PrivilageMe = new Privilage();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equalsIgnoreCase("data")) {
				PrivilageMeList.add(PrivilageMe);
			}
			if (localName.equalsIgnoreCase("place")) {
				// The element text is stored apart from the placeid and image attributes read in
				// startElement.
				PrivilageMe.setPlace(tempVal);
			}
			if (localName.equalsIgnoreCase("offer")) {
				PrivilageMe.setOffer(tempVal);
			}
			if (localName.equalsIgnoreCase("error")) {
				PrivilageMe.setError(tempVal);
				PrivilageMeList.add(PrivilageMe);
			}

			
			
		}
}
