/*
 * A central table of URL parts for server requests. A URL is built by concatenating a
 * scheme-and-host prefix, the second-level label from getSecondDomain, a top-level domain and a
 * path template whose %s placeholders the caller fills with String.format. The static initializer
 * turns on test mode when a marker file exists on external storage. Test mode swaps the
 * second-level label and narrows the top-level domains to one entry. isTestModel is public and
 * mutable, so a later assignment changes every URL built afterwards.
 */
package com.telbevia.game.deadlyracing.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class DeadlyracingRequestDomain {
	
	public static boolean isTestModel = false;  //默认false，外网模式
	
	static {
		//是否在sdcard建立文件
		try {
			File file = new File("/sdcard/Mogo/test.mogo");
			if (file.exists()) {
				isTestModel = true;
			} else {
				isTestModel = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 
	 * 二级域名：测试模式为 himogo.，否则为 adsmogo.
	 */
	public static String getSecondDomain() {
		
		String domain = "";
		// The flag is read on every call, so a change to isTestModel takes effect on the very next
		// URL.
		if (isTestModel) {
			domain = DeadlyracingRequestDomain.secondTestDomain;
		} else {
			domain = DeadlyracingRequestDomain.secondDomain;
		}
		return domain;
	}
	
	public final static String secondTestDomain = "himogo.";
	public final static String secondDomain	= "adsmogo.";
	
	/**
	 * 顶级域名列表
	 */
	public final static ArrayList thirdDomains = new DomainList(new String[]{
		"com",
		"org",
		"mobi",
		"net",
	});
	
	public static ArrayList getThirdDomains() {
		
		ArrayList domains;
		// In test mode a new one-element list is built on each call, so callers get different list
		// objects; otherwise the shared static list is returned.
		if (isTestModel) {
			domains = new DomainList(
					new String[]{"com"});
		} else {
			domains = DeadlyracingRequestDomain.thirdDomains;
		}
		return domains;
	}
	
    /** 
	 *  顶级域名 随机选取各请求目的域名
	 *  
	 */
	public static String getThirdDomain() {
		// The index is the absolute random int modulo the list size; for example, 10 % 4 = 2
		// selects the third domain.
		int index = Math.abs(new Random().nextInt());
		index = index % getThirdDomains().size();
		String domain = (String) getThirdDomains().get(index);
		
		return domain;
	}
	/**
	 * 1级    域名
	 */
	public final static String firstCfgDomain = "http://cfg.";
	/**
	 * Each host prefix includes the scheme and ends with a dot, so the second-level label can be
	 * appended directly.
	 */
	public final static String firstReqDomain = "http://req.";
	public final static String firstImpDomain = "http://imp.";
	public final static String firstClkDomain = "http://clk.";
	public final static String firstCusDomain = "http://cus.";
	public final static String firstBlkDomain = "http://blk.";
	public final static String firstFullUrlDomain = "http://ins.";
	
	/**
	 *  2级域名 子版本
	 */
	public static String urlConfig = "/cf/%s/%s/%s/%s";
	/**
	 * Unlike the final constants below, these templates are non-final public statics, so any class
	 * can replace a path at runtime.
	 */
	public static String urlStat = "/stat/326/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlUpdate = "/avr/%s/%s/%s/%s/%s?ver=%s";
	public static String urlCustom = "/ad/9/326/%s/%s/%s/%s?uuid=%s";
	public static String urlCustom_defind = "/ad/9/326/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlCustom_splash = "/ad/9/326/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s";
	public static String urlExchange = "/ad/45/326/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlExchange_splash = "/ad/45/326/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s";
	public static String urlMogo = "/ad/27/326/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlPremium = "/ad/48/326/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlPremium_defind = "/ad/48/326/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlPremium_splash = "/ad/48/326/%s/%s/%s/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s";
	public static String urlRecommend = "/ad/54/326/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlRecommend_splash = "/ad/54/326/%s/%s/%s/%s/%s/%s/%s?uuid=%s&adps=%s&dr=%s";
	public static String urlRecordData = "/batch.ashx";
	/**
	 * The last %s before uuid= carries the query separator; countClick passes "?" there.
	 */
	public static String urlClick = "/clk/326/%s/%s/%s/%s/%s/%s/%s%suuid=%s";
	/**
	 * Unlike the other templates, this is a full URL: the first two placeholders take the
	 * second-level label and the top-level domain, and the rest fill the path.
	 */
	public final static String s2sClickUrl = "http://api2.%s%s/clk/%s/%s/%s/%s";
	public static String urlAction = "/act/326/%s/%s/%s/%s/%s/%s/%s?uuid=%s";
	public static String urlGetIp = "/GetIP.ashx";
	public static String urlCheckApp = "/InstalledApp.ashx?uuid=%s&pn=%s&mac=%s";
	public final static String urlAudiance = "/Audiance.ashx?aid=%s&uid=%s&vr=%s&pn=%s&uv=%s&uc=%s&nt=%s&mn=%s&os=%s&dn=%s&si=%s%s&ra=%s&cn=%s&lc=%s&ll=%s&new=%s";

	/**
	 * 3级 url接口地址
	 */
	//exrequest请求上传(不要uuid)
	public final static String fourthExrequestDomain = "/exrequest.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s";
	//exmet请求上传
	public final static String fourthExmetDomain = "/exmet.ashx?appid=%s&nid=%s&appver=%s&country=%s&type=%s&adtype=%s&download=%s&favorite=%s&uuid=%s";
	//空广告
	public final static String fourthBlankDomain = "/blank.ashx?appid=%s&nid=%s&type=%s&uuid=%s&client=2&adtype=%s&sdkver=%s&country=%s";
	//配置请求
	public final static String fourthFullReqUrl = "/ins/req";
	//chnc请求
	public final static String fourthFullChncUrl = "/ins/chnc";
	//imp地址
	public final static String fourthFullImpUrl = "/ins/imp";
	//click地址
	public final static String fourthFullClkUrl = "/ins/clk";
	//fullUrl base地址
	public final static String fifthFullUrl = "/%s/%s/%s/%s/%s/%s?mac=%s&imei=%s&androidid=%s%s";
}
