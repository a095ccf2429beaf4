/*
 * Sends a one-off request-count report for the splash screen on whatever thread runs it. run()
 * takes a clone() of the core's ad count and builds a GET URL from four parts: the request host
 * prefix, the current second-level label, the first top-level domain and the exrequest query
 * template. It then issues the request through the network helper. The status code is only logged,
 * and any exception, including a format mismatch, is logged at debug level and swallowed.
 */
package com.telbevia.game.deadlyracing.splash;

import android.content.Context;

import com.telbevia.game.deadlyracing.controller.CountryCodeHelper;
import com.telbevia.game.deadlyracing.controller.DeadlyracingNetWorkHelper;
import com.telbevia.game.deadlyracing.controller.count.AdsCount;
import com.telbevia.game.deadlyracing.util.DeadlyracingRequestDomain;
import com.telbevia.game.deadlyracing.util.L;

final class CountExrequestTask implements Runnable {
    private DeadlyracingSplashCore core;
    private Context context;

    CountExrequestTask(final DeadlyracingSplashCore core,
		    final Context context ) {
	this.core = core;
	this.context = context;
    }

    @Override
    public final void run() {
	// The snapshot is taken once, before the try, so every field placed in the URL comes from the
	// same cloned object.
	AdsCount adscount = core.adsCount.clone();

	try {
	    L.i("AdsMOGO SDK", "DeadlyracingSplashCount countExrequest finish start");

	    // The eight arguments fill the template's eight placeholders in order: appid, nid, appver
	    // (326), country, type, adtype (12), download (0) and favorite (0).
	    String url = String.format( DeadlyracingRequestDomain.firstReqDomain 
		    + DeadlyracingRequestDomain.getSecondDomain()
		    + DeadlyracingRequestDomain.getThirdDomains().get(0) 
		    + DeadlyracingRequestDomain.fourthExrequestDomain,
		    adscount.getAid(), adscount.getNid(), 326,
		    CountryCodeHelper.getCountryCode(context),
		    adscount.getType(), 12, 0, 0);

	    // The GET request is made inside this log call's string concatenation, so removing the log
	    // line also removes the request.
	    L.i("AdsMOGO SDK", "DeadlyracingSplashCount countExrequest finish url" + url + ", code-->" + new DeadlyracingNetWorkHelper().getStatusCodeByGetType(url));
	} catch (Exception exception) {
	    L.d("AdsMOGO SDK", "DeadlyracingSplashCount countExrequest e :" + exception.getMessage());
	}
    }
}
