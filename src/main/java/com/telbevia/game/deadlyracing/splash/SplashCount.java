/*
 * Reports splash-screen ad statistics over HTTP GET. countExmet sends an impression report and
 * then the third-party impression URLs. countClick sends a signed click report, then the
 * third-party click URLs and, when the server-to-server fields are present, a signed s2s click.
 * Each stage has its own exception handling, so a failure is logged and the following stages still
 * run. Every request is fired inside a log statement's string concatenation, and its status code
 * is only logged, never returned.
 */
package com.telbevia.game.deadlyracing.splash;

import android.content.Context;
import android.text.TextUtils;

import com.telbevia.game.deadlyracing.controller.CountryCodeHelper;
import com.telbevia.game.deadlyracing.controller.DeadlyracingNetWorkHelper;
import com.telbevia.game.deadlyracing.controller.count.AdsCount;
import com.telbevia.game.deadlyracing.encryption.MD5;
import com.telbevia.game.deadlyracing.util.DeadlyracingRequestDomain;
import com.telbevia.game.deadlyracing.util.DeadlyracingUtilTool;
import com.telbevia.game.deadlyracing.util.GetUserInfo;
import com.telbevia.game.deadlyracing.util.L;

import java.util.HashMap;
import java.util.List;

/**
 * 开机画面统计类
 * 
 *
 */
public final class SplashCount{
	
	/**
	 * 上传第三方imp 
	 */
	private static void  sendThirdImp(AdsCount adscount){
		// A null list sends nothing, and an exception from one URL ends the loop, so the remaining
		// URLs in the list are skipped.
		try {
			List<String> urls = adscount.getImpList();
			if (urls != null) {
				L.i("AdsMOGO SDK", "sendThirdImp imp start size:"+ urls.size());
				// URLs are requested one after another in list order.
				for (int i = 0; i < urls.size(); i++) {
					String url = urls.get(i);
					L.i("AdsMOGO SDK", "sendThirdImp imp url:" + url
							+ " finish code:"
							+ new DeadlyracingNetWorkHelper().getStatusCodeByGetType(url));
				}
			}
		} catch (Exception ex) {
			L.e("AdsMOGO SDK", "sendThirdImp e:"+ ex.getMessage());
		}
	}
	
	/**
	 * 上传第三方click
	 */
	private static void sendThirdClick(AdsCount adscount){
		// Follows the same pattern as sendThirdImp over the click list: null sends nothing, and
		// the first exception abandons the rest.
		try {
			List<String> urls = adscount.getClickList();
			if (urls != null) {
				L.i("AdsMOGO SDK", "sendThirdClick click start size:"+ urls.size());
				for (int i = 0; i < urls.size(); i++) {
					String url = urls.get(i);
					L.i("AdsMOGO SDK", "sendThirdClick click url:" + url
							+ " finish code:"
							+ new DeadlyracingNetWorkHelper().getStatusCodeByGetType(url));
				}
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "sendThirdClick e:"+ e.getMessage());
		}
	}
	
	/**
	 * 上传exmet
	 * @param adscount
	 * @param context
	 */
	public final void countExmet(AdsCount adscount, Context context) {
		//客户端策略上传
		try {
			L.i("AdsMOGO SDK","DeadlyracingSplashCount countExmet finish start");
			// The nine arguments fill the exmet template in order: appid, nid, appver 326,
			// country, type, adtype 12, download 0, favorite 0 and the device id as uuid. Unlike
			// the exrequest report, this one uses the impression host prefix.
			String url = String
					.format(DeadlyracingRequestDomain.firstImpDomain
							+ DeadlyracingRequestDomain.getSecondDomain()
							+ DeadlyracingRequestDomain.getThirdDomains().get(0)
							+ DeadlyracingRequestDomain.fourthExmetDomain, adscount.getAid(),
							adscount.getNid(), 326, CountryCodeHelper
									.getCountryCode(context), adscount.getType(), 12, 0, 0,GetUserInfo.getDeviceID(context));
			L.i("AdsMOGO SDK","DeadlyracingSplashCount countExmet finish url" + 
					url + ", code-->"
							+ new DeadlyracingNetWorkHelper()
									.getStatusCodeByGetType(url));
		} catch (Exception e) {
			L.d("AdsMOGO SDK","DeadlyracingSplashCount countExmet e :" + e.getMessage());
		}
		
		//第三方统计上传
		sendThirdImp(adscount);
	}
	
	/**
	 * click统计
	 * @param adscount
	 * @param context
	 */
	public final void countClick(AdsCount adscount, Context context) {
		//客户端统计上传
		try {
			L.i("AdsMOGO SDK","DeadlyracingSplashCount countClick finish start");
			// The nine placeholders take aid, country, nid, type, 12, "0", the action tag (or "0"
			// when it is null or empty), "?" and the device id. The "?" fills the slot just before
			// uuid= and so starts the query string; for example, tag "x" gives a path ending in
			// /12/0/x?uuid= followed by the id.
			String url = String
					.format(DeadlyracingRequestDomain.firstImpDomain
							+ DeadlyracingRequestDomain.getSecondDomain()
							+ DeadlyracingRequestDomain.getThirdDomain()
							+ DeadlyracingRequestDomain.urlClick, adscount.getAid(), CountryCodeHelper
									.getCountryCode(context), adscount.getNid(), adscount.getType(), 12, "0",
							TextUtils.isEmpty(adscount.getActionTag()) ? "0" : adscount.getActionTag(),"?",GetUserInfo.getDeviceID(context)); 
			
			//请求签名
			String es = DeadlyracingUtilTool.convertToHex((CountryCodeHelper.getCountryCode(context)+adscount.getAid()+adscount.getNid()
					+adscount.getType()+"12"+GetUserInfo.getDeviceID(context)).toLowerCase() + "YOUR_SIGNATURE_KEY");
			// The signature in es concatenates country, aid, nid, type, "12" and the device id,
			// lowercases the result, then appends the key constant (so its case is kept) and
			// hex-converts the whole. It is passed to the network helper in this map under the key
			// "c".
			HashMap< String,String> hmSubmit = new HashMap<String,String>();
			hmSubmit.put("c", es);
				
			L.i("AdsMOGO SDK","DeadlyracingSplashCount countClick finish url" + 
					url
							+ ", code-->"
							+ new DeadlyracingNetWorkHelper()
									.getStatusCodeByGetType(url,hmSubmit));
		} catch (Exception e) {
			L.d("AdsMOGO SDK","DeadlyracingSplashCount countClick e :" + e.getMessage());
		}
		
		//第三方统计上传
		sendThirdClick(adscount);
		
		//s2sclick点击
		try {
			// The s2s click is sent only when sid, key and type are all non-null; macid is not
			// checked, and a null one enters the signature as the text "null".
			if (adscount.getS2sSid() != null && adscount.getS2sKey() != null
					&& adscount.getS2sType() != null) {
				// The six placeholders are filled as follows: the second-level label and a
				// randomly picked top-level domain form the host, then 326, aid, sid and s2s type
				// form the path.
				String url = String.format(DeadlyracingRequestDomain.s2sClickUrl,
						DeadlyracingRequestDomain.getSecondDomain(),
						DeadlyracingRequestDomain.getThirdDomain(), 326,
						adscount.getAid(), adscount.getS2sSid(), adscount
								.getS2sType());
				L.v("AdsMOGO SDK", "s2s click url:" + url);
				HashMap<String, String> hm = new HashMap<String, String>();
				hm.put("AuthKey", "mogo_sdk");
				// The Signature value is the MD5 of "326", aid, s2s type, sid, key and macid
				// concatenated in that order; changing the order or the fields changes the digest.
				hm.put("Signature", MD5.MD5Encode("326" + adscount.getAid()
						+ adscount.getS2sType() + adscount.getS2sSid()
						+ adscount.getS2sKey() + adscount.getMacid()));
				L.v("AdsMOGO SDK", "s2s send StatusCode:"
						+ new DeadlyracingNetWorkHelper().getStatusCodeByGetType(url, hm));
			}
		} catch (Exception e) {
			L.e("AdsMOGO SDK", "sendS2sClick e:" + e.getMessage());
		}
	}
}
