package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.UserRegistration;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseRegister extends DefaultHandler{
	
	
	ArrayList<UserRegistration> userRegisterList = new ArrayList<UserRegistration>();
	String tempVal, data;
	UserRegistration userRegistration;

	public ParseRegister(String data){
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
			// An error reply also gives 1. Read success, userid or error on the entry to tell the
			// outcome.
			if (userRegisterList != null && userRegisterList.size() > 0) {
				return 1;
			}
			return 0;
		}
		//called with the text content of an element
		public void characters(char[] ch, int start, int length) throws SAXException {
			tempVal += new String(ch, start, length);
		}
		
		//function for returning list of custom objects
		public ArrayList<UserRegistration> getParseUserRegistrationList() {
			return userRegisterList;
		}
		//called at the start of each element; creates a new object for data and error elements
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Cleared so that an empty element stores "".
			tempVal = "";
			if (localName.equalsIgnoreCase("data")) {
				userRegistration = new UserRegistration();
			}
			if (localName.equalsIgnoreCase("error")) {
				userRegistration = new UserRegistration();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equalsIgnoreCase("data")) {
				userRegisterList.add(userRegistration);
			}
			// success and userid must come after a data or error element opens. Otherwise
			// userRegistration is null and parsing stops.
			if (localName.equalsIgnoreCase("success")) {
				userRegistration.setSuccess(tempVal);
			}
			if (localName.equalsIgnoreCase("userid")) {
				userRegistration.setUserid(tempVal);
			}
			if (localName.equalsIgnoreCase("error")) {
				userRegistration.setError(tempVal);
				userRegisterList.add(userRegistration);
			}

		}
}
