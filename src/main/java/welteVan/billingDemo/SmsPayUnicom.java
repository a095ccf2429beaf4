/*
 * Routes SMS billing requests to the Unicom SDK through a lazily built singleton. initSingleton
 * stores the Activity and, on its first call only, constructs the instance, which loads the Unicom
 * pay-code table and initializes the SDK. pay sends the code at the given index straight to the
 * SDK together with the caller's listener, while exit and more-games requests are handled without
 * the SDK.
 */
package welteVan.billingDemo;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.unicom.dcLoader.Utils;

public class SmsPayUnicom extends SmsPayBase {

	// Singlton instance and an "Activity Context" for Singlton
	private static SmsPayUnicom _singletonSmsPayUnicom;
	private static Activity _context;
		
	// Contructor
	private SmsPayUnicom(Utils.UnipayPayResultListener listener) {
		
		_payCodes = SmsPayConfigReader.getInstance(_context).getUNICOM_PayCodes();
		
		// Any exception from SDK setup is caught and dropped, so the instance is still created and
		// stored.
		try {
			Utils.getInstances().initSDK(_context,0);
		} catch (Exception e) {
			
		}

	}


	/**
	 * Retrieve singleton instance.
	 */	   
    public static SmsPayUnicom getInstance() {
		
		// Returns null until initSingleton has been called.
		return _singletonSmsPayUnicom;
    }
    
    
	/**
	 * Initialize singleton pattern class.
	 */
	static public SmsPayUnicom initSingleton(Activity context, Utils.UnipayPayResultListener listener) {
		
		_context = context;
		
		// Only the first call builds the instance, so later calls just replace the stored
		// Activity.
		if (_singletonSmsPayUnicom == null) 
	    {				
			_singletonSmsPayUnicom = new SmsPayUnicom(listener);
	    }
	    
	    return _singletonSmsPayUnicom;
	}	

	@Override
	public void pay(Context context, int payIndex, SmsPayFactory.SmsPayListener listener, boolean autoExit){
		
		Log.e("***** SmsPayUnicom *****", "paycode: " + getPayCode(payIndex));

		Utils.getInstances().pay(
				context, 
				getPayCode(payIndex), 
				listener);
	}
	
	
	@Override
	public void exitGame(Context context, SmsPayFactory.SmsExitListener listener) {
	    		
	    		// Exit is left entirely to the caller's own dialog.
	    		listener.showCustomExitingGameDialog();
				
	    	}



		@Override
	public void viewMoreGames(Context context){
		Uri uri = Uri.parse(SmsPayConfigReader.getInstance().getMoreGamesURL_UNICOM()); 		
		Intent it = new Intent(Intent.ACTION_VIEW, uri); 		
		context.startActivity(it);			
	}

	@Override
	public boolean isMusicEnabled(){
		
		return true;
	}	
				
}
