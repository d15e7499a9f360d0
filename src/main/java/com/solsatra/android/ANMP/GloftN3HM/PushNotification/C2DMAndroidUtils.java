/*
 * Connects a native game engine to Android push notifications through static entry points that
 * share state in static fields, stored preferences and a weakly held activity. Credentials are
 * registered by POSTing a token to a message-service endpoint built from the device's registration
 * ID. The service hosts come from a locator lookup that is cached per service name. Self-pushes
 * with delays up to 24h become local alarms; longer delays and pushes to other users go to the
 * server, either synchronously or through background tasks. A failed background request is re-run
 * by an AlarmManager broadcast back to the single receiver instance, with a doubling back-off, and
 * each outcome is forwarded to native code through nativeCallBack. Init (or InstallerInit on the
 * installer path) must run first, because activityRef and instance are read throughout.
 */
package com.solsatra.android.ANMP.GloftN3HM.PushNotification;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.solsatra.android.ANMP.GloftN3HM.GLUtils.Device;
import com.solsatra.android.ANMP.GloftN3HM.GLUtils.SUtils;
import com.google.android.c2dm.C2DMessaging;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Acts as a BroadcastReceiver only for the retry action. The one instance created by Init is
 * registered on the activity while any retry is pending; all other behaviour is static.
 */
public class C2DMAndroidUtils extends BroadcastReceiver 
{
    // Activity used as context
    public static WeakReference<Activity> activityRef;
    /**
     * Back-off before the first retry. handleRequestResult doubles it after each use, so retries
     * wait 20 s, 40 s, 80 s and so on.
     */
    public final static int DEFAULT_BACKOFF_MS = 20000;
    
    // Connect timeout for https requests
    public static final int CONNECT_TIMEOUT_MS = 5000;
    
    // HTTP response codes
    public static final int HTTP_OK = 200;
    /**
     * PostJanusToken treats this code as success alongside 200 when registering an endpoint.
     */
    public static final int HTTP_CONFLICT = 409;
    
    /**
     * Returned as a status string in place of a push ID: "p" while an async send is queued, "e" on
     * any validation or server failure.
     */
    protected static final String STATUS_PENDING = "p";
    protected static final String STATUS_ERROR = "e";
    
    // Bundle keys
    static final String KEY_DATA_BUNDLE     = "pn_data_bundle";
    /**
     * Intent extra that getLaunchIntent sets for play notifications. initWithIntent reads it back
     * into autoStartGame and re-puts it into pushData as 1 or 0.
     */
    static final String KEY_GOTO_MULTIPLAYER = "pn_goto_multiplayer";
    /**
     * initWithIntent adds this to pushData: 1 when the notification arrived through Init or
     * InstallerOnCreate, 0 when it arrived through onNewIntent.
     */
    static final String KEY_LAUNCH_GAME     = "pn_launch_game";
    /**
     * The async branches of SendPush and SendPushToMyself put this into the caller's own bundle,
     * so native code holds the same ID that travels with the background request.
     */
    static final String KEY_REQUEST_ID      = "pn_request_id"; 
    static final String KEY_PUSH_ID         = "pn_push_id";
    static final String KEY_RESULT          = "pn_result";
    /**
     * Pre-incremented modulo 512 for each async send, so request IDs run 1 to 511, then 0, and
     * repeat; for example, 511 becomes 512 % 512 = 0.
     */
    static int requestCounter;
    
    // Receiver instance used for retry broadcasts
    static C2DMAndroidUtils instance;
    
    // Bundle keys
    static final String BUNDLE_KEY_USER_ID  = "j_user_id";
    static final String BUNDLE_KEY_LABEL    = "j_label";
    static final String BUNDLE_KEY_BODY     = "j_body";
    static final String BUNDLE_KEY_DELAY    = "j_delay";
    static final String BUNDLE_KEY_TOKEN    = "j_token";
    static final String BUNDLE_KEY_EXTRA    = "j_extra";
    static final String BUNDLE_KEY_REQUEST  = "j_request";
    /**
     * Remaining retry count. RETRY_UNLIMITED (-1) never counts down, RETRY_NONE (0) stops at the
     * first failure, and a positive value is decremented on each failure.
     */
    static final String BUNDLE_KEY_RETRY    = "j_retry";
    static final String BUNDLE_KEY_PUSH_ID  = "j_push_id";
    static final String BUNDLE_KEY_USER_PASS = "j_user_pass";
    static final String BUNDLE_KEY_BACKOFF  = "j_backoff";
    
    static final String MODULE_NAME         = "PushNotification";
    
    //Request types
    static final int REQUEST_OFFLINE_DEVICE  = 0;
    /**
     * Request types index pendingRequests and pendingParams, set the retry alarm's request code (1
     * + type), and select the method that onReceive re-runs.
     */
    static final int REQUEST_USER_CREDENTIAL = 1;
    static final int REQUEST_SEND_PUSH       = 2;
    static final int REQUEST_DELETE_PUSH     = 4;
    
    static final int STATE_IDLE   = 0;
    static final int STATE_ONE    = 1;
    static final int STATE_TWO    = 2;
    static final int STATE_THREE  = 3;
    static final int STATE_FOUR   = 4;
    
    /**
     * Retry budget that requestSendPushAsync writes into every send bundle, giving one attempt
     * plus up to three retries.
     */
    static final int MAX_RETRY_COUNT = 3;
    static final int MAX_PENDING_REQUESTS = 3;
    
    /**
     * Extra carried by the retry broadcast. onReceive uses it to pick both the stored bundle and
     * the method to re-run.
     */
    static final String EXTRA_REQUEST_TYPE   = "pn_rqstType";
    static final String EXTRA_REQUEST_PARAMS = "pn_rqstParams";
    
    /**
     * Action of the retry broadcast. The same string builds the IntentFilter registered in
     * handleRequestResult and is matched in onReceive.
     */
    static final String RETRY_REGISTER_ACTION = "com.solsatra.android.ANMP.GloftN3HM.PN_RETRY_REGITER_ACTION";
    
    static final int RETRY_UNLIMITED = -1;
    static final int RETRY_NONE      = 0;
    
    private static final String PACKAGE_NAME          = "com.solsatra.android.ANMP.GloftN3HM";
    private static final String MAIN_ACTIVITY_CLASS   = "com.solsatra.android.ANMP.GloftN3HM.GL2JNIActivity";
    public static final String SDK_VERSION            = "0.1.1";
    
    /**
     * Sender passed to C2DMessaging.register when no registration ID is stored yet.
     */
    public static final String SENDER_EMAIL           = "push-sender@mail.example";
    /**
     * Notification types carried in the typePN extra. OnPushNotificationReceive maps info, url,
     * play and launch to 1 to 4 and anything else to 0.
     */
    public static final String TYPE_PLAY              = "play";
    public static final String TYPE_URL               = "url";
    public static final String TYPE_INFO              = "info";
    public static final String TYPE_LAUNCH            = "launch";
    
    // Pandora service locator
    final static String LOCATE_SERVICE_URL              = "https://locator.example:20000";
    /**
     * Inserted unencoded as client_id into the authorize URL built by GetJanusToken.
     */
    final static String CLIENT_ID                       = "YOUR_CLIENT_ID";

    /**
     * Service names passed to GetPandoraURLService. The auth host serves authorize and device
     * info; the message host serves endpoints and messages.
     */
    final static String SERVICE_AUTH                    = "auth";
    final static String SERVICE_MESSAGE                 = "message";

    final static String PLATFORM_ANDROID                = "android";

    /**
     * Joined with ":" in front of the online user name, so "bob" is stored as "gllive:bob".
     */
    final static String USER_ID_PREFIX                  = "gllive";
    final static String TRANSPORT_C2DM                  = "c2dm";
    
    // Other strings
    final static String KEY_SUBJECT                     = "subject";
    final static String KEY_USERNAME                    = "username";
    final static String KEY_TYPE                        = "type";
    final static String KEY_BODY                        = "body";
    final static String KEY_URL                         = "url";
    final static String LOCAL_ID_PREFIX                 = "lID";
    
    /**
     * Maps a service name to its host string. GetPandoraURLService fills it, and Init recreates it
     * empty, so hosts are looked up again after each Init.
     */
    static HashMap serviceUrlCache;
    /**
     * Remote push IDs returned by sendPushToServer. Access is guarded by the list's own monitor;
     * CancelRemote copies it and deletePushFromServer removes entries.
     */
    static ArrayList remotePushIds;
    
    /**
     * Data of the notification that launched or re-entered the game. initWithIntent builds it and
     * SetBundleData can replace it.
     */
    public static Bundle pushData;
    public static String pushType = "";
    
    /**
     * True between InstallerInit and InstallerOnFinish. While it is set, isTypeBlock reports play
     * and launch notifications as blocked.
     */
    private static boolean installerActive = false;
    /**
     * Copied into pushData as KEY_LAUNCH_GAME. It is set to true before initWithIntent on a fresh
     * start and cleared by onNewIntent.
     */
    private static boolean gameLaunched    = false;
    /**
     * Set when initWithIntent accepts notification extras and cleared only by
     * ResetNotificationStatus; HasPushNotification reports it as 1 or 0.
     */
    private static boolean hasNotification = false;
    private static boolean autoStartGame   = false;
    
    // C2DM flags
    private static boolean trackRemotePushIds   = false; 
    /**
     * Set once a registration ID is known (by requestC2DMToken or InstallerOnFinish); when false,
     * GetStatus adds 1.
     */
    public static boolean c2dmTokenReady        = false;
    /**
     * Index 0 marks a stored offline credential and index 1 an online one; GetStatus turns a
     * missing entry into bit 2 or bit 4.
     */
    public static boolean credentialsSet[]      = new boolean[2];
    /**
     * Set only by Init; OnPushNotificationReceive calls native code only while it is true.
     */
    static boolean sdkInitialized               = false;

    // Cross-firmware support
    static final boolean beforeFroyo       = Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    
    /**
     *  Pending retry flags of async requests, by request type
     */ 
    static boolean[] pendingRequests = new boolean[4];
    
    /**
     *  Data bundles of async requests waiting for a retry, by request type
     */ 
    static final Bundle[] pendingParams = new Bundle[4];
    
    /**
     * Cancels the tracked remote pushes first, then every local alarm through LocalPushManager.
     */
    public static void CancelAll(boolean remoteOnly)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 686 : C2DMAndroidUtils CancelAll");
        CancelRemote(remoteOnly);
        CancelLocal();
    }

    static void CancelLocal(){
        Log.d("KBT", "C2DMAndroidUtils.jpp: 706 : C2DMAndroidUtils CancelLocal");
        LocalPushManager.CancelAll();
    }
    
    static void CancelRemote(boolean includeErrors)
    {    
        Log.d("KBT", "C2DMAndroidUtils.jpp: 693 : C2DMAndroidUtils CancelAll");
        ArrayList list;
        //Get copy of ids
        synchronized (remotePushIds) {
            Log.d("KBT", "C2DMAndroidUtils.jpp: 697 : Cancel remote push");
            // Iterates over a copy because deletePushFromServer removes IDs from remotePushIds.
            // Iterating the live list while it shrinks would throw
            // ConcurrentModificationException.
            list = new ArrayList(remotePushIds);
        }
        for (Object item : list)
        {
            String id = (String) item;
            // Each ID goes through DeletePush with isAsync true, so each one also starts a
            // background delete task.
            DeletePush(id,true);
        }
    }
    
    /**
     * Returns 1 for a cancelled local alarm or a server delete answered with 200, and 0 otherwise.
     * IDs starting with "PN_LID_" are local alarms; every other ID is treated as a server push.
     */
    public static int DeletePush(String pushID, boolean isAsync)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1392 : [DeletePush]");
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1393 : Push ID: [" + pushID + "]");
        
        int code = 0;
        SharedPreferences preferences = Prefs.get((Context)activityRef.get());
        String token = preferences.getString("RandomUserToken",null);
        String id = pushID;
        
        // Both checks run before the local/remote split, so a local ID also returns 0, with
        // nothing cancelled, when no RandomUserToken is stored.
        if (isEmptyOrNull(token) || isEmptyOrNull(id)){
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1400 : ERROR: Invalid information");  
            return code;
        }
        if (id.startsWith("PN_LID_")) // local push
        {
            LocalPushManager.CancelAlarm(id);
            code = 1;
        }
        else // c2dm push
        {
            if (isAsync) // also request the deletion in background
            {
                Bundle data = new Bundle();
                data.putString(BUNDLE_KEY_PUSH_ID, id);
                data.putInt(BUNDLE_KEY_RETRY, RETRY_NONE);
                // The background delete is queued with RETRY_NONE; the code returned to the caller
                // comes from the synchronous deletePushFromServer call on the next line.
                requestDeletePushAsync(data);
                code = deletePushFromServer(pushID);
            }
            else
            {
                code = deletePushFromServer(pushID);
            }
        }
        return code;
    }
    
    public static Bundle GetBundleData()
    {
        return pushData;
    }
    
    /**
     * Requests an access token with a GET to the auth host's authorize path and returns the last
     * line of the response body, or "" on any failure.
     */
    public static String GetJanusToken(String username, String password, String credentialType)
    {
        Log.i("KBT", "C2DMAndroidUtils.jpp: 864 : [GetJanusToken]");
        Log.d("KBT", "C2DMAndroidUtils.jpp: 865 : [username] " + username + " [password] ***" +" [credentialType] " + credentialType);      
        Log.d("KBT", "C2DMAndroidUtils.jpp: 866 : Device.getDeviceIdOrAndroidId() = " + Device.getDeviceIdOrAndroidId());
        Log.d("KBT", "C2DMAndroidUtils.jpp: 867 : CLIENT_ID: "+CLIENT_ID);
        
        String janusToken = "";
        URL url = null;
        try
        {               
            // The user name and password are URL-encoded; the credential type and device ID are
            // inserted as they are.
            url = new URL("https://" + 
                    GetPandoraURLService(SERVICE_AUTH)
                    + "/authorize?client_id=" + CLIENT_ID +
                    "&username=" + encodeString(username) +
                    "&password=" + encodeString(password) +
                    "&credential_type=" + credentialType +
                    "&device_id=" +Device.getDeviceIdOrAndroidId() +
                    "&scope=message%20auth&access_token_only=true");

            Log.d("KBT", "C2DMAndroidUtils.jpp: 870 : Url: [" + url.getHost() + url.getPath() + "]");
             
            InputStream readStream = getHttpsURLConnection(url, false).getInputStream();
  
            //Read Server Response, keep the last line
            InputStreamReader isr = new InputStreamReader(readStream);
            BufferedReader br = new BufferedReader(isr);
            String response = "";
            String line = null;
            // Each line overwrites the previous one, so only the final line becomes the token; for
            // example, a body of "ok" then "abc" yields "abc".
            while ((line = br.readLine()) != null) {          
                response = line;
            } 
            br.close();

            if (!isEmptyOrNull(response))
            {
                janusToken = response;
                Log.d("KBT", "C2DMAndroidUtils.jpp: 887 : JanusToken: [***]");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        // An empty result covers an exception, an empty body, or a body whose last line is empty.
        if (janusToken.length() == 0){
            Log.w("KBT", "C2DMAndroidUtils.jpp: 893 : JanusToken not found");
        }
        return janusToken;
    }
    
    /**
     * Synchronized on the class, so concurrent first lookups of a service run one after another,
     * and the later calls read the cached host.
     */
    public synchronized static String GetPandoraURLService(String service)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 826 : C2DMAndroidUtils GetPandoraURLService begin");
        
        String host = "";
        try
        {
            // Guards calls made before Init, which otherwise creates this map.
            if (serviceUrlCache == null)
            {
                serviceUrlCache = new HashMap();
            }
            
            // try to get from cache
            host = (String) serviceUrlCache.get(service);
            
            //If not in cache, retrieve from server
            if (host == null)
            {
                // Queries the locator with a plain GET through the Apache client; the whole
                // response body is taken as the host name.
                String strURL = LOCATE_SERVICE_URL + "/locate?service=" + service;
                HttpClient httpclient = new DefaultHttpClient();
                HttpResponse response = httpclient.execute(new HttpGet(strURL));
                HttpEntity entity = response.getEntity();
                
                host = "";
                if ( entity != null ){
                    host = EntityUtils.toString(entity);
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 851 : Service [" + service + "] [" + host + "]");
                }
                // A missing entity is cached as "", so that service is not asked again until Init
                // recreates the cache. An exception skips this put, so the next call queries the
                // locator again.
                serviceUrlCache.put(service, host);
            }
        } 
        catch (Exception ex)
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 857 : Exception: " + service + " " + ex);
            host = "";
        }
        return host;
    }
    
    public static String GetPushNotificationType()
    {
        Log.d("C2DMAndroidUtils.java", "GetPushNotificationType = " + pushType);
        return pushType;
    }
    
    /**
     * Builds a bit mask of what is still missing: 1 for no registration ID, 2 for no offline
     * credential, and 4 for no online credential (checked only when debugCheck is true); 0 means
     * ready. For example, token ready and offline set but online missing, with debugCheck, gives
     * 4.
     */
    public static int GetStatus(boolean debugCheck)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1519 : C2DMAndroidUtils GetStatus begin");
        int code = 0;
        
        if (C2DMAndroidUtils.c2dmTokenReady) 
        {
            code += 0;
        } 
        else 
        {
            code += 1;
        }
        
        if (C2DMAndroidUtils.credentialsSet[0]) 
        {
            code += 0;
        } 
        else 
        {
            code += 2;
        }
        
        if (debugCheck)
        {
            if (C2DMAndroidUtils.credentialsSet[1]) 
            {
                code += 0;
            } 
            else 
            {
                code += 4;
            }
        }
        return code;
    }
    
    /**
     * Returns the registration ID prefixed with "android:" for native code, or just "android:"
     * when none is stored.
     */
    public static String GetTokenID()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 775 : C2DMAndroidUtils GetTokenID begin");
        String registrationId = C2DMessaging.getRegistrationId((Context)activityRef.get());
        String token;
        // return to C++ with preface 'android:'
        if (!isEmptyOrNull(registrationId))
            token = "android:" + registrationId;
        else
            token = "android:";
        Log.i("KBT", "C2DMAndroidUtils.jpp: 786 : GetTokenID: [" + registrationId + "]");
        return token;
    }
    
    /**
     * Returns C2DMReceiver.replyTo when it is non-empty, otherwise the literal "user_not_found".
     */
    public static String GetUserID()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 794 : C2DMAndroidUtils GetUserID begin");
        String userID = "user_not_found";
        
        if (!isEmptyOrNull(C2DMReceiver.replyTo))
        {
            userID = C2DMReceiver.replyTo;
        }
        
        Log.i("KBT", "C2DMAndroidUtils.jpp: 802 : GetUserID: [" + userID + "]");
        return userID;
    }
    
    public static int HasPushNotification()
    {
        return hasNotification ? 1 : 0;
    }
    
    /**
     * Sets up all static state for the game activity; it must run before the entry points that
     * read activityRef, instance or the caches.
     */
    public static void Init(Activity activity)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 330 : C2DMAndroidUtils Init begin");
        
        // OnPushNotificationReceive checks this flag before it calls into native code.
        sdkInitialized = true;
        activityRef = new WeakReference(activity);
        // Background requests and retry alarms go through this instance; SetUserCredential and
        // SetOfflineDeviceCredential dereference it.
        instance = new C2DMAndroidUtils();
        LocalPushManager.Init();
        
        // Fresh cache and ID list on every Init, dropping the hosts and tracked push IDs of an
        // earlier run.
        serviceUrlCache = new HashMap();
        remotePushIds = new ArrayList();
        
        nativeInit();
        Prefs.init(activity);
        initTheme( activity );
        // Set before initWithIntent, so a notification that started the game is recorded in
        // pushData with KEY_LAUNCH_GAME = 1.
        gameLaunched = true;
        initWithIntent( activity.getIntent() );
        
        Log.d("KBT", "C2DMAndroidUtils.jpp: 354 : C2DMAndroidUtils Init end");
    }
        
    /**
     * Installer path: stores the activity and marks the installer active. Unlike Init, it creates
     * no receiver instance, no caches and no native link.
     */
    public static void InstallerInit (Activity activity) 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 451 : C2DMAndroidUtils InstallerInit begin");
        Log.d("KBT", "C2DMAndroidUtils.jpp: 452 : [InstallerInit] ");
        
        activityRef = new WeakReference(activity);
        installerActive = true;
        
        Log.d("KBT", "C2DMAndroidUtils.jpp: 455 : C2DMAndroidUtils InstallerInit end");
    }
    
    /**
     * Expected after InstallerInit. It records any notification in the launching intent, then
     * requests a registration ID if none is stored.
     */
    public static void InstallerOnCreate(Intent intent) 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 460 : C2DMAndroidUtils InstallerOnCreate begin");
        Log.d("KBT", "C2DMAndroidUtils.jpp: 461 : [InstallerOnCreate] ");

        gameLaunched = true;
        initWithIntent( intent );
        requestC2DMToken();
        
        Log.d("KBT", "C2DMAndroidUtils.jpp: 467 : C2DMAndroidUtils InstallerOnCreate end");
    }
    
    public static void InstallerOnDownload(Activity activity) 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 472 : [InstallerOnDownload] ");
        Log.i("KBT", "C2DMAndroidUtils.jpp: 473 : Game requiere to downlaod resources, clearing notifications on Notication Bar.");
        // NotificationManager.cancelAll removes every notification this app has posted, not just
        // push ones.
        clearNotification(activity);
    }
    
    /**
     * Ends the installer phase: marks the token ready if a registration ID already exists, and
     * clears installerActive so play and launch types are no longer blocked.
     */
    public static void InstallerOnFinish() 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 479 : [InstallerOnFinish] ");

        String currToken = C2DMessaging.getRegistrationId((Context)activityRef.get());
        if (isEmptyOrNull(currToken)){
            Log.d("KBT", "C2DMAndroidUtils.jpp: 484 : C2DM Token not received, waitting for Google.");
        }else{
            c2dmTokenReady = true;
            Log.d("KBT", "C2DMAndroidUtils.jpp: 488 : C2DM Token ready: " + currToken );
        }
        installerActive = false;
    }
    
    public static boolean IsDontDisturbEnable()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 753 : C2DMAndroidUtils IsDontDisturbEnable begin");
        return DontDisturbPolicy.isDontDisturbEnable((Context)activityRef.get());
    }
    
    /**
     * Checks the do-not-disturb time window through DontDisturbPolicy.
     */
    static boolean IsDontDisturbeTime()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 759 : C2DMAndroidUtils IsDontDisturbeTime begin");
        return DontDisturbPolicy.isDontDisturbeTime((Context)activityRef.get());
    }
    
    public static boolean IsEnable()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 680 : C2DMAndroidUtils IsEnable");
        return Prefs.isEnabled((Context)activityRef.get());
    }
    
    /**
     * Same test as beforeFroyo, but evaluated at call time.
     */
    static boolean IsFirmwareBefore22(){
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1535 : C2DMAndroidUtils IsFirmwareBefore22 begin");
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO;
    }
    
    public static void OnPushNotificationReceive(String pnType)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 711 : C2DMAndroidUtils OnPushNotificationReceive begin");
        
        int type = 0;
            
        if( pnType.equals(TYPE_INFO ) )
            type = 1;
        else if ( pnType.equals( TYPE_URL ) )
            type = 2;
        else if ( pnType.equals( TYPE_PLAY ) )
            type = 3;
        else if ( pnType.equals( TYPE_LAUNCH ) )
            type = 4;
        // Native code hears of the notification only after Init has run and while the activity is
        // still alive; otherwise the type is dropped.
        if( activityRef!=null && activityRef.get()!=null && sdkInitialized==true)
        {
            nativeOnPushNotificationReceive( type );
        }
        
        Log.d("KBT", "C2DMAndroidUtils.jpp: 733 : C2DMAndroidUtils OnPushNotificationReceive end");
    }
    
    /**
     * Opens the URL with an ACTION_VIEW intent from the activity; any failure, such as no app able
     * to handle the URL, is swallowed.
     */
    public static void OpenBrowser(String url)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 808 : C2DMAndroidUtils OpenBrowser begin");
        Intent browserInt = new Intent(Intent.ACTION_VIEW,Uri.parse(url));
        try
        {
            if(activityRef.get()!=null)
                ((Activity)activityRef.get()).startActivity(browserInt);
        }
        catch (Exception e){}
    }
    
    /**
     * Register the janus token for this device's C2DM endpoint.
     * See {@link #SendPush}
     * @param janusToken    The janus token.
     * @param replaceLabel  Label sent as replace_label.
     * @return              true if the server answered 200 or 409.
     */
    static boolean PostJanusToken(String janusToken, String replaceLabel) 
    {
        Log.i("KBT", "C2DMAndroidUtils.jpp: 899 : [PostJanusToken]");
        
        boolean success = false; 
        try
        {      
            // The registration ID forms the endpoint path, so no credential can be posted until
            // device registration has completed.
            String androidToken = C2DMessaging.getRegistrationId((Context)activityRef.get());
            if (isEmptyOrNull(androidToken))
            {
                Log.e("KBT", "C2DMAndroidUtils.jpp: 906 : androidToken not ready: [" + androidToken + "]");
                return false;
            } 

            URL url = new URL("https://" + GetPandoraURLService(SERVICE_MESSAGE)
                    + "/transports/c2dm/endpoints/" + androidToken);

            HttpsURLConnection httpsConnection = getHttpsURLConnection(url, true);
            
            // The default locale, such as en_US, is URL-encoded; the token is sent as given.
            String locale = encodeString(Locale.getDefault().toString());
            String query = "access_token=" + janusToken;
                    query += "&locale=" + locale;
                    query += "&replace_label=" + encodeString(replaceLabel);
            
            DataOutputStream outStream = new DataOutputStream( httpsConnection.getOutputStream() );
            outStream.writeBytes(query);
            outStream.close();
            
            Log.d("KBT", "C2DMAndroidUtils.jpp: 932 : url: ["+url+"]");
            Log.d("KBT", "C2DMAndroidUtils.jpp: 934 : Response Code: [" + httpsConnection.getResponseCode() + "]" + 
                    "[" + httpsConnection.getResponseMessage() + "]");
            
            int responseCode = httpsConnection.getResponseCode();
            success = (responseCode == HTTP_OK || responseCode == HTTP_CONFLICT);
        }
        catch (Exception ex)
        {
             ex.printStackTrace(); 
        }
        return success;
    }
    
    public static void ResetNotificationStatus()
    {
        hasNotification = false;
    }
    
    /**
     * Send push to a specific user through JANUS, using the online user token.
     * 
     * @param data              In-game information for the receiving player.
     *                          Keys "username" (receiver) and "body" are read, every
     *                          other key is forwarded as an extra.
     * @param delayInSec        Delay in seconds, "0" when empty.
     * @param label             Label to tag the push message, used as replace_label.
     * @param isAsync           True  --> asynchronous request, result on callback
     *                          False --> synchronous request
     * @return                  'p' -> pending, 'e' -> error, or the push ID of a synchronous request
     */
    public static String SendPush(Bundle          data,
                                  String          delayInSec,
                                  String          label,
                                  boolean        isAsync)
    {
        Log.i("KBT", "C2DMAndroidUtils.jpp: 1075 : [SendPush]");
        String status = STATUS_PENDING;


        // Server pushes need API level 8 or later; older devices get "e" without any request being
        // made.
        if (beforeFroyo)
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1078 : Send push to some user feature is only available for API level 8 (FROYO) and higher.");
            status= STATUS_ERROR;   
         }
        else
        {
            // Prepare data
            SharedPreferences preferences = Prefs.get((Context)activityRef.get());
            
            // Pushes to other users are authorised with the online credential stored by
            // SetOnlineUserCredential, so that call must have succeeded first.
            String janusToken = preferences.getString("UserIDToken",null);
            
            if (isEmptyOrNull(janusToken))
            {
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1087 : ERROR: Invalid Janus Token");  
                return STATUS_ERROR;
            }
            
            // Splits the caller's bundle into receiver, body and an already-encoded extra query
            // fragment; only a null bundle yields null.
            String []bundleStr = getBundleData(data);
            
            // Invalid bundle data
            if ( bundleStr == null )
            {
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1094 : Invalid bundle data.");  
                return STATUS_ERROR;
            }
            else
            {
                String username = bundleStr[0];
                String body     = bundleStr[1];
                String extra    = bundleStr[2];
                
                if (isEmptyOrNull(username))
                {
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1103 : ERROR: Invalid UserID"); 
                    return STATUS_ERROR;
                }

                // An empty delay becomes "0". Otherwise the delay must be a numeric string,
                // because Integer.parseInt throws an uncaught NumberFormatException for anything
                // else.
                delayInSec = isEmptyOrNull(delayInSec) ?  "0" : delayInSec;
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1111 : PN delay [ " + LocalPushManager.SecondsToHours(Integer.parseInt(delayInSec)) + " ]");
                
                // All data ready, proceed to send push
                
                if (isAsync)
                {
                    //make it in background
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1119 : Send push async");
                    
                    // Wrap the request counter
                    requestCounter = ++requestCounter % 512;
                    // Holds the wrapped counter as text; for example, counter 511 becomes 512 %
                    // 512 = 0, so the request ID is "0".
                    String requestId = requestCounter + "";
                    
                    // Prepare request data bundle
                    data.putString(KEY_REQUEST_ID, requestId);
                    // Copies every parameter into a fresh bundle under the j_* keys; this bundle
                    // is handed to the background send task.
                    Bundle rqstData = new Bundle();
                    rqstData.putString(BUNDLE_KEY_USER_ID, username);
                    rqstData.putString(BUNDLE_KEY_LABEL, label);
                    rqstData.putString(BUNDLE_KEY_BODY, body);
                    rqstData.putString(BUNDLE_KEY_DELAY, delayInSec);
                    rqstData.putString(BUNDLE_KEY_TOKEN, janusToken);
                    rqstData.putString(BUNDLE_KEY_EXTRA, extra);
                    rqstData.putString(BUNDLE_KEY_REQUEST, requestId);
                    
                    // The caller gets "p" at once; no push ID comes back through this return
                    // value.
                    requestSendPushAsync( rqstData );
                    status = STATUS_PENDING; 
                }
                else //Synchronous request
                {
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1142 : Send push sync");
                    // A synchronous send returns the server's push ID, or "e" on failure.
                    String pushId = sendPushToServer(username, label, body, delayInSec, janusToken, extra);
                    return pushId;
                }
            }
        }
        return status;
    }
    
    /*
     * Send push to yourself. Delays up to 24h (or any delay when remote push is
     * unavailable) use a local alarm, longer delays go through the server with the
     * offline (random) user credential.
     * 
     * @param data              In-game information. Key "body" is read, every other
     *                          key except "username" is forwarded as an extra.
     * @param delayInSec        delay in seconds, "1" when empty
     * @param label             Label to tag the push message
     * @param isAsync           True  --> asynchronous request
     *                          False --> synchronous request
     * @return                  Push ID
     */
    public static String SendPushToMyself(
            Bundle          data , 
            String          delayInSec,
            String          label,
            boolean         isAsync)
    {
        Log.i("KBT", "C2DMAndroidUtils.jpp: 993 : [SendPushToMyself]");
        String pushID = STATUS_PENDING;
        
        // Only body and extra are used here; on the server path the receiver comes from the stored
        // offline credential, not from the bundle.
        String []bundleStr = getBundleData(data); 
        
        if ( bundleStr == null )
        {
            Log.d("KBT", "C2DMAndroidUtils.jpp: 998 : Invalid bundle data.");  
            pushID = STATUS_ERROR;
        }
        else
        {
            String body = bundleStr[1];
            String extra = bundleStr[2];
            
            // An empty delay defaults to 1 second. Zero is rejected just below, and negative
            // values fall through to the local alarm branch.
            delayInSec = isEmptyOrNull(delayInSec) ?  "1" : delayInSec;
            int intGivenDelay = Integer.parseInt(delayInSec);
            
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1012 : PN delay [ " + LocalPushManager.SecondsToHours(intGivenDelay) + " ]");
            
            if( intGivenDelay == 0 ){
                Log.w("KBT", "C2DMAndroidUtils.jpp: 1016 : ERROR: delay must be greater than 0");  
                return STATUS_ERROR;
            } else if (!beforeFroyo && intGivenDelay > 86400) {
                // Delay is greater than 24h, send server push
                
                SharedPreferences preferences = Prefs.get((Context)activityRef.get());
                
                // Server self-pushes use the offline credential stored by
                // SetOfflineUserCredential.
                String username     = preferences.getString("RandomUserID", null);
                String janusToken   = preferences.getString("RandomUserToken", null);
                
                if (isEmptyOrNull(janusToken) || isEmptyOrNull(username))
                {
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1037 : ERROR: Invalid UserID or Token");  
                    return STATUS_ERROR;
                }
                else
                {
                    // All data ready, send to server
                    
                    if (isAsync)
                    {
                        //make it in background
                        Log.d("KBT", "C2DMAndroidUtils.jpp: 1045 : Send push async");
                        
                        // Wrap the request counter
                        requestCounter = ++requestCounter % 512;
                        // Same request-ID wrapping and bundle layout as the async branch of
                        // SendPush.
                        String requestId = requestCounter + "";
                        
                        // Prepare request data bundle
                        data.putString(KEY_REQUEST_ID, requestId);
                        Bundle rqstData = new Bundle();
                        rqstData.putString(BUNDLE_KEY_USER_ID, username);
                        rqstData.putString(BUNDLE_KEY_LABEL, label);
                        rqstData.putString(BUNDLE_KEY_BODY, body);
                        rqstData.putString(BUNDLE_KEY_DELAY, delayInSec);
                        rqstData.putString(BUNDLE_KEY_TOKEN, janusToken);
                        rqstData.putString(BUNDLE_KEY_EXTRA, extra);
                        rqstData.putString(BUNDLE_KEY_REQUEST, requestId);
                        
                        requestSendPushAsync( rqstData );
                        pushID = STATUS_PENDING; 
                    }
                    else //Synchronous request
                    {
                        Log.d("KBT", "C2DMAndroidUtils.jpp: 1068 : Send push sync");
                        // Returns the server's push ID, or "e".
                        pushID = sendPushToServer(username, label, body, delayInSec, janusToken, extra);
                    }
                }
            } else {
                // Delay is at most 24h or remote push is unavailable, use local push
                pushID = LocalPushManager.SetAlarm(data, intGivenDelay);
                // Example: a delay of 3600 lands here. A delay of 90000 lands here only before API
                // level 8; on later devices it takes the server branch.
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1023 : Push ID: [" + pushID + "]");
            }
        }
        return pushID;
    }
    
    /**
     * A null bundle leaves the current pushData unchanged.
     */
    public static void SetBundleData(Bundle data)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1240 : C2DMAndroidUtils SetBundleData begin");
        if (data != null)
        {
            pushData = data;
        }
    }
    
    /**
     * POSTs the model, carrier, country and language for this device, authorised by the given
     * token; returns true only on 200. It shares the class lock with GetPandoraURLService, which
     * it calls.
     */
    static synchronized boolean SetDeviceInfo(String janusToken)
    {
        Log.i("KBT", "C2DMAndroidUtils.jpp: 1541 : [SetDeviceInfo]");
        
        boolean success = false;
        try
        {      
            URL url = new URL("https://" + GetPandoraURLService(SERVICE_AUTH)
                    + "/devices/mydevice");
            
            HttpsURLConnection httpsConnection = getHttpsURLConnection(url, true);
            
            Locale locale = Locale.getDefault();
            TelephonyManager telephony = (TelephonyManager)((Activity)activityRef.get()).getSystemService(Context.TELEPHONY_SERVICE);
            
            String model = encodeString(Build.MODEL);
            // The carrier is the network operator code and the country its ISO code, both from
            // TelephonyManager and URL-encoded.
            String carrier = encodeString(telephony.getNetworkOperator());
            String country = encodeString(telephony.getNetworkCountryIso());
            String language = encodeString(locale.getLanguage());
            
            String query = "access_token=" + janusToken;
            query += "&model=" + model;
            query += "&carrier=" + carrier;
            query += "&country=" + country;
            query += "&language=" + language;
            
            DataOutputStream outStream = new DataOutputStream( httpsConnection.getOutputStream() );
            outStream.writeBytes(query);
            outStream.close();
    
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1570 : Response: [" + httpsConnection.getResponseCode() + "]" + 
                    "[" + httpsConnection.getResponseMessage() + "]");
            
            if (httpsConnection.getResponseCode() == HTTP_OK)
            {
                success = true;
            }
        }
        catch (Exception ex)
        {
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1577 :      *** Exception: " + ex);
        }
        return success;
    }
    
    public static void SetDontDisturbEnable(boolean enabled)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 747 : C2DMAndroidUtils SetDontDisturbEnable begin");
        DontDisturbPolicy.setDontDisturbEnable(activityRef.get(), enabled);
    }
    
    public static void SetDontDisturbTime(int from, int to)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 741 : C2DMAndroidUtils SetDontDisturbTime begin");
        DontDisturbPolicy.setDontDisturbTime(activityRef.get(), from, to);           
    }
    
    /**
     * Stores the flag. Disabling also cancels the tracked remote pushes and all local alarms;
     * enabling schedules nothing.
     */
    public static void SetEnable (Context activity,boolean value) 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 670 : C2DMAndroidUtils SetEnable(Context context, boolean enable)");
        Prefs.setEnabled (activity, value);
        if (!value) 
        {
            CancelAll(true);
        }   
    }
    
    
    public static void SetEnable (boolean value) 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 664 : C2DMAndroidUtils  SetEnable(boolean  enable)");
        SetEnable( (Context)activityRef.get(), value );
    }
    
    /**
     * Request an offline device credential in background, retrying until success.
     */
    public static int SetOfflineDeviceCredential()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1485 : C2DMAndroidUtils SetOfflineDeviceCredential begin");
        // Feature  is only available for API level 8 (FROYO) and higher    
        if (beforeFroyo)
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1488 : Feature only available for API level 8 (FROYO) and higher.");
            return 0;
        } 
        else 
        {        
            // Unlimited retries starting at DEFAULT_BACKOFF_MS. The method returns 0 as soon as
            // the task is started, not when the credential is set.
            Bundle data = new Bundle();
            data.putInt(BUNDLE_KEY_RETRY, RETRY_UNLIMITED);
            data.putLong(BUNDLE_KEY_BACKOFF, DEFAULT_BACKOFF_MS);
            return instance.setOfflineDeviceCredentialAsync(data);
        }
    }
    
    /**
     *  Set an offline user credential. 
     *  This credential is used to send push to current user's device. 
     * @param username      User id, prefixed with "android:" when stored
     * @param password      Janus token
     * @return              0 on success, -1 otherwise
     */
    public static int SetOfflineUserCredential(String username, String password)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1250 : [setOfflineUserCredential]");

        // Feature  is only available for API level 8 (FROYO) and higher
        if (beforeFroyo)
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1254 : Feature only available for API level 8 (FROYO) and higher.");
            return -1;
        }
        else 
        {
            SUtils.setContext((Context)activityRef.get());
            String deviceId = Device.getDeviceIdOrAndroidId();
            
            if(!isEmptyOrNull(username) && !isEmptyOrNull(password) && !isEmptyOrNull(deviceId))
            {       
                // The device ID serves as replace_label for the endpoint; nothing is stored unless
                // this POST answers 200 or 409.
                boolean registered = PostJanusToken(password, deviceId);
                
                if(registered)
                {
                    // prefix the user id with the platform
                    if(!username.startsWith("android:"))
                    {
                        // For example, "abc" is stored as "android:abc"; an ID that already has
                        // the prefix is kept as it is.
                        username = "android:" + username;
                    }
                    // The result is not checked, so the credential is stored even if the
                    // device-info POST fails.
                    SetDeviceInfo(password);
                    
                    // store user token username
                    SharedPreferences preferences = Prefs.get((Context)activityRef.get()); 
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("RandomUserID", username);
                    editor.putString("RandomUserToken", password);
                    editor.commit();
                    
                    // Clears bit 2 of GetStatus.
                    credentialsSet[0] = true;
    
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1277 : [RandomUserID]: " + username);
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1278 : [RandomUserToken]: ***");
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1279 : [replace_label]: " + deviceId);
                    
                    return 0;
                }   
                else
                {
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1285 : [Unable to register Janus token]");
                }
            }     
            else 
            {
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1289 : ERROR: Empty values");
            }
            return -1;
        }
    }
    
    /**
     * Set the online user credential, stored as UserID / UserIDToken.
     * The offline credential's RandomUserID is used as replace label.
     * 
     * @param username      User name, stored with the "gllive:" prefix
     * @param password      Janus token
     * @return              0 on success, -1 otherwise
     */
    public static int SetOnlineUserCredential(String username, String password)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1326 : [SetOnlineUserCredential]");
        // Feature  is only available for API level 8 (FROYO) and higher
        if (beforeFroyo)
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1330 : Feature only available for API level 8 (FROYO) and higher.");
            return -1;
        }
        else 
        {
            SharedPreferences preferences = Prefs.get((Context)activityRef.get());
            // Requires the offline credential: without a stored RandomUserID this method returns
            // -1, so SetOfflineUserCredential must succeed first.
            String replaceLabel = preferences.getString("RandomUserID", null);
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1335 : replace_label = " + replaceLabel);
            
            if (!isEmptyOrNull(username) && !isEmptyOrNull(password) && !isEmptyOrNull(replaceLabel))
            {       
                boolean registered = PostJanusToken(password, replaceLabel);
                
                if(registered)
                {      
                    SetDeviceInfo(password);
                    
                    // prepend gllive: to username
                    username = USER_ID_PREFIX + ":" + username;
                
                    // store user token
                    SharedPreferences.Editor editor = preferences.edit();
                    // Stored as, for example, "gllive:bob"; SendPush later reads UserIDToken from
                    // here.
                    editor.putString("UserID", username);
                    editor.putString("UserIDToken", password);
                    editor.commit();
                    
                    // Clears bit 4 of GetStatus when debugCheck is true.
                    credentialsSet[1] = true;
                    
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1349 : [UserID]: " + username);
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1350 : [UserIDToken]: ***");
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1351 : [replace_label]: " + replaceLabel);
                    
                    return 0;
                }
                else
                {
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 1356 : [Unable to register Janus token]");
                }
            }
            else
            {
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1359 : ERROR: Empty values");
            }
            return -1;
        }
    }
    
    /**
     * Starts the user-credential request in the background with unlimited retries. It returns 0
     * immediately on API level 8 and later, and -1 before.
     */
    public static int SetUserCredential(String username, String password)
    {
        /**
         * Set user and password 
         */
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1297 : [setUserCredential]");
        
        // Feature  is only available for API level 8 (FROYO) and higher
        if (beforeFroyo)
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1300 : Feature only available for API level 8 (FROYO) and higher.");
            return -1;
        }
        else
        {
            // store user token
            Bundle data = new Bundle();
            data.putString(BUNDLE_KEY_USER_ID, username);
            data.putString(BUNDLE_KEY_USER_PASS, password);
            data.putLong(BUNDLE_KEY_BACKOFF, DEFAULT_BACKOFF_MS);
            data.putInt(BUNDLE_KEY_RETRY, RETRY_UNLIMITED); //Retry until success
            
            int status = instance.setUserCredentialAsync(data);
            return status;
        }
    }
    
    public static void VideoOnCreate() 
    {
    }
    
    /**
     * Report execution result to C++ using native method.
     * @param requestType       Type of the request
     * @param resultCode        Result code returned by the server.
     */
    synchronized final void reportResult(int requestType, int resultCode) 
    {
        // Create a dummy bundle then forward
        Bundle data = new Bundle();
        // The empty bundle has no j_retry, so a failure (-1) reported here reads a count of 0 and
        // is not retried; it still reaches nativeCallBack.
        handleRequestResult(requestType, resultCode, data);
    }

    /**
     * Handle result and data of an async request: schedule a retry on failure,
     * clear the pending flag on success or when the retries run out.    
     * @param requestType       Identify the type of the request.
     * @param resultCode        Status code returned.
     * @param data              Data bundle from original request.
     */
    synchronized final void handleRequestResult(int requestType, int resultCode, Bundle data) 
    {
        // Only resultCode -1 counts as failure; any other value takes the success branch. The
        // activity hosts the receiver and the alarm, so it must still be alive when a result
        // arrives.
        Activity activity = activityRef.get();
        
        // Failed, schedule retry using AlarmManager
        if(resultCode == -1)
        {
            //Request will retry after back off time.
            // Check if retry is needed
            int retryCount = data.getInt(BUNDLE_KEY_RETRY,0);
            // Example with a count of 3: failures leave 2, 1 and 0, retrying each time; the fourth
            // failure finds 0 and stops, giving three retries in all.
            boolean continueRetry = true;
            
            // -1 means unlimited (until success) retry
            if (retryCount != RETRY_UNLIMITED)
            {
                // count down the remaining retries
                continueRetry = retryCount != 0;
                // A count of 0 is written back unchanged, so a RETRY_NONE bundle stops at its
                // first failure.
                if (retryCount > 0) {
                    retryCount--;
                }
                
                data.putInt(BUNDLE_KEY_RETRY, retryCount);
            }
            
            if (continueRetry)
            {
                Intent intent = new Intent (RETRY_REGISTER_ACTION);
                
                // double the back-off for the next retry
                long backoff = data.getLong(BUNDLE_KEY_BACKOFF, DEFAULT_BACKOFF_MS);
                        
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1681 : current backoff " + (backoff / 1000) + " seconds");
                     
                long when = System.currentTimeMillis() + backoff; 
                // The left shift doubles the back-off after it is read: 20000 is used now and
                // 40000 stored for the next retry, then 80000. With unlimited retries it keeps
                // doubling.
                data.putLong(BUNDLE_KEY_BACKOFF, backoff << 1);
                intent.putExtra(EXTRA_REQUEST_TYPE, requestType);
                // Only the latest bundle per type is kept; a second failure of the same type
                // before the alarm fires replaces the earlier one.
                synchronized (pendingParams) {
                    pendingParams[requestType] = data;
                }
                
                pendingRequests[requestType] = true;
                
                IntentFilter intentFilter = new IntentFilter( RETRY_REGISTER_ACTION );
                // The instance is registered on every scheduled retry, so it keeps listening while
                // any type is pending. It is unregistered below once none are pending.
                activity.registerReceiver(instance, intentFilter);
                // Request code 1 + type gives each type its own PendingIntent, so a new retry of
                // the same type replaces the earlier alarm instead of adding a second one.
                PendingIntent pendingIntent = PendingIntent.getBroadcast(activity, 1 + requestType, intent, PendingIntent.FLAG_UPDATE_CURRENT); 
    
                AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
                // RTC_WAKEUP fires at wall-clock time "when", waking the device if needed; the
                // broadcast then reaches onReceive.
                am.set(AlarmManager.RTC_WAKEUP, when, pendingIntent);
            }
            else
            {
                // Retries exhausted: no longer pending, and the engine hears of the failure
                pendingRequests[requestType] = false;
            }
        }
        else
        {
            String requestName = getRequestName();
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1703 : Request success: " + requestName);

            // Clear pending flag
            pendingRequests[requestType] = false;
        }
            
        // Unregister listener when all pending received
        if (!hasPendingListener())
        {
            // unregisterReceiver throws if the instance was never registered, for example after a
            // success with no earlier failure; that exception is ignored.
            try
            {
                activity.unregisterReceiver(instance);
            }
            catch (Exception ex)
            {
                //Ignored
            }
        }
        // Native code hears of every outcome, including failures that will be retried, along with
        // the bundle holding the updated retry count and back-off.
        nativeCallBack(requestType, resultCode, data);
    }
    
    private static String getRequestName() 
    {
        return "";
    }

    /**
     * True when any of the four request-type flags is set.
     */
    private static boolean hasPendingListener() 
    {
        boolean hasPending = false;
        for (int i = 0; i < 4; i++)
        {
            if (pendingRequests[i])
            {
                hasPending = true;
                break;
            }
        }
        return hasPending;
    }

    static void initTheme( Context c )
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 156 : C2DMAndroidUtils initTheme(Context c) begin");
        PushTheme.init(c);
        Log.d("KBT", "C2DMAndroidUtils.jpp: 158 : C2DMAndroidUtils initTheme(Context c) end");
    }
    
    static void initWithIntent (Intent intent) 
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 375 : C2DMAndroidUtils initWithIntent begin");
        if (intent != null) {
            Log.d("KBT", "C2DMAndroidUtils.jpp: 378 : C2DMAndroidUtils initWithIntent 1");
            Bundle extras = intent.getExtras ();
            
            if (extras != null) 
            {
                Log.d("KBT", "C2DMAndroidUtils.jpp: 383 : action: " + intent.getAction ());
                Log.d("KBT", "C2DMAndroidUtils.jpp: 384 : type: " + intent.getType ());
                // typePN is read before the history check, so pushType changes even for an intent
                // replayed from the recents list.
                pushType = (String) intent.getExtras().get("typePN");
                Log.d("KBT", "C2DMAndroidUtils.jpp: 387 : [initWithIntent] - mPNType : " + pushType); 
                
                // Ignore event from history
                if((intent.getFlags () & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0)
                {
                    // Intents relaunched from recents carry FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY;
                    // skipping them keeps an old notification from being handled again.
                    autoStartGame = extras.getBoolean (KEY_GOTO_MULTIPLAYER, false);
                    // pushData is rebuilt for every accepted intent, even one without a data
                    // bundle, so earlier notification data is dropped.
                    pushData = new Bundle ();
                    
                    Bundle pushBundle = extras.getBundle(KEY_DATA_BUNDLE);
                    if(pushBundle != null)
                    {
                        pushData.putAll(pushBundle);
                    }
    
                    // Set for any non-history intent that has extras, not only for intents built
                    // by getLaunchIntent.
                    hasNotification = true;
                                    
                    pushData.putInt (KEY_LAUNCH_GAME, gameLaunched ? 1 : 0);
                    pushData.putInt (KEY_GOTO_MULTIPLAYER, autoStartGame ? 1 : 0);
                    // Both keys are removed from this extras bundle after their values have been
                    // copied.
                    extras.remove (KEY_GOTO_MULTIPLAYER);
                    extras.remove (KEY_DATA_BUNDLE);
                    
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 413 : mData = " + pushData);
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 414 : mGameLaunched = " + gameLaunched);
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 415 : autoStartGame = " + autoStartGame);
                }
                else
                {
                    Log.d("KBT", "C2DMAndroidUtils.jpp: 418 : launch from history, skip intent data");
                }
            }
            Log.d("KBT", "C2DMAndroidUtils.jpp: 421 : mHasNotification = " + hasNotification);
        }
        Log.d("KBT", "C2DMAndroidUtils.jpp: 423 : C2DMAndroidUtils initWithIntent end");
    }
    
    public static boolean isAutostart ()
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 512 : C2DMAndroidUtils isAutostart");
        return autoStartGame;
    }
    
    static boolean isEmptyOrNull(String strTest)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 819 : C2DMAndroidUtils isEmptyOrNull begin");
        return  ((strTest == null) || strTest.length() == 0) ;   
    }
    
    /**
     * Blocks play and launch notifications only while the installer is active; a null type is
     * never blocked.
     */
    static boolean isTypeBlock(String type)
    {
        return (installerActive && !(type == null) && (type.equals(TYPE_PLAY) || type.equals(TYPE_LAUNCH)));
    }
    
    /**
     * JNI entry into the engine; handleRequestResult is its only caller in this class.
     */
    public synchronized static native void nativeCallBack(int requestType, int resultCode, Bundle data);
    
    public static native void nativeInit();
     
    public static native void nativeOnPushNotificationReceive( int type );
    
    public static void onNewIntent( Intent intent )
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 359 : C2DMAndroidUtils onNewIntent begin");
        boolean enable = Prefs.isEnabled((Context)activityRef.get());
        // Cleared before initWithIntent, so an intent delivered to the running activity records
        // KEY_LAUNCH_GAME = 0.
        gameLaunched = false;
        
         // When notifications are disabled, the intent's push data is ignored, but gameLaunched is
         // still cleared.
         if( enable )
         {
             Log.d("KBT", "C2DMAndroidUtils.jpp: 365 : onNewIntent " + intent);
         
             initWithIntent( intent );
         }
        
        Log.d("KBT", "C2DMAndroidUtils.jpp: 369 : mGameLaunched = " + gameLaunched);
        Log.d("KBT", "C2DMAndroidUtils.jpp: 370 : C2DMAndroidUtils onNewIntent end");
    }
    
    public static void playNotificationSound(Context c) 
    {
    }
    
    private static void requestC2DMToken() 
    {   // requestC2DMToken ->C2DMessaging.register()
        Log.d("KBT", "C2DMAndroidUtils.jpp: 428 : C2DMAndroidUtils requestC2DMToken begin");
        if( beforeFroyo )
        {
            c2dmTokenReady = false;
            Log.w("KBT", "C2DMAndroidUtils.jpp: 432 : Google C2DM service only available for API level 8 (FROYO) and higher.");
            Log.w("KBT", "C2DMAndroidUtils.jpp: 433 : Only local notification will be available.");
        }
        else 
        {
            String token = C2DMessaging.getRegistrationId((Context)activityRef.get());
            
            if (isEmptyOrNull(token))
            {
                // Registration completes asynchronously, so c2dmTokenReady stays false here;
                // InstallerOnFinish can set it later once an ID is stored.
                C2DMessaging.register((Context)activityRef.get(), SENDER_EMAIL);
                Log.d("KBT", "C2DMAndroidUtils.jpp: 441 : Requesting C2DM Token to Google");
            }
            else
            {
                c2dmTokenReady = true;
            }
        }
        Log.d("KBT", "C2DMAndroidUtils.jpp: 446 : C2DMAndroidUtils requestC2DMToken end");
    }
    
    /**
     * Delete a remote push in background.
     * 
     * @param data         Bundle data of remote push
     */
    static void requestDeletePushAsync(Bundle data)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1426 : Request Async Delete push");
        
        (new DeletePushTask(instance)).execute(data);
    }
    
    /**
     * Send a push notification in background, with up to MAX_RETRY_COUNT retries.
     * 
     * @param data              Request data bundle (j_* keys).
     */
    static void requestSendPushAsync(Bundle data)
    {
        Log.i("KBT", "C2DMAndroidUtils.jpp: 1149 : Request Async Send push");

        // Overwrites any value the caller set, so every async send gets MAX_RETRY_COUNT retries.
        data.putInt(BUNDLE_KEY_RETRY, MAX_RETRY_COUNT);
        
        instance.sendPushAsync (data);
    }
    
    
    
    /**
     * Send push with given information to server using synchronous request.
     * If success, remote push id is returned.
     * 
     * @param username          Receiver username
     * @param label             Replacing label
     * @param body              Main message of push, will be displayed to user
     * @param delay             Number of seconds before sending
     * @param janusToken        User's janus token
     * @param extra             Additional data encoded as string
     * @return                  Push ID. Otherwise return ERROR.
     */
    static String sendPushToServer(String username, String label, String body, String delay, String janusToken, String extra)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1161 : C2DMAndroidUtils sendPushToServer begin"); 
        int ret = HTTP_OK;
        String status = STATUS_ERROR;
     
        try
        {      
            // The receiver name goes into the path unencoded, for example
            // /messages/c2dm/android:abc for a self-push.
            URL url = new URL("https://" + GetPandoraURLService(SERVICE_MESSAGE)
                    + "/messages/c2dm/" + username);
    
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1165 : Send message service: " + url);   
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1166 : Send to user: " + username);  
        
            HttpsURLConnection httpsConnection = getHttpsURLConnection(url, true);
            
           
            String query = "";
            
            // A label adds replace_label. Extra is appended as it is, already in "&X_key=value"
            // form from getBundleData.
            if (!isEmptyOrNull(label))
            {
                query = "body=" + encodeString(body) + 
                        "&delay=" + delay + 
                        "&replace_label=" + encodeString(label) +
                        "&access_token=" + janusToken + extra;
            }
            else // not using label
            {
                query = "body=" + encodeString(body) +
                "&delay=" + delay +
                "&access_token=" + janusToken + extra;
            }
            
            // Write query then close stream.
            DataOutputStream outStream = new DataOutputStream(
                    httpsConnection.getOutputStream());
            outStream.writeBytes(query);
            outStream.close();
            
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1183 : Response Code: [" + httpsConnection.getResponseCode() + "] " + 
                    "[" + httpsConnection.getResponseMessage() + "]");
        
            // Any code other than 200 leaves the result as "e".
            ret = httpsConnection.getResponseCode();
        
            // Response OK - 200, take push ID from JSON response
            if (ret == HTTP_OK)
            {
                final InputStream in       = httpsConnection.getInputStream();
                BufferedReader    br       = new BufferedReader(new InputStreamReader(in));
                StringBuffer      sb       = new StringBuffer();
                String            inLine   = null;
    
                while ( (inLine = br.readLine()) != null )
                {
                    sb.append(inLine);
                    // Lines are joined with '\r', which the ID search below ignores.
                    sb.append('\r');
                }
                br.close();
                
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1201 : Response Full Message: [" + sb.toString() + "]");
                
                // Search for ID then take substring
                final String idPattern = "\"id\": \"";
                // The ID is cut out by text search, not JSON parsing: a body containing "id":
                // "42abc" yields 42abc. The pattern requires exactly one space after the colon.
                int indexOfID = sb.indexOf(idPattern);
                status = sb.substring(indexOfID + idPattern.length(),
                        sb.indexOf("\"", indexOfID + idPattern.length())); 
                
                // Pass push ID to client
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1205 : Push ID: [" + status + "]");
                
                // Track remote push ids
                if (trackRemotePushIds)
                {
                    // IDs are recorded only when trackRemotePushIds is set; otherwise CancelRemote
                    // has nothing to cancel.
                    synchronized (remotePushIds) {
                        remotePushIds.add(status);
                    }
                }
            }

        }
        catch (Exception ex)
        {
            // Any exception, including one caused by a null connection, ends in "e".
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1218 :      *** POST exception: " + ex);
        }  
                
        return status;    
    }
    
    /**
     * Send push to the server in background.
     * 
     * @param data         Request data bundle (j_* keys).
     */
    private void sendPushAsync(Bundle data) {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1155 : C2DMAndroidUtils sendPushAsync begin");
        new SendPushTask(this).execute(data);
        
    }

    /**
     * Set the username using asynchronous task.
     * 
     * @param data         Bundle data contains username and password.
     */
    private int setUserCredentialAsync(Bundle data)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1318 : C2DMAndroidUtils setUserCredential begin");

        (new SetUserCredentialTask(this)).execute(data);
        
        return 0;
    }
    
    /**
     * Delete a remote push in background.
     * 
     * @param data     Bundle data of remote push
     */
    private void deletePushAsync(Bundle data)
    {
        new DeletePushTask(this).execute(data);
    }
    
    /**
     * Clear existing notifications in Android Notification Bar.
     * 
     * @param context
     */
    public static void clearNotification(Context context)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 620 : C2DMAndroidUtils clearNotification");
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.cancelAll();
    }
    
    /**
     * Request offline device credential in background.
     * 
     * @param data     Request data bundle (retry and back-off).
     */
    private int setOfflineDeviceCredentialAsync(Bundle data)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1501 : [SetOfflineDeviceCredential]");
        (new SetOfflineDeviceCredentialTask(this)).execute(data);
        return 0;
    }
    
    /**
     * Delete a remote push by ID, synchronously.
     * 
     * @param id        ID of push to delete.
     * @return          1 if delete success. Otherwise return 0.
     */
    static int deletePushFromServer(String id)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1434 : deletePushFromServer");
        
        int resultCode = 0;
        try 
        {
            // Get user token used to access the server
            SharedPreferences preferences = Prefs.get((Context)activityRef.get());
            String token = preferences.getString("RandomUserToken",null);
            
            if (isEmptyOrNull(token) || isEmptyOrNull(id)){
                Log.d("KBT", "C2DMAndroidUtils.jpp: 1442 : ERROR: Invalid information");  
                return 0;
            }
            
            // Delete current push
            URL url = new URL("https://" + GetPandoraURLService(SERVICE_MESSAGE)
                    + "/messages/c2dm/me/" + id);
            
            // The push is addressed under "me", and the offline RandomUserToken authorises the
            // delete.
            HttpsURLConnection httpsConnection = getHttpsURLConnection(url, true);
            
            String query = "access_token=" + token;
        
            // Write query then close stream
            DataOutputStream outStream = new DataOutputStream(
                    httpsConnection.getOutputStream());
            outStream.writeBytes(query);
            outStream.close();
            
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1457 : URL: [" + url + "]");
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1458 : Response: [" + httpsConnection.getResponseCode() + "]" +
                    "[" + httpsConnection.getResponseMessage() + "]");
        
            int ret = httpsConnection.getResponseCode();
        
            //Remove id from remote push ids list
            synchronized (remotePushIds)
            {
                // The ID is dropped from tracking once a response code has been read, even when
                // the server did not answer 200.
                remotePushIds.remove(id);
            }
            
            resultCode = (ret == HTTP_OK) ? 1 : 0;
        } 
        catch (Exception ex) 
        {
            Log.w("KBT", "C2DMAndroidUtils.jpp: 1475 :      *** POST exception: " + ex);
        } 
        
        return resultCode;
    }

    /**
     * Form-encodes as UTF-8, so "a b&c" becomes "a+b%26c"; returns "" if encoding throws.
     */
    static String encodeString(String str){
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1228 : C2DMAndroidUtils encodeString begin");
        String encoded = "";
        try 
        {
            encoded = URLEncoder.encode(str, "UTF-8");
        }
        catch (Exception e) {
            e.printStackTrace(); 
        }  
        return encoded;
    }
    
    /**
     * Generate notification on Android Status Bar.
     * 
     * @param context    
     * @param title         Title of the notification.
     * @param message       Body text of the notification.
     * @param intent        Intent launched when the notification is clicked.
     */
    public static void generateNotification(Context context, String title, String message, Intent intent)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 584 : C2DMAndroidUtils generateNotification begin");
        long when = System.currentTimeMillis();
        
        // Notification should be separated for each message, avoid overwrite
        // Get notification ID and increase using modular. 
        SharedPreferences prefs = Prefs.get(context);
        // Slot ID kept in preferences and cycling through 0 to 31, so up to 32 notifications can
        // be shown before a slot is reused.
        int notificationID = prefs.getInt("notificationID", 0);
        initTheme( context );
        Log.d("KBT", "C2DMAndroidUtils.jpp: 592 : C2DMAndroidUtils generateNotification after call initTheme(context);");
        PushBuilder builder = PushBuilder.getBuilder(context);
        Log.d("KBT", "C2DMAndroidUtils.jpp: 595 : C2DMAndroidUtils generateNotification 1");
        builder.setContentText(message);
        builder.setContentTitle(title);
        builder.setWhen(when);

        // Using the slot ID as request code gives each slot its own PendingIntent, so
        // notifications in different slots keep their own intents.
        PendingIntent mPendingIntent = PendingIntent.getActivity(  context, notificationID, intent, 0 );

        builder.setContentIntent(mPendingIntent);
        builder.setAutoCancel(true);        
        Notification notification = builder.buildNotification();
 
        NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(notificationID, notification);        
        
        // Increase notification ID.
        SharedPreferences.Editor prefsEditor = prefs.edit();
        // For example, ID 31 is used for this notification and 0 is stored for the next one.
        prefsEditor.putInt("notificationID", (notificationID + 1) % 32);
        prefsEditor.commit();
    }
    
    /**
     * Build the intent for a notification of the given type: url, info, play or launch.
     * @param c
     * @param body
     * @param type          Notification type
     * @param url           Url for the url type
     * @param data          Data bundle passed to the game
     * @return              The intent, or null
     */
    public static Intent getLaunchIntent(Context c , String body, String type, String url, Bundle data  )
    { // url, info, launch game
        Log.d("KBT", "C2DMAndroidUtils.jpp: 518 : C2DMAndroidUtils getLaunchIntent begin");
        Intent it = null;
        
        // Types are compared by calling equals on type, so type must not be null; an unknown type
        // returns null.
        if ( type.equals( TYPE_INFO ) )
        {
            it = new Intent();
            // An info intent names no action or component; it only carries FLAG_ACTIVITY_NEW_TASK.
            it.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        }
        else if ( type.equals(TYPE_URL) )
        {
            Log.d("KBT", "C2DMAndroidUtils.jpp: 528 : Url intent");
            if (!isEmptyOrNull(url)) 
            {             
                try
                {
                    it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                catch (Exception ex)
                {
                    Log.w("KBT", "C2DMAndroidUtils.jpp: 537 : Invalid URI: " + url);
                }
            }
            else
            {
                Log.w("KBT", "C2DMAndroidUtils.jpp: 541 : No url info found : " + url);
            }
        }
        else if ( type.equals( TYPE_PLAY ) || type.equals( TYPE_LAUNCH ))
        {        
            it = new Intent();
            // SINGLE_TOP delivers the intent to an already running main activity instead of
            // creating a new one. The extras added below are what initWithIntent reads back.
            it.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS );
            it.setClassName( PACKAGE_NAME, MAIN_ACTIVITY_CLASS);
            it.setAction( Intent.ACTION_MAIN );
            it.addCategory( Intent.CATEGORY_LAUNCHER );
            
            
             if ( data != null )
            {
                it.putExtra( KEY_DATA_BUNDLE, data );
            }
       
            if ( type.equals( TYPE_PLAY ) )
            {
                it.putExtra( KEY_GOTO_MULTIPLAYER, true );
                it.putExtra( "typePN" , TYPE_PLAY );
            }
            else if ( type.equals( TYPE_LAUNCH ))
            {
                it.putExtra( "typePN" , TYPE_LAUNCH );
            }
        }
        Log.d("KBT", "C2DMAndroidUtils.jpp: 572 : C2DMAndroidUtils getLaunchIntent end");
        return it;
    }
    
    /**
     * Returns {username, body, extra}, or null for a null bundle; absent keys give empty strings.
     */
    private static String[] getBundleData(Bundle bundle)
    {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 948 : C2DMAndroidUtils getBundleData begin");
        String username = new String();
        String body = new String();
        String extra = new String();
        String[] result = new String[3];
        
        if (bundle != null)
        {
            // Values must be Strings: each is cast, and any other type throws a ClassCastException
            // out of this method.
            for (String key : bundle.keySet())
            {
                if (key.equals(KEY_BODY))
                {
                    body = (String) bundle.get(KEY_BODY);
                    continue;
                }
                if (key.equals(KEY_USERNAME))
                {
                    username = (String) bundle.get(KEY_USERNAME);
                    continue;
                }
                // every other key is forwarded as an X_ extra
                extra = !isEmptyOrNull(key) ? extra + "&X_" + key + "=" + encodeString((String) bundle.get(key)) : extra;
            }
            // For example, {body: "hi", username: "bob", lvl: "5"} gives ["bob", "hi",
            // "&X_lvl=5"]; the order of extras follows the bundle's key set.
            Log.d("KBT", "C2DMAndroidUtils.jpp: 975 : EXTRAS: " + extra);
            result[0] = username;
            result[1] = body;
            result[2] = extra;
        }
        else
        {
            Log.d("KBT", "C2DMAndroidUtils.jpp: 979 : No bundle info");
            result = null;
        }
        return result;
    }
    
    /**
     * Returns a configured connection that is not yet connected, or null if opening fails; callers
     * use it inside their own try blocks.
     */
    static HttpsURLConnection getHttpsURLConnection(URL url, boolean isPost)
    {
        HttpsURLConnection connection = null;
        try
        {
            connection = (HttpsURLConnection) url.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT_MS);
            connection.setUseCaches(false);
            // setFollowRedirects is static, so this changes redirect handling for every
            // HttpURLConnection in the process.
            HttpsURLConnection.setFollowRedirects(true);
            connection.setRequestProperty("Connection", "Keep-Alive");
            if (isPost)
            {
                // POST enables output so the caller can write a form body, and enables input so
                // the response can be read.
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
            }
            else
            {
                connection.setRequestMethod("GET");
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
        return connection;
    }
    
    /**
     * Builds a credential string from the activity's toString (with '@' replaced by '-'), the
     * current time and date, and a SecureRandom int.
     */
    static String getRandomCredential(){
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1367 : C2DMAndroidUtils getRandomCredential begin");
        String password = "";
        
        Calendar c = Calendar.getInstance();
        Random r = new SecureRandom();
        
        password += ("G_ID_"+activityRef.get()+"_").replace("@", "-");
        // Fields are not zero-padded, so 14:05:09 gives "T_14-5-9_".
        password += "T_" + c.get(Calendar.HOUR_OF_DAY) + "-" + c.get(Calendar.MINUTE) + "-" + c.get(Calendar.SECOND) + "_";
        // Calendar.MONTH counts from 0, so 1 is added to print months 1 to 12.
        password += "D_" + c.get(Calendar.DAY_OF_MONTH) + "-" + (c.get(Calendar.MONTH)+1) + "-" + c.get(Calendar.YEAR) + "_";
        // nextInt can be negative, so this part may contain a minus sign; a "0" is always appended
        // after it.
        password += "RN_" + r.nextInt() + "0";
        
        return password;
    }
    
    /* (non-Javadoc)
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context, android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("KBT", "C2DMAndroidUtils.jpp: 1744 : onReceive() " + intent.getAction());
        // Only the retry action is handled; any other broadcast is ignored.
        if (intent != null && intent.getAction().compareTo(RETRY_REGISTER_ACTION) == 0){
            // Get intent
            int type = intent.getIntExtra(EXTRA_REQUEST_TYPE,-1);
            // Guards the array index against a missing extra (-1) or an out-of-range type.
            if (type < 0 || type >= pendingParams.length) {
                return;
            }
            Bundle params;
            // Taking and clearing the bundle under the lock means each stored retry runs once; a
            // duplicate broadcast finds null and returns.
            synchronized (pendingParams) {
                params = pendingParams[type];
                pendingParams[type] = null;
            }
            if (params == null) {
                return;
            }
            Log.d("KBT", "C2DMAndroidUtils.jpp: 1750 : params = " + params);
            // Re-runs the request with the bundle stored by handleRequestResult, so its retry
            // count and doubled back-off carry over; a type with no case does nothing.
            switch (type){
                case REQUEST_OFFLINE_DEVICE:
                    setOfflineDeviceCredentialAsync(params);    
                    break;
                case REQUEST_USER_CREDENTIAL:
                    setUserCredentialAsync(params);
                    break;
                case REQUEST_SEND_PUSH:
                    sendPushAsync(params);
                    break;    
            }
        }
    }
}
