/*
 * Turns an XML response string into a list of Spotlight objects with a SAX handler. parse() runs
 * the stored text through a SAX parser that calls back into this object. A data or error start tag
 * creates a Spotlight, child end tags fill it from the buffered text, and the closing tag adds it
 * to the list that getParsespotList() returns.
 */
package XMLRequest;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.teldavan.model.Spotlight;
import org.teldavan.utils.constants;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ParseSpotlight extends DefaultHandler {

    /**
     * Created once and never cleared, so a second parse() on the same instance appends to the
     * entries from the first run.
     */
    ArrayList<Spotlight> spotlightList = new ArrayList<Spotlight>();
    Spotlight spot;
    /**
     * Text buffer for the current element, emptied at every start tag and filled by characters().
     */
    String tempVal;
    String data;

    public ParseSpotlight(String data) {
        super();
        this.data = data;
    }

    /**
     * Returns 1 if any Spotlight was collected, else 0. Exceptions are printed and swallowed, so
     * entries added before a failure still count toward the result.
     */
    public byte parse() {
        InputStream inStream = null;
        try {
            inStream = new ByteArrayInputStream(data.getBytes("UTF-8"));
            SAXParserFactory factory = SAXParserFactory.newInstance();
            if (factory != null){
                // do not resolve external entities
                factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                SAXParser parser = factory.newSAXParser();
                parser.parse(inStream, this);
            }
        } catch (Exception e) {
            System.out.println("Exception: " + e);
            e.printStackTrace();
        }finally {
            if (inStream != null) {
                try {
                    inStream.close();
                } catch (Exception e){

                }
            }
        }

        if (spotlightList != null && spotlightList.size() > 0) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // Appends because SAX may split one text run over several calls; for example "Sp" then
        // "ot" gives "Spot".
        tempVal += new String(ch, start, length);
    }

    public ArrayList<Spotlight> getParsespotList() {
        return spotlightList;
    }

    @Override
    public void startElement(String uri, String localName, String qName,
                             Attributes attributes) throws SAXException {
        // Reset on every start tag, so an element's value is only the text after its own start
        // tag, and a parent's text before its first child is dropped.
        tempVal = "";
        if (localName.equalsIgnoreCase("data")) {
            spot = new Spotlight();
        }
        if (localName.equalsIgnoreCase("error")) {
            spot = new Spotlight();
        }
        // Fills the Spotlight created by the latest data or error start tag. For example, <title
        // id="3" type="a" offer_flag="1">Hi</title> gives id 3, type a and offer_id 1, then title
        // Hi at the end tag.
        if (localName.equalsIgnoreCase("title")) {
            spot.setId(attributes.getValue("id"));
            spot.setType(attributes.getValue("type"));
            spot.setOffer_id(attributes.getValue("offer_flag"));
            Log.v(constants.DEBUG_LOG, "id:    " + spot.getId() + " type:    " + spot.getType() + " offer_id:   " + spot.getOffer_id());
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        if (localName.equalsIgnoreCase("data")) {
            spotlightList.add(spot);
        }
        if (localName.equalsIgnoreCase("title")) {
            spot.setTitle(tempVal);
            Log.v(constants.DEBUG_LOG, " title:    " + spot.getTitle());
        }
        if (localName.equalsIgnoreCase("url")) {
            spot.setUrl(tempVal);
        }
        if (localName.equalsIgnoreCase("image")) {
            spot.setImage(tempVal);
        }
        // An error entry is listed just like a data entry, so an error-only response still makes
        // parse() return 1.
        if (localName.equalsIgnoreCase("error")) {
            spot.setError(tempVal);
            spotlightList.add(spot);
        }
    }

}
