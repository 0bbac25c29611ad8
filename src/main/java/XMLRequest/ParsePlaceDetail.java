/*
 * Reads a place-detail XML reply with SAX into three lists: one place record per data or error
 * element, one Privilage per offerdata element and one address record per addressdata element. All
 * three share one text buffer: startElement clears it and opens records, characters appends text,
 * and endElement stores the text in whichever record the closing element's name selects. Offers
 * and addresses are not linked to the place record; only their order in the lists relates them.
 * Call parse first, then the getters.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.PlaceD;
import org.teldavan.model.Privilage;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParsePlaceDetail extends DefaultHandler{
	/**
	 * Only this list decides parse's result, so offers or addresses without a data or error
	 * element still return 0.
	 */
	ArrayList<PlaceD> placeDetailList = new ArrayList<PlaceD>();
	ArrayList<PlaceD> addressList = new ArrayList<PlaceD>();
	ArrayList<Privilage> privilageList = new ArrayList<Privilage>();
	String tempVal, data;
	/**
	 * address_place is a separate PlaceD object used only for address entries, so its fields never
	 * mix with placeDetail's.
	 */
	PlaceD placeDetail, address_place;
	Privilage privilage;

	public ParsePlaceDetail(String data){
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
			if (placeDetailList != null && placeDetailList.size() > 0) {
				return 1;
			}
			return 0;
		}
		//called with the text content of an element
		public void characters(char[] ch, int start, int length) throws SAXException {
			tempVal += new String(ch, start, length);
		}
		
		//function for returning list of custom objects
		public ArrayList<PlaceD> getParseAddressList() {
			return addressList;
		}
		public ArrayList<PlaceD> getParseplaceDetailList() {
			return placeDetailList;
		}
		
		public ArrayList<Privilage> getParsePrivilagesList() {
			return privilageList;
		}
		//called at the start of each element; creates new objects for data, offer, address and error elements
		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			// Clearing here drops whitespace between elements, so each field gets only its own
			// text.
			tempVal = "";
			if (localName.equalsIgnoreCase("data")) {
				placeDetail = new PlaceD();
			}
			if (localName.equalsIgnoreCase("title")) {
				// The title attributes are read at its start tag and need a place record already
				// opened, or placeDetail is null and parsing stops.
				placeDetail.setFav_flag(attributes.getValue("favourite_flag"));
				placeDetail.setEmail(attributes.getValue("email"));
				placeDetail.setFb_url(attributes.getValue("fb_url"));
				placeDetail.setTwitter_url(attributes.getValue("twitter_url"));
				placeDetail.setWebsite(attributes.getValue("website"));
			}
			if (localName.equalsIgnoreCase("offerdata")) {
				privilage = new Privilage();
			}
			// offer_title must sit inside offerdata, or privilage is null for the first offer and
			// parsing stops.
			if (localName.equalsIgnoreCase("offer_title")) {
				privilage.setOfferId(attributes.getValue("offerid"));
			}
			if (localName.equalsIgnoreCase("addressdata")) {
				address_place=new PlaceD();
			}
			// Only the exact name addressTitle matches here; title and address are separate cases
			// because equalsIgnoreCase compares whole names.
			if (localName.equalsIgnoreCase("addressTitle")) {
				address_place.setAddress_lat(attributes.getValue("lat"));
				address_place.setAddress_long(attributes.getValue("long"));
				address_place.setAddress_placeid(attributes.getValue("placeid"));
			}
			// An error element replaces the open place record with an empty one.
			if (localName.equalsIgnoreCase("error")) {
				placeDetail = new PlaceD();
			}
		}
		
		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			if (localName.equalsIgnoreCase("data")) {
				// Added at data's close, after its children filled it; the list holds this same
				// object, so field elements arriving before the next data still change it.
				placeDetailList.add(placeDetail);
			}
			if (localName.equalsIgnoreCase("title")) {
				placeDetail.setTitle(tempVal);
			}
			if (localName.equalsIgnoreCase("description")) {
				placeDetail.setDescription(tempVal);
			}
			if (localName.equalsIgnoreCase("coverfile_path")) {
				placeDetail.setCoverfile_path(tempVal);
			}
			if (localName.equalsIgnoreCase("generalinfo")) {
				placeDetail.setGeneralinfo(tempVal);
			}
			// address fills the place record, while addressTitle and address_phone fill the
			// separate address record.
			if (localName.equalsIgnoreCase("address")) {
				placeDetail.setAddress(tempVal);
			}
			if (localName.equalsIgnoreCase("phone")) {
				placeDetail.setPhone(tempVal);
			}
			if (localName.equalsIgnoreCase("latitude")) {
				placeDetail.setLatitude(tempVal);
			}
			if (localName.equalsIgnoreCase("longitude")) {
				placeDetail.setLongitude(tempVal);
			}
			
			if (localName.equalsIgnoreCase("categoryid")) {
				placeDetail.setCategoryid(tempVal);
			}
			if (localName.equalsIgnoreCase("categoryname")) {
				placeDetail.setCategoryname(tempVal);
			}
			if (localName.equalsIgnoreCase("categoryplacemarker")) {
				placeDetail.setCategoryplacemarker(tempVal);
			}
			if (localName.equalsIgnoreCase("favouritecount")) {
				placeDetail.setFavouritecount(tempVal);
			}
			// Each offer is appended when offerdata closes; the next offerdata opens a fresh
			// Privilage, so earlier entries are not overwritten.
			if (localName.equalsIgnoreCase("offerdata")) {
				privilageList.add(privilage);
			}
			if (localName.equalsIgnoreCase("offer_title")) {
				privilage.setTitle(tempVal);
			}
			if (localName.equalsIgnoreCase("offer_description")) {
				privilage.setDescription(tempVal);
			}
			if (localName.equalsIgnoreCase("offer_logo_file_path")) {
				privilage.setLogo_file_path(tempVal);
			}
			if (localName.equalsIgnoreCase("offer_start_date")) {
				privilage.setStart_date(tempVal);
			}
			if (localName.equalsIgnoreCase("offer_end_date")) {
				privilage.setEnd_date(tempVal);
			}
			if (localName.equalsIgnoreCase("addressTitle")) {
				address_place.setAddressTitle(tempVal);
			}
			if (localName.equalsIgnoreCase("address_phone")) {
				address_place.setAddress_phone(tempVal);
			}
			// Uses the same setter as categoryplacemarker but on the address record, so the two
			// markers stay apart.
			if (localName.equalsIgnoreCase("addCategoryplacemarker")) {
				address_place.setCategoryplacemarker(tempVal);
			}
			if (localName.equalsIgnoreCase("addressdata")) {
				addressList.add(address_place);
			}
			if (localName.equalsIgnoreCase("error")) {
				placeDetail.setError(tempVal);
				// A reply with only an error still gives one record, so parse returns 1 and
				// callers must read its error field.
				placeDetailList.add(placeDetail);
			}

			
			
		}
}
