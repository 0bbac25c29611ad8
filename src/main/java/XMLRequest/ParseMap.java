/*
 * Parses an XML reply string with SAX into a list of MAP records, each holding a place id, a
 * category marker, a category id, and a latitude and longitude as text. A record starts at each
 * data or Error element. endElement copies the shared tempVal buffer into it as each child element
 * closes, and adds it to mapList when the data or error element ends. Callers run parse and then
 * read that same list through getParseMapList.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.MAP;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class is used to fetch all data out of map xml.
 *
 */
public class ParseMap extends DefaultHandler {

	ArrayList<MAP> mapList=new ArrayList<MAP>();
	MAP map;
	String tempVal;
	String data;
	
	
	public ParseMap(String data) {
		this.data=data;
	}
	
	
	/**
	 * Returns 1 if mapList has entries, else 0. Errors are printed and swallowed, so entries
	 * parsed before a failure still give 1.
	 */
	public byte parse() 
	{
		byte flag=0;
		InputStream is = null;
		try {
			is = new ByteArrayInputStream(data.getBytes("UTF-8"));
			
			SAXParserFactory spf = SAXParserFactory.newInstance();
			if(spf != null)
			{
				// keep external entities out of the parsed document where the parser allows it
				try{
					// A parser that rejects these features throws here; that is ignored, and
					// parsing goes on with the parser's defaults.
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}catch(Exception ex){
					
				}
				javax.xml.parsers.SAXParser sp = spf.newSAXParser();

				sp.parse(is, this);
			}
			
		} catch (Exception e) {
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}finally{
			if(is != null){
				try{
					// Closing cannot change the result, so a failure here is ignored.
					is.close();
				}catch(Exception ex){
					
				}
				
			}
		}
       
		if(mapList != null && mapList.size() >0)
		{
			flag = 1;
		}
		return flag;
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// Text is appended because SAX may hand over one text node in several pieces.
		tempVal += new String(ch, start, length);
	}
	
	public ArrayList<MAP> getParseMapList() {
		return mapList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// tempVal is reset at each start, so a closing leaf element sees only its own text.
		tempVal = "";	
		if (localName.equalsIgnoreCase("data")) {
			map = new MAP();
		}
		if (localName.equalsIgnoreCase("Error")) {
			map = new MAP();
		}
	}

	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if (localName.equalsIgnoreCase("data")) {
			mapList.add(map);
		}else if (localName.equalsIgnoreCase("placeid")) {
			map.setPlaceId(tempVal);
		}else if (localName.equalsIgnoreCase("categoryplacemarker")) {
			map.setCategoryPlaceMarker(tempVal);
		}else if (localName.equalsIgnoreCase("categoryid")) {
			map.setCategoryId(tempVal);
		}else if (localName.equalsIgnoreCase("latitude")) {
			map.setLatitude(tempVal);
		}else if (localName.equalsIgnoreCase("longitude")) {
			map.setLongitude(tempVal);
		}else if (localName.equalsIgnoreCase("error")) {
			map.setError(tempVal);
			mapList.add(map);
		}

	}

}
