/*
 * Loads the billing properties asset once into a shared instance and hands out each value on
 * request; the Context form must run first, since the no-argument form only returns what that form
 * built.
 */
package welteVan.billingDemo;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * Billing settings from the asset smspay_config.properties: each operator's pay codes (comma separated,
 * by pay index), its more-games address and the ads switch.
 */
public class SmsPayConfigReader {

	private static final String CONFIG_ASSET = "smspay_config.properties";

	private static SmsPayConfigReader _singleton;

	private final Properties _config = new Properties();

	private SmsPayConfigReader(Context context) {
		try {
			InputStream in = context.getAssets().open(CONFIG_ASSET);
			try {
				// A UTF-8 reader, so non-ASCII values load as written rather than as Latin-1.
				_config.load(new InputStreamReader(in, "UTF-8"));
			} finally {
				in.close();
			}
		} catch (IOException e) {
			// A missing or unreadable asset becomes an unchecked error that names the asset.
			throw new RuntimeException(CONFIG_ASSET, e);
		}
	}

	public static SmsPayConfigReader getInstance(Context context) {
		if (_singleton == null) {
			_singleton = new SmsPayConfigReader(context);
		}
		return _singleton;
	}

	/**
	 * Returns null until getInstance(Context) has been called.
	 */
	public static SmsPayConfigReader getInstance() {
		return _singleton;
	}

	public String[] getTELECOM_EGame_PayCodes() {
		// A missing key throws NullPointerException, and spaces around the commas stay in the
		// codes.
		return _config.getProperty("TELECOM_EGame_PayCodes").split(",");
	}

	public String[] getUNICOM_PayCodes() {
		return _config.getProperty("UNICOM_PayCodes").split(",");
	}

	public String getMoreGamesURL_TELECOM_EGame() {
		return _config.getProperty("MoreGamesURL_TELECOM_EGame");
	}

	public String getMoreGamesURL_UNICOM() {
		return _config.getProperty("MoreGamesURL_UNICOM");
	}

	public boolean getEnableMogoAds() {
		// Absent, or anything but true in any letter case, gives false.
		return Boolean.parseBoolean(_config.getProperty("EnableMogoAds"));
	}
}
