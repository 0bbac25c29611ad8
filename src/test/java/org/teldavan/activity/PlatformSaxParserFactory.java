/*
 * Delegates parser creation and features to one JDK factory, created in the field initializer; the
 * constructor's only setting is namespace awareness.
 */
package org.teldavan.activity;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

/**
 * The host's SAX parser: Android's platform parser reports local names, which the JDK's default
 * does only when namespace aware. Robolectric can't run the platform's native one.
 */
public class PlatformSaxParserFactory extends SAXParserFactory {
	/**
	 * newDefaultInstance skips the SAXParserFactory service lookup, so it can never select this
	 * class again and recurse.
	 */
	private final SAXParserFactory factory = SAXParserFactory.newDefaultInstance();

	public PlatformSaxParserFactory() {
		factory.setNamespaceAware(true);
	}

	public SAXParser newSAXParser() throws ParserConfigurationException, SAXException {
		return factory.newSAXParser();
	}

	/**
	 * Features go straight to the wrapped factory, so an unknown name throws just as it would
	 * there.
	 */
	public void setFeature(String name, boolean value)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		factory.setFeature(name, value);
	}

	public boolean getFeature(String name)
			throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException {
		return factory.getFeature(name);
	}
}
