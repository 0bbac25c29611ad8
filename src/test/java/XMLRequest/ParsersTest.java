/*
 * Robolectric tests that feed literal reply strings to the XML reply parsers and the profile JSON
 * parser, then check the beans or DataManager fields they fill. setUp calls
 * AppTestSupport.startHost before every test. The cases cover error-only replies, key-area entries
 * split into two lists, text delivered in chunks, and nested JSON names.
 */
package XMLRequest;

import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.teldavan.activity.AppTestSupport;
import org.teldavan.model.DataManager;
import org.teldavan.model.KeyData;

/**
 * Runs on the JVM with the Android framework classes simulated.
 */
@RunWith(RobolectricTestRunner.class)
public class ParsersTest {

	@Before
	public void setUp() throws Exception {
		AppTestSupport.startHost();
	}

	/**
	 * Wraps text in a minimal response/error reply; text goes in unescaped, so callers must pass
	 * no markup characters.
	 */
	private static String error(String text) {
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><error>" + text + "</error></response>";
	}

	/** The login, sign-up, password and privileges screens read the message or the entry. */
	@Test
	public void anErrorReplyGivesOneEntryWithItsMessage() {
		ParseRegister register = new ParseRegister(error("Invalid email or password"));
		// parse() gives 1 for an error-only reply too, so 1 does not mean data was found; callers
		// must check getError.
		assertEquals(1, register.parse());
		assertEquals("Invalid email or password", register.getParseUserRegistrationList().get(0).getError());
		ParsePrivilage privileges = new ParsePrivilage(error("No more records"));
		assertEquals(1, privileges.parse());
		assertEquals(1, privileges.getParsePrivilageList().size());
		assertEquals("No more records", privileges.getParsePrivilageList().get(0).getError());
		ParseGuideData guide = new ParseGuideData(error("Unknown guide"));
		assertEquals(1, guide.parse());
	}

	/** The key area screen reads its header, the error after it and each location's marker fields. */
	@Test
	public void keyAreaRecordsStayApart() {
		// The reply holds a keyarea_data header, one locations element and a trailing error, in
		// that order.
		ParseKeyData keyArea = new ParseKeyData("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response>"
				+ "<keyarea_data><keyareaid>2</keyareaid><title>Old Market</title></keyarea_data>"
				+ "<locations><categoryid loc_offer_flag=\"1\" loc_place_id=\"104\">3</categoryid><latitude>18.5</latitude>"
				+ "<longitude>-77.9</longitude></locations><error>No more records</error></response>");
		assertEquals(1, keyArea.parse());
		// The header and the trailing error each become an entry in this list, the second with a
		// null title, while locations go to a separate list.
		assertEquals(2, keyArea.getParseKeyDataList().size());
		assertEquals("Old Market", keyArea.getParseKeyDataList().get(0).getTitle());
		assertEquals(null, keyArea.getParseKeyDataList().get(1).getTitle());
		KeyData location = keyArea.getParseKeyLatLngDataList().get(0);
		// One assertion covers three values: the two attributes of categoryid and the latitude
		// element's text.
		assertEquals("104 1 18.5", location.getLocationPlaceId() + " "
				+ location.getLocationOfferFlag() + " " + location.getLatitude());
	}

	/** The parser hands text over in several chunks, at every entity and bracket. */
	@Test
	public void chunkedTextIsKeptWhole() {
		ParsePlaceDetail place = new ParsePlaceDetail("<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><data>"
				+ "<title id=\"1\">Fish &amp; Chips Hut</title><description>Cod, chips &amp; peas. [Fried]</description>"
				+ "</data></response>");
		// The equality checks fail if a handler keeps only one of the text chunks instead of
		// joining them.
		assertEquals(1, place.parse());
		assertEquals("Fish & Chips Hut", place.getParseplaceDetailList().get(0).getTitle());
		assertEquals("Cod, chips & peas. [Fried]", place.getParseplaceDetailList().get(0).getDescription());
	}

	@Test
	public void facebookProfileGoesToTheDataManager() {
		// The nested hometown and location objects supply only their name fields; the second
		// argument is passed exactly as the screens would give it.
		new ParserUserInformation().parse("{\"id\":\"100200300\",\"name\":\"Sam Rivers\",\"first_name\":\"Sam\","
				+ "\"last_name\":\"Rivers\",\"gender\":\"male\",\"email\":\"sam.rivers@teldavan.example\",\"birthday\":\"04/12/1990\","
				+ "\"hometown\":{\"name\":\"Portmore\"},\"location\":{\"name\":\"Teldavan\"}}", "no");
		// DataManager is a single shared instance, so values written here stay visible to later
		// tests in the same run.
		DataManager user = DataManager.getInstance();
		// All five values are checked in one string, so a single failure message shows every field
		// at once.
		assertEquals("100200300 Sam Rivers sam.rivers@teldavan.example Portmore Teldavan", user.getId() + " " + user.getName()
				+ " " + user.getEmail() + " " + user.getHomeTown() + " " + user.getLocation());
	}
}
