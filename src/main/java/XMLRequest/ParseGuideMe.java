/*
 * Parses an XML reply string with SAX into a list of Guide records, one for each data element and
 * one for each Error element. The callbacks share tempVal, which startElement empties and
 * characters extends, and guideMe, the record that endElement fills as each child element closes.
 * Call parse after construction, then read the list through getParseGuideMeList.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.Guide;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 
 * This class is used to fetch all data out of guideme from xml file
 *
 */
public class ParseGuideMe extends DefaultHandler {

	/**
	 * parse never clears this list, so calling it twice adds the same records again.
	 */
	ArrayList<Guide> guideMeList = new ArrayList<Guide>();
	Guide guideMe;
	String tempVal;
	String data;
	
	public ParseGuideMe(String data) {
		this.data = data;
	}
	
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
					spf.setFeature("http://xml.org/sax/features/external-general-entities", false);
					spf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				}catch(Exception ex){
					
				}
				javax.xml.parsers.SAXParser sp = spf.newSAXParser();
				sp.parse(is, this);
			}
			
		} catch (Exception e) {
			
			// Any failure, including a null data string, is only printed; records added before it
			// remain and still give a result of 1.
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
        
		if(guideMeList != null && guideMeList.size() >0)
		{
			flag = 1;
		}
		
		return flag;
		
	}
	
	@Override
	public void characters(char[] ch, int start, int length)
	throws SAXException {
		// SAX may split one text node over several calls, so the pieces are appended.
		tempVal += new String(ch, start, length);
	}

	public ArrayList<Guide> getParseGuideMeList() {
		return guideMeList;
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {

		tempVal = "";	
		if (localName.equalsIgnoreCase("data")) {
			guideMe = new Guide();
		}
		
		 if (localName.equalsIgnoreCase("Error")) {
			 guideMe = new Guide();
		}
	}

	public void endElement(String uri, String localName, String qName)
	throws SAXException {

		if (localName.equalsIgnoreCase("data")) {
			guideMeList.add(guideMe);
		}else if (localName.equalsIgnoreCase("tite")) {
			// Only an element named tite fills the title; a title element matches no branch.
			guideMe.setTitle(tempVal);
		}else if (localName.equalsIgnoreCase("thumb_image")) {
			guideMe.setThumb_image(tempVal);
		}else if (localName.equalsIgnoreCase("categoryid")) {
			guideMe.setCategoryid(tempVal);
		}else if (localName.equalsIgnoreCase("categoryname")) {
			guideMe.setCategoryname(tempVal);
		}else if (localName.equalsIgnoreCase("error")) {
			// An error record enters the list like a data record, so an error reply also makes
			// parse return 1.
			guideMe.setError(tempVal);
			guideMeList.add(guideMe);
		}

	}

}
