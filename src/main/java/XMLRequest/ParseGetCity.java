/*
 * Turns a city XML reply into two lists of GetCity objects using SAX callbacks on this handler. A
 * city element starts an object that name, cover_image, description and total_attributes fill from
 * their text, and its end adds it to getCityList. A city_details element likewise starts an object
 * filled by id, title, thumb_image and detail, added to getCityDetailList at its end. Field
 * elements always write to the most recently opened object of their kind.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.GetCity;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseGetCity extends DefaultHandler {
	String tempVal;
	ArrayList<GetCity> getCityList=new ArrayList<GetCity>();
	/**
	 * Shares the GetCity type with getCityList but holds only the objects built from city_details
	 * elements.
	 */
	ArrayList<GetCity> getCityDetailList=new ArrayList<GetCity>();
	
	String data;
	GetCity getCity;
	GetCity getCityDetail;

	public ParseGetCity(String data){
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
		// Only getCityList decides the result: a reply with city_details but no city element
		// returns 0 even though the detail list is filled.
		return (byte)((getCityList!= null && getCityList.size()>0)? 1:0);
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
	 public ArrayList<GetCity> getParseCityDetailList(){
	    	return getCityDetailList;
	    }

	 
	 public ArrayList<GetCity> getParseGetCityList(){
	    	return getCityList;
	    }

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";
		if (localName.equalsIgnoreCase("city")) {

			getCity = new GetCity();
			
		}
		if (localName.equalsIgnoreCase("city_details")) {
			getCityDetail = new GetCity();
		}

	}
	 public void endElement(String uri, String localName, String qName) throws SAXException {
		 if (localName.equalsIgnoreCase("city_details")) {
			 getCityDetailList.add(getCityDetail);
		}
		 
         if (localName.equalsIgnoreCase("city")) {
        	 getCityList.add(getCity);
 		}
     	// If a name element closes before any city has opened, getCity is null and the
     	// NullPointerException ends parsing. parse catches it and keeps the entries added so far.
     	if (localName.equalsIgnoreCase("name")) {
     		getCity.setName(tempVal);
 		}
     	
     	if (localName.equalsIgnoreCase("cover_image")) {
     		getCity.setCoverImage(tempVal);
 		}
     	if (localName.equalsIgnoreCase("description")) {
     		getCity.setDescription(tempVal);
 		}
     	if (localName.equalsIgnoreCase("total_attributes")) {
     		getCity.setTotal_attributes(tempVal);
 		}
     	
     	//city_details
     	if (localName.equalsIgnoreCase("id")) {
     		getCityDetail.setId(tempVal);
 		}
     	if (localName.equalsIgnoreCase("title")) {
     		getCityDetail.setTitle(tempVal);
 		}
     	if (localName.equalsIgnoreCase("thumb_image")) {
     		getCityDetail.setThumbImage(tempVal);
 		}
     	if (localName.equalsIgnoreCase("detail")) {
     		getCityDetail.setDetail(tempVal);
 		}
     	
            
  }
}
