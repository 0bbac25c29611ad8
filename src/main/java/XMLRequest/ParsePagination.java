/*
 * Turns an XML reply string into a list of Pagination records using SAX, with the class itself as
 * the handler. parse feeds the stored string to the parser, which calls startElement, characters
 * and endElement in document order. startElement clears the shared text buffer and opens a new
 * record for data or error, characters appends text, and endElement copies the buffer into a field
 * or adds the record to the list. Construct with the reply, call parse, then read
 * getParsePaginationList.
 */
package XMLRequest;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.Pagination;
import org.teldavan.utils.constants;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePagination extends DefaultHandler{
	
	
	/**
	 * Filled only when data and error elements close, and never cleared, so a second parse on one
	 * instance appends to the first result.
	 */
	ArrayList<Pagination> paginationList = new ArrayList<Pagination>();
	/**
	 * tempVal holds only the text seen since the latest start tag, so each field receives its own
	 * leaf text.
	 */
	String tempVal, data;
	/**
	 * Null until the first data or error element opens; a field element before that throws
	 * NullPointerException, which ends parsing and is caught in parse.
	 */
	Pagination pagination;

	public ParsePagination(String data){
		this.data=data;
	}
	//function for parsing XML
		public byte parse(){
			
			InputStream inputStream = null;
			
			try {
				// The reply is read as UTF-8, as Response decodes it. A null data throws here, and parse
				// then returns 0.
				inputStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
				SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
				if (saxParserFactory != null) {
					SAXParser saxParser = saxParserFactory.newSAXParser();
					try {
						saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
						saxParser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
					} catch (Exception e) {
						// parser does not support turning these features off
					}
					saxParser.parse(inputStream, this);
				}

			} catch (Exception e) {
				// A failure keeps whatever records were already added, and the result below
				// reflects them.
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
			// A reply holding only an error element still gives one record and returns 1, so
			// callers must check that record's error field.
			if (paginationList != null && paginationList.size() > 0) {
				return 1;
			}
			return 0;
		}
		//called with the text content of an element
		public void characters(char[] ch, int start, int length) throws SAXException {
			// The parser may split one text node over several calls, so chunks are concatenated
			// rather than assigned.
			tempVal += new String(ch, start, length);
		}
		
		//function for returning list of custom objects
		public ArrayList<Pagination> getParsePaginationList() {
			return paginationList;
		}
		//called at the start of each element; creates a new object for data and error elements
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			tempVal = "";
			if (localName.equalsIgnoreCase("data")) {
				pagination = new Pagination();
			}
			if (localName.equalsIgnoreCase("placeid")) {
				// The attribute is read at the start tag, before the element's text arrives; an
				// absent attribute gives null.
				pagination.setOfferId(attributes.getValue("offer_flag"));
				Log.v(constants.DEBUG_LOG,"offer flag is:    "+pagination.getOfferId());
			}
			if (localName.equalsIgnoreCase("Error")) {
				pagination = new Pagination();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equalsIgnoreCase("data")) {
				// The record is added when data closes, after its child fields have been set.
				paginationList.add(pagination);
			}
			if (localName.equalsIgnoreCase("placeid")) {
				pagination.setPlaceid(tempVal);
			}
			if (localName.equalsIgnoreCase("categoryplacemarker")) {
				pagination.setCategoryplacemarker(tempVal);
			}
			if (localName.equalsIgnoreCase("short_description")) {
				pagination.setShort_description(tempVal);
			}
			if (localName.equalsIgnoreCase("thumbfilepath")) {
				pagination.setThumbfilepath(tempVal);
			}
			
			if (localName.equalsIgnoreCase("category_name")) {
				pagination.setCategory_name(tempVal);
			}
			if (localName.equalsIgnoreCase("category_id")) {
				pagination.setCategory_id(tempVal);
			}
			if (localName.equalsIgnoreCase("favouritecount")) {
				pagination.setFavouritecount(tempVal);
			}
			if (localName.equalsIgnoreCase("place_name")) {
				pagination.setPlace_name(tempVal);
			}
			if (localName.equalsIgnoreCase("place_description")) {
				pagination.setPlace_description(tempVal);
			}
			if (localName.equalsIgnoreCase("latitude")) {
				pagination.setLatitude(tempVal);
			}
			if (localName.equalsIgnoreCase("longitude")) {
				pagination.setLongitude(tempVal);
			}
			if (localName.equalsIgnoreCase("error")) {
				pagination.setError(tempVal);
				paginationList.add(pagination);
			}
			
			
		}
}
