/*
 * Holds public profile URLs for social networks as constants; the private constructor keeps the
 * class from being instantiated.
 */
package com.meldaro.library.common.markets;

/**
 * Misc links
 */
public final class Links {

	public static final String TWITTER_LINK = "http://www.twitter.com/sampledev"; 
	public static final String GPLUS_LINK = "http://plus.google.com/100000000000000000000";
	public static final String FACEBOOK_LINK = "http://www.facebook.com/sampledev";
	public static final String VKONTAKTE_LINK = "http://vkontakte.ru/sampledev";
	
	private Links() {}

}
