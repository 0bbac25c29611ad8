/*
 * Shared string values for the API base URL, log tag, service keys and store rating link,
 * implicitly public static final.
 */
package org.teldavan.utils;

public interface constants {
	
    String BASE_URL = "http://api.example/api/";
    
    String DEBUG_LOG = "locus";
    
    String FACEBOOK_ID = "YOUR_FACEBOOK_APP_ID";
    
    String FLURRY_KEY="YOUR_FLURRY_KEY";
    
    String RATE_US_URL="https://play.google.com/store/apps/details?id=org.teldavan.activity";
    
 
    }
