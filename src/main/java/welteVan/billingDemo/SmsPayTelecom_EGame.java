/*
 * Routes SMS billing requests to the EgamePay SDK through a lazily built singleton. initSingleton
 * must be called first: it stores the Activity, and on its first call the private constructor
 * loads the Telecom pay-code table from SmsPayConfigReader and initializes the SDK. pay looks up a
 * code by index and hands it to the SDK with the caller's listener, while exit and more-games
 * requests are handled without the SDK.
 */
package welteVan.billingDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import cn.egame.terminal.paysdk.EgamePay;

import java.util.HashMap;

public class SmsPayTelecom_EGame extends SmsPayBase {

	// Singlton instance and an "Activity Context" for Singlton
	private static SmsPayTelecom_EGame _singletonSmsPayTele;
	private static Activity _context;
		
	// Contructor
	private SmsPayTelecom_EGame() {
		
		// Runs only from initSingleton after _context is assigned, so the config reader gets the
		// Activity just passed in.
		_payCodes = SmsPayConfigReader.getInstance(_context).getTELECOM_EGame_PayCodes();
		
		EgamePay.init(_context);
	}


	/**
	 * Retrieve singleton instance.
	 */	   
    public static SmsPayTelecom_EGame getInstance() {
		
		// Returns null until initSingleton has been called.
		return _singletonSmsPayTele;
    }
    
    
	/**
	 * Initialize singleton pattern class.
	 */
	static public SmsPayTelecom_EGame initSingleton(Activity context) {
		
		_context = context;
		
		// Only the first call builds the instance, so later calls just replace the stored
		// Activity.
		if (_singletonSmsPayTele == null) 
	    {
			_singletonSmsPayTele = new SmsPayTelecom_EGame();
	    }
	    
	    return _singletonSmsPayTele;
	}	

	@Override
	public void pay(Context context, int payIndex, SmsPayFactory.SmsPayListener listener, boolean autoExit){
		
		Log.e("***** SmsPayTelecom_EGame *****", "paycode: " + getPayCode(payIndex));

	    HashMap<String, String> payParams = new HashMap<String, String>();
	    
	    // The SDK reads the pay code under the key toolsAlias.
	    payParams.put("toolsAlias", getPayCode(payIndex));
	    
	    EgamePay.pay(context, payParams, listener);

	}
		
	@Override
	public void exitGame(Context context, SmsPayFactory.SmsExitListener listener) {
	    		
	    		listener.showCustomExitingGameDialog();
	    		
	    	}
		
	@Override
	public void viewMoreGames(Context context){
		Uri uri = Uri.parse(SmsPayConfigReader.getInstance().getMoreGamesURL_TELECOM_EGame()); 		
		Intent it = new Intent(Intent.ACTION_VIEW, uri); 		
		context.startActivity(it);			
	}

	@Override
	public boolean isMusicEnabled(){
		
		return true;
	}	
		

}
