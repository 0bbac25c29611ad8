package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.GuideData;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class is used to fetch all data out guided tour from xml file
 *
 */
public class ParseGuideData extends DefaultHandler {

	ArrayList<GuideData> guideDataList = new ArrayList<GuideData>();
	GuideData guideData;
	String tempVal;
	String data;
	
	public ParseGuideData(String data) {
		this.data = data;
	}
	
	/**
	 * Returns 1 when at least one record was collected, else 0. Parse errors are only printed, so
	 * records read before a failure still count and give 1.
	 */
	public byte parse() {
		
		byte flag=0;
		InputStream is = null;
		// The bytes are UTF-8, as Response decodes the reply. A null data string fails here and the method
		// returns 0.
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
				// An unsupported feature is ignored and parsing goes on with the parser's
				// defaults.
				javax.xml.parsers.SAXParser sp = spf.newSAXParser();
				sp.parse(is, this);
			}
			
		} catch (Exception e) {
			System.out.println("Exception: " + e);
			e.printStackTrace();
		}finally{
			if(is != null){
				try{
					is.close();
				}catch(Exception ex){
					
				}
			}
		}
        
		if(guideDataList != null && guideDataList.size() >0)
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

	public ArrayList<GuideData> getParseGuideDataList() { 
		return guideDataList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		// Reset so that an element with no text stores "".
		tempVal = "";	
		if (localName.equalsIgnoreCase("guide_data")) {
			guideData = new GuideData();
		}
		
		 if (localName.equalsIgnoreCase("Error")) {
			 // An error gets its own record, so a reply with no guide_data still carries its message.
			 guideData = new GuideData();
		}
	}

	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if (localName.equalsIgnoreCase("guide_data")) {
			guideDataList.add(guideData);
		}else if (localName.equalsIgnoreCase("guideid")) {
			guideData.setGuideid(tempVal);
		}else if (localName.equalsIgnoreCase("title")) {
			guideData.setTitle(tempVal);
		}else if (localName.equalsIgnoreCase("description")) {
			guideData.setDescription(tempVal);
		}else if (localName.equalsIgnoreCase("coverpic")) {
			guideData.setCoverpic(tempVal);
		}else if (localName.equalsIgnoreCase("total_records")) {
			guideData.setTotal_records(tempVal);
		}else if (localName.equalsIgnoreCase("error")) {
			// The error record is added, so the flag becomes 1.
			guideData.setError(tempVal);
			guideDataList.add(guideData);
		}

	}

}
