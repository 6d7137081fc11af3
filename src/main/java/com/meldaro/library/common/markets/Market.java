package com.meldaro.library.common.markets;

import com.meldaro.library.common.R;

/**
 * Stores the app can be sold in, with their links and badges. A package name or store id is
 * appended to linkPrefix (the store app's page) and webLinkPrefix (the web page).
 */
public enum Market {

	GOOGLE_PLAY(false,
			"market://details?id=",
			"https://play.google.com/store/apps/details?id=",
			"market://search?q=pub:Example Studio",
			"https://play.google.com/store/apps/developer?id=Example+Studio",
			R.drawable.badge_googleplay),
	AMAZON(false,
			"amzn://apps/android?p=",
			"http://www.amazon.com/gp/mas/dl/android?p=",
			"amzn://apps/android?s=Example Studio",
			"http://www.amazon.com/gp/mas/dl/android?s=Example+Studio",
			R.drawable.badge_amazon),
	SAMSUNG_STORE(true,
			"samsungapps://ProductDetail/",
			"http://www.samsungapps.com/appquery/appDetail.as?appId=",
			"samsungapps://SellerDetail/example-studio",
			"http://www.samsungapps.com/appquery/sellerDetail.as?sellerId=example-studio",
			R.drawable.badge_samsung),
	/** Has no link to all apps and no badge of its own; the badge is hidden there. */
	CHINA(true,
			"market://details?id=",
			"https://play.google.com/store/apps/details?id=",
			null,
			"http://www.studio.example",
			0),
	BLACKBERRY(false,
			"appworld://content/",
			"http://appworld.blackberry.com/webstore/content/",
			"appworld://vendor/example-studio",
			"http://appworld.blackberry.com/webstore/vendor/example-studio",
			R.drawable.badge_blackberry);

	/** The full version is sold as a separate key app. */
	public final boolean usesKey;
	public final String linkPrefix;
	public final String webLinkPrefix;
	/** The store app's link to all of the studio's apps; null when there is none. */
	public final String linkToAllApps;
	/** The web page of all of the studio's apps. */
	public final String alternativeLinkToAllApps;
	/** Drawable id of the store's badge. */
	public final int badge;

	Market(boolean usesKey, String linkPrefix, String webLinkPrefix, String linkToAllApps,
			String alternativeLinkToAllApps, int badge) {
		this.usesKey = usesKey;
		this.linkPrefix = linkPrefix;
		this.webLinkPrefix = webLinkPrefix;
		this.linkToAllApps = linkToAllApps;
		this.alternativeLinkToAllApps = alternativeLinkToAllApps;
		this.badge = badge;
	}

}
