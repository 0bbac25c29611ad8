/*
 * Turns an XML response string into a list of UserFav objects, with parse() feeding the stored
 * text to a SAX parser that calls back into this handler. A data or error start tag creates a
 * UserFav. End tags of title, categoryname, favouritecount, thumb_img and place_id copy the
 * buffered text into it. Closing data or error adds it to the list that getParseUserFavList()
 * returns.
 */
package XMLRequest;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.UserFav;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseUserFav extends DefaultHandler {
    /**
     * Created once and never cleared, so repeated parse() calls on one instance accumulate
     * entries.
     */
    ArrayList<UserFav> userFavList = new ArrayList<UserFav>();

    UserFav userFavObj;
    String tempVal;
    String data;

    public ParseUserFav(String data) {
        super();
        this.data = data;
    }

    /**
     * Returns 1 when the list holds any entry, else 0. Parse failures are only printed, and
     * entries gathered before the failure are kept.
     */
    public byte parse() {
        InputStream inStream = null;

        try {
            inStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            if (factory != null) {
                // do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = factory.newSAXParser();
                parser.parse(inStream, this);
            }
        } catch (Exception e) {
            System.out.println("Exception: " + e);
            e.printStackTrace();
        } finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e) {
                }
            }
        }
        if (userFavList != null && userFavList.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Text may arrive in several chunks per element, so each chunk is appended to the buffer
        // emptied at the last start tag.
        tempVal += new String(ch, start, length);
    }

    public ArrayList<UserFav> getParseUserFavList() {
        return userFavList;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        tempVal = "";
        if (localName.equalsIgnoreCase("data")) {
            userFavObj = new UserFav();
        }

        // place_id is read twice: its offer_flag attribute here at the start tag, and its text as
        // the place id at the end tag. For <place_id offer_flag="1">42</place_id> the object gets
        // offer id 1 and place id 42.
        if (localName.equalsIgnoreCase("place_id")) {
            userFavObj.setOfferId(attributes.getValue("offer_flag"));
        }
        // The match ignores case, so Error and error both start a fresh UserFav that the error end
        // tag fills and adds to the list.
        if (localName.equalsIgnoreCase("Error")) {
            userFavObj = new UserFav();
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equalsIgnoreCase("data")) {
            userFavList.add(userFavObj);
        }
        if (localName.equalsIgnoreCase("title")) {
            userFavObj.setTitle(tempVal);
        }
        if (localName.equalsIgnoreCase("categoryname")) {
            userFavObj.setCategoryname(tempVal);
        }
        if (localName.equalsIgnoreCase("favouritecount")) {
            userFavObj.setFavouritecount(tempVal);
        }
        if (localName.equalsIgnoreCase("thumb_img")) {
            userFavObj.setThumb_img(tempVal);
        }
        if (localName.equalsIgnoreCase("place_id")) {
            userFavObj.setPlaceId(tempVal);
        }
        if (localName.equalsIgnoreCase("error")) {
            userFavObj.setError(tempVal);
            userFavList.add(userFavObj);
        }
    }
}
