/*
 * Parses an XML reply string with SAX into two lists: keyarea records, built from keyarea_data and
 * Error elements, and location records, built from locations elements. Two current records live
 * between callbacks, keyData for area fields and keyDataLatlng for position and category fields,
 * and endElement routes each closing element to one of them by name. The categoryid element feeds
 * its attributes, read at its start, and its text, set at its end, into the current location
 * record. Call parse first, then read the lists through the two getters.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.KeyData;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class is used to fetch all data out key area xml.
 *
 */
public class ParseKeyData extends DefaultHandler {

	ArrayList<KeyData> keyDataList=new ArrayList<KeyData>();
	/**
	 * Holds the location records. parse's result ignores this list, so a reply with locations but
	 * no keyarea_data or error element returns 0.
	 */
	ArrayList<KeyData> keyDataLatLongList=new ArrayList<KeyData>();
	KeyData keyData;
	KeyData keyDataLatlng;
	String tempVal;
	String data;
	boolean flagLat=false;
	
	public ParseKeyData(String data) {
		this.data=data;
	}
	
	public  byte parse() {
		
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
			// A failure is only printed; records already added to either list stay there.
			System.out.println("Exception: " + e);
			
			e.printStackTrace();
		}finally{
			if(is != null)
			{
				try{
					is.close();
				}catch(Exception ex){
					
				}
				
			}
		}
		
		if(keyDataList != null && keyDataList.size() >0)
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

	public ArrayList<KeyData> getParseKeyLatLngDataList() {
		return keyDataLatLongList;
	}
	public ArrayList<KeyData> getParseKeyDataList() {
		return keyDataList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";	
		if (localName.equalsIgnoreCase("keyarea_data")) {
			keyData = new KeyData();
		}
		if (localName.equalsIgnoreCase("locations")) {
			keyDataLatlng= new KeyData();
		}
		if (localName.equalsIgnoreCase("categoryid")) {
			// getValue gives null for a missing attribute, and these setters act on the record
			// made by the enclosing locations element.
			keyDataLatlng.setLocationOfferFlag(attributes.getValue("loc_offer_flag"));
			keyDataLatlng.setLocationPlaceId(attributes.getValue("loc_place_id"));

		}
		
		 if (localName.equalsIgnoreCase("Error")) {
			 // An error gets its own record, so it never overwrites the last keyarea record.
			 keyData = new KeyData();
		}
	}

	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if (localName.equalsIgnoreCase("keyarea_data")) {
			keyDataList.add(keyData);
		}
		// This check is separate from the keyarea_data check; after the add, the chain below finds
		// no match for locations, so nothing else runs.
		if (localName.equalsIgnoreCase("locations")) {
			keyDataLatLongList.add(keyDataLatlng);
		}
		
		if (localName.equalsIgnoreCase("keyareaid")) {
			keyData.setKeyareaid(tempVal);
		}else if (localName.equalsIgnoreCase("title")) {
			keyData.setTitle(tempVal);
		}else if (localName.equalsIgnoreCase("description")) {
			keyData.setDescription(tempVal);
		}else if (localName.equalsIgnoreCase("coverpic")) {
			keyData.setCoverpic(tempVal);
		}else if (localName.equalsIgnoreCase("total_records")) {
			keyData.setTotalRecords(tempVal);
		}else if (localName.equalsIgnoreCase("latitude")) {
			// A latitude outside any locations element gets a record of its own; one inside keeps
			// what its locations record already holds, such as the categoryid attributes.
			if(keyDataLatlng==null)
			{
				keyDataLatlng= new KeyData();
				flagLat=true;
				keyDataLatlng.setLatitude(tempVal);
				
			}else
			{
				keyDataLatlng.setLatitude(tempVal);
			}
		}else if (localName.equalsIgnoreCase("longitude")) {
			// Longitude and the category fields below go to the current location record, which
			// stays the same object until the next locations start.
			keyDataLatlng.setLongitude(tempVal);
		}else if (localName.equalsIgnoreCase("categoryid")) {
			keyDataLatlng.setCategoryid(tempVal);
		}else if (localName.equalsIgnoreCase("categoryname")) {
			keyDataLatlng.setCategoryname(tempVal);
		}else if (localName.equalsIgnoreCase("categoryplacemarker")) {
			keyDataLatlng.setCategoryplacemarker(tempVal);
		}else if (localName.equalsIgnoreCase("error")) {
			// The error record joins keyDataList, so an error reply makes parse return 1.
			keyData.setError(tempVal);
			keyDataList.add(keyData);
		}

	}

}
