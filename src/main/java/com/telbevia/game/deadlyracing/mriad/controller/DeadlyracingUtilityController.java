/*
 * Bridges an ad web view's page script to device features. The constructor builds five
 * sub-controllers that share the same view and context, and exposes each one to page JavaScript.
 * This class handles calendar, call, mail, SMS, picture-saving and download requests itself, by
 * firing Android intents or starting a service. init reports the view's state, layout and
 * capability list back to the page as a single JavaScript call, and onShowFull later pushes only a
 * viewability change. Several methods just forward to the asset or display sub-controller, and
 * stopAllListeners fans out to all five.
 */
package com.telbevia.game.deadlyracing.mriad.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.net.Uri;
import android.text.TextUtils;

import com.telbevia.game.deadlyracing.controller.service.UpdateService;
import com.telbevia.game.deadlyracing.mriad.view.DeadlyracingRMWebView;
import com.telbevia.game.deadlyracing.util.L;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class DeadlyracingUtilityController extends DeadlyracingController {

    /**
     * Each sub-controller is created once in the constructor and is then shared by the forwarding
     * methods here; the shown code never reassigns them.
     */
    private DeadlyracingAssetController assetController;
    private DeadlyracingDisplayController displayController;
    private DeadlyracingLocationController locationController;
    private DeadlyracingNetworkController networkController;
    private DeadlyracingSensorController sensorController;

    public DeadlyracingUtilityController(DeadlyracingRMWebView adView, Context context) {
        super(adView, context);

        assetController = new DeadlyracingAssetController(adView, context);
        displayController = new DeadlyracingDisplayController(adView, context);
        locationController = new DeadlyracingLocationController(adView, context);
        networkController = new DeadlyracingNetworkController(adView, context);
        sensorController = new DeadlyracingSensorController(adView, context);

        // The sub-controllers must exist before these calls, because each object is handed to the
        // view and page script then reaches it through the name given beside it.
        adView.addJavascriptInterface(assetController, "ADSMOGOAssetsControllerBridge");
        adView.addJavascriptInterface(displayController, "ADSMOGODisplayControllerBridge");
        adView.addJavascriptInterface(locationController, "ADSMOGOLocationControllerBridge");
        adView.addJavascriptInterface(networkController, "ADSMOGONetworkControllerBridge");
        adView.addJavascriptInterface(sensorController, "ADSMOGOSensorControllerBridge");
    }

    public void activate(String component) {
    	L.d("AdsMOGO SDK","DeadlyracingUtilityController activate: " + component);
        // The component name is only logged; every activation makes the same onRmAndAdRead(false)
        // call on the view.
        adView.onRmAndAdRead(false);
    }

    public String copyTextFromJarIntoAssetDir(String source, String target) {
        return assetController.copyTextFromJarIntoAssetDir(source, target);
    }
    
    public void createEvent(String start,
            String end,
            String title,
            String body,
            String location) {
    	L.d("AdsMOGO SDK","DeadlyracingUtilityController createEvent: start: " + start + " end: " + end +" title: " + title + " body: " + body + " location: " + location);
    	
        try {
            Intent intent = null;
            
            // Newer platforms use ACTION_INSERT for a new calendar entry, and older ones fall back
            // to ACTION_EDIT; both carry the same event extras set below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                intent = new Intent(Intent.ACTION_INSERT);
            } else {
                intent = new Intent(Intent.ACTION_EDIT);
            }
             
            long startMillis = 0; 
            long endMillis = 0; 
            Date startDate=null;
             Date endDate=null;
            // Both times default to now. If either string fails to parse, the exception skips the
            // later assignments, so unless both parse the event opens with zero length at the
            // current moment.
            startMillis=new Date().getTime();
            endMillis=new Date().getTime();
           
            try {
            	// Expects twelve digits with no separators: four for the year, then two each for
            	// month, day, hour and minute, read in the device's default time zone.
            	SimpleDateFormat   sdf = new SimpleDateFormat("yyyyMMddHHmm"); 
            	startDate=sdf.parse(start);
            	endDate=sdf.parse(end);
            	L.e("AdsMOGO SDK",">>>>>>>>>>>>>>startDate:"+startDate);
            	GregorianCalendar  beginTime = new GregorianCalendar(); 
            	beginTime.setTime(startDate);
            	startMillis=beginTime.getTimeInMillis();
            	 GregorianCalendar endTime = new GregorianCalendar(); 
            	 endTime.setTime(endDate);
            	 endMillis=endTime.getTimeInMillis();
            } catch (Exception e) { 
            	e.printStackTrace();
            }  
           
            L.e("AdsMOGO SDK",">>>>>>>>>>>>>>startMillis:"+startMillis);
           
            intent.setType("vnd.android.cursor.item/event"); 
            intent.putExtra("dtstart", startMillis); 
            intent.putExtra("dtend", endMillis); 
            intent.putExtra("title", title); 
            intent.putExtra("eventLocation", location); 
            intent.putExtra("description", body); 

            // Any failure here, such as no activity accepting the intent, is caught below and only
            // logged.
            context.startActivity(intent);
        } catch (Exception e) {
            String message = "Error creating calendar: " + e.getMessage();
            L.e("AdsMOGO SDK","MOGORM createEvent err:"+message);
        }
    }

    public void deactivate(String component) {
    	L.d("AdsMOGO SDK","DeadlyracingUtilityController deactivate: " + component);
        // Nothing to do when deactivated
    }

    public void deleteOldAds() {
        assetController.deleteOldAds();
    }

    public void init(float scale, String screenSizeString, boolean viewable) {
        String state = "default";

        // Pixel positions are divided by the display scale and truncated to ints; for example, a
        // left edge of 301 at scale 1.5 gives 200.67, which is reported as x 200.
        int x = (int) (adView.getLeft() / scale);
        int y = (int) (adView.getTop() / scale);
        int width = (int) (adView.getWidth() / scale);
        int height = (int) (adView.getHeight() / scale);

        String isViewable = viewable ? "true" : "false";

        StringBuilder properties = new StringBuilder();
        properties.append("window.mogoview.fireChangeEvent({ ");
        properties.append("state: '").append(state).append("'");
        // The network value is quoted as a JavaScript string, but size, maxSize, screenSize and
        // orientation are inserted exactly as the display controller returns them, so those
        // getters must yield valid JavaScript literals.
        properties.append(", network: '").append(networkController.getNetwork()).append("'");
        properties.append(", size: ").append(displayController.getSize());
        properties.append(", maxSize: ").append(displayController.getMaxSize());
        properties.append(", screenSize: ").append(displayController.getScreenSize());
        properties.append(", defaultPosition: { x:").append(x).append(", y: ").append(y);
        properties.append(", width: ").append(width).append(", height: ").append(height).append(" }");
        properties.append(", orientation:").append(displayController.getOrientation());
        properties.append(",viewable: ").append(isViewable);
        properties.append(",placementType: '").append(screenSizeString).append("'");
        // This trailing comma leads straight into the supports array that is appended last.
        properties.append(",");
        String supportList = "supports: [ 'level-1', 'level-2', 'screen', 'orientation', 'network'";

        // determine if we have location permission
        boolean hasLocationPermission = false;
        // 'location' is advertised only when the location controller allows it and the app also
        // holds coarse or fine location permission.
        if (locationController.allowLocationServices() &&
                (context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                 context.checkCallingOrSelfPermission(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            hasLocationPermission = true;
        }

        if (hasLocationPermission) {
            supportList += ", 'location'";
        }

        // determine if we have SMS and PHONE capability
        Intent mailIntent = new Intent(Intent.ACTION_SEND);
        mailIntent.setType("plain/text");
        mailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"111"});
        mailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "222");
        mailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "333");
        mailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        PackageManager packageManager = context.getPackageManager();
        // SMS and phone entries depend on the device reporting telephony; every entry after this
        // is listed unconditionally.
        if (packageManager.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
            supportList += ", 'sms', 'phone','tel'";
        }
        supportList += ", 'storePicture'";
        supportList += ", 'video'";
        supportList += ", 'audio'";
        supportList += ", 'map'";
        supportList += ", 'email'";
        supportList += " ]";
        L.d("AdsMOGO SDK","DeadlyracingUtilityController getSupports: " + supportList);
        properties.append(supportList);
        // This closes the object and the call, so the page receives one statement of the form
        // fireChangeEvent({ state: 'default', ..., supports: [ ... ] }).
        properties.append(" });");
        String injection = properties.toString();
        L.d("AdsMOGO SDK","DeadlyracingUtilityController init: injection: " + injection);
        adView.injectJavaScript(injection);
    }

    public void makeCall(String phoneNumberString) {
    	L.d("AdsMOGO SDK","DeadlyracingUtilityController makeCall: number: " + phoneNumberString);

        // Null or empty input raises an error to the page. Any other string is appended to "tel:"
        // unchanged and opened with ACTION_VIEW.
        String formattedNumber = TextUtils.isEmpty(phoneNumberString) ? null : phoneNumberString;
        if (formattedNumber == null) {
            adView.raiseError("Bad Phone Number", "makeCall");
        } else {
            String uri = "tel:" + phoneNumberString;
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
            // The new-task flag lets startActivity run from a context that is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
    
    public void monitorDownloadInstallRun(String pkg, String mogolink, String dURL,String iURL,String rURL) {
           // && binds tighter than ||, so the request is dropped when pkg or mogolink is empty, or
           // when all three URLs are empty; one non-empty URL is enough.
           if(TextUtils.isEmpty(pkg)||TextUtils.isEmpty(mogolink)||TextUtils.isEmpty(dURL)&&TextUtils.isEmpty(iURL)&&TextUtils.isEmpty(rURL))
           {
        	   return;
           }
           try{
           // All inputs travel to the service as extras under fixed keys, with the title fixed to
           // "APK"; any failure to start the service is swallowed.
           Intent intent=new Intent(context, UpdateService.class);
           String title="APK";
           intent.putExtra("mogo_title", title);
           intent.putExtra("mogo_link",mogolink);
           intent.putExtra("durl",dURL);
           intent.putExtra("iurl",iURL);
           intent.putExtra("rurl",rURL);
           intent.putExtra("pkg",pkg);
           context.startService(intent);
           }catch (Exception e) {
        	
		}
    }

    public void onShowFull() {
        // Sends only the viewable flag, whereas init sends the full property set.
        String injection = "window.mogoview.fireChangeEvent({ viewable: true});";
        L.d("AdsMOGO SDK","DeadlyracingUtilityController onShowFull: injection: " + injection);
        adView.injectJavaScript(injection);
    }

    public void sendMail(String recipient, String subject, String body) {
    	L.d("AdsMOGO SDK","DeadlyracingUtilityController sendMail: recipient: " + recipient + " subject: " + subject + " body: " + body);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");

        // The single recipient is wrapped in a one-element address array, since the address extra
        // takes an array.
        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{recipient});
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void sendSMS(String recipient, String body) {
    	L.d("AdsMOGO SDK","DeadlyracingUtilityController sendSMS: recipient: " + recipient + " body: " + body);

        Intent sendIntent = new Intent(Intent.ACTION_VIEW);

      // The recipient and text go in as extras, not in an sms: URI, paired with the messaging MIME
      // type set below.
      sendIntent.putExtra("address"  , recipient);
      sendIntent.putExtra("sms_body"  , body);
      sendIntent.setType("vnd.android-dir/mms-sms");
      sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

      context.startActivity(sendIntent);
    }

    public void setMaxSize(int width, int height) {
        displayController.setMaxSize(width, height);
    }

    public void showAlert(String message) {

        // Shows nothing to the user; the message is only written to the error log.
        L.e("AdsMOGO SDK", "DeadlyracingUtilityController showAlert" + message);
    }

    @Override
    public void stopAllListeners() {
        // One try covers all five calls, so an exception from an earlier controller skips the
        // later ones and is silently dropped.
        try {
            assetController.stopAllListeners();
            displayController.stopAllListeners();
            locationController.stopAllListeners();
            networkController.stopAllListeners();
            sensorController.stopAllListeners();
        } catch (Exception e) {
        }
    }
   public void  storePicture(String url) {
       // The lock guards only creating and starting the thread. The download and save run on the
       // new thread, so this returns at once, and concurrent calls each get their own thread.
       synchronized (this) {
           Thread thread = new StorePictureThread(this, url);
           thread.setName("[JavascriptInterface] storePicture");
           thread.start();
       }
   }
}
