/*
 * Connects the SDK to the Helpshift support library through one shared instance. initialize reads
 * the app keys from the JSON config, installs Helpshift once and ties it to the current user's
 * uid. showConversation and showFAQs then open support screens, attaching metadata built from that
 * user. showFAQs briefly switches the current activity's resources to the game language, reads
 * paired category and tag arrays, builds one contact-us flow per pair, and then restores the saved
 * locale.
 */
package com.obterex.sdk.helpshift;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.obterex.sdk.BaseModule;
import com.obterex.sdk.ObterexSdk;
import com.obterex.sdk.internal.UserInfo;
import com.obterex.sdk.utils.ContextUtils;
import com.obterex.sdk.utils.ResourceUtils;
import com.obterex.sdk.utils.RuntimeConstantsUtils;
import com.google.android.gms.gcm.GcmListenerService;
import com.helpshift.Core;
import com.helpshift.support.ApiConfig;
import com.helpshift.support.Support;
import com.helpshift.support.flows.ConversationFlow;
import com.helpshift.support.flows.Flow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class ObterexHelpshift extends BaseModule{
	private static final String LOG_TAG = ObterexHelpshift.class.getSimpleName();
	private static final ObterexHelpshift instance = new ObterexHelpshift();
	

	private static String hsAppId;
	private static String hsAppKey;
	private static String hsDomain;
	/**
	 * An empty prefix means the IDs in the metadata are sent without a prefix.
	 */
	private String hsPrefix = "";
	
	/**
	 * Holds the activity's locale from just before showFAQs switches it; resetLocale puts it back.
	 */
	private Locale mCurLocale;
	
	public static ObterexHelpshift getInstance() {
		return instance;
	}
	
	@Override
	public void initialize(JSONObject config) throws Exception {
		Log.i(LOG_TAG, "helpshift library version = 4.9.1");
		// The flag is set only after every step below succeeds, so if a required key is missing or
		// a call throws, the next call runs the whole setup again.
		if (!this.isModuleInitialized()) {
			hsAppId = config.getString("helpshift_app_id");
			hsAppKey = config.getString("helpshift_app_key");
			hsDomain = config.getString("helpshift_domain");
			try {
				hsPrefix = config.getString("helpshift_prefix");
			} catch (JSONException e) {
				// prefix is optional
			}

			
			HashMap<String, Object> installConfig = new HashMap<String, Object>();
	        installConfig.put("enableInAppNotification", true);
			// Core.init with the Support instance runs before Core.install.
			this.initHelpshift();
			
			
			Core.install(ContextUtils.getCurrentActivity().getApplication(), hsAppKey, hsDomain, hsAppId, installConfig);
			Support.setSDKLanguage(ObterexSdk.gameLanguageCode != null ? ObterexSdk.gameLanguageCode : Locale.getDefault().getLanguage());
			
			// Reads the current user here, which matches isUserLoginRequired returning true.
			Support.setUserIdentifier(ContextUtils.getCurrentUser().getUid());
			
			
			this.moduleConfig = config;
			this.moduleInitialized = true;
		}
	}

	@Override
	public boolean isUserLoginRequired() {
		return true;
	}

	public void initHelpshift(){
		Core.init(Support.getInstance());
	}
	
	private HashMap<String, String> getHelpshiftMetadata(){
		HashMap customMetadata = new HashMap();
		ArrayList<String> tags = new ArrayList<String>();
		UserInfo currentUser = ContextUtils.getCurrentUser();
		
		//Language
		if (ObterexSdk.gameLanguageCode  != null)
		{
			tags.add(RuntimeConstantsUtils.getLanguageNameWithLanguageCode(ObterexSdk.gameLanguageCode));
		}
		else
		{
			tags.add(RuntimeConstantsUtils.getLanguageTag());
		}
		
		
		// Tags build up in order: the language, then "Paid User" if it applies, then for example
		// "vip3" for VIP level 3.
		if(currentUser.isPaidUser()){
			tags.add("Paid User");
		}
		
		if(currentUser.getVipLevel() != null){
			tags.add("vip" + currentUser.getVipLevel());
		}
		
		Log.i(LOG_TAG, "ObterexHelpshift meta data tags = " + tags.toString());
		
		// With prefix "ab", game ID 7 becomes "abid7", and server ID 12 becomes "abserver12" two
		// lines down. The Obterex ID gets the prefix with no word in between, so uid "u1" becomes
		// "abu1".
		customMetadata.put("Game ID", !TextUtils.isEmpty(hsPrefix) ? hsPrefix + "id" + ContextUtils.getGameId() : ContextUtils.getGameId());
		customMetadata.put("Obterex ID",!TextUtils.isEmpty(hsPrefix) ? hsPrefix + currentUser.getUid() : currentUser.getUid());
		customMetadata.put("Game Server ID", !TextUtils.isEmpty(hsPrefix) ? hsPrefix + "server" + currentUser.getGameServerId() : currentUser.getGameServerId());
		customMetadata.put("Game User ID", !TextUtils.isEmpty(hsPrefix) ? hsPrefix + "user" + currentUser.getGameUserId() : currentUser.getGameUserId());
		customMetadata.put("Game User Name", currentUser.getGameUserName());
		customMetadata.put("Game User VIP Level", currentUser.getVipLevel());
		customMetadata.put("Game User Level", currentUser.getLevel());
		
		//--------- Add Tags ----------------
		String[] tagsArr = tags.toArray(new String[tags.size()]);
		// The map is raw, so a String[] can sit under "hs-tags" even though the return type says
		// String values; showFAQs casts it back to String[].
		customMetadata.put("hs-tags", tagsArr);
		return customMetadata;
	}
	
    public void showConversation(){
		HashMap<String, String> customMetadata = this.getHelpshiftMetadata();
    	HashMap<String, Object> config = new HashMap<String, Object>();
    	config.put("requireEmail" , true);
    	config.put("hs-custom-metadata" , customMetadata);
    	config.put("showSearchOnNewConversation" , true);
    	config.put("showConversationResolutionQuestion" , true);
    	

    	// Uses the same language as getGameLang, which initialize and showFAQs also set.
    	Support.setSDKLanguage(this.getGameLang());//Need to be called whenever you are showing any helpshift screen.
		Support.showConversation(ContextUtils.getCurrentActivity(), config);
		
	}
    
    public void showFAQs(){
		HashMap<String, String> customMetadata = this.getHelpshiftMetadata();
    	HashMap<String, Object> config = new HashMap<String, Object>();        
    	config.put("requireEmail" , true);
    	config.put("enableContactUs", Support.EnableContactUs.AFTER_VIEWING_FAQS);
    	config.put("showSearchOnNewConversation" , true);
    	config.put("showConversationResolutionQuestion" , true);

    	
        Resources res = ContextUtils.getCurrentActivity().getResources();    
        // This must be saved before getResourcesByLocale changes the same Resources, because
        // resetLocale restores from this field.
        mCurLocale = res.getConfiguration().locale;
        String gameLang = getGameLang();
        Log.i(LOG_TAG, "gameLang " + gameLang);
        // This returns the activity's own Resources, now switched, so the string arrays below are
        // read in the game language.
        Resources resGameLang = getResourcesByLocale(res, gameLang);
        
        String[] helpshift_categories = resGameLang.getStringArray(ResourceUtils.getArrayId(ContextUtils.getCurrentActivity(), "helpshift_categories"));
        Log.i(LOG_TAG, "helpshift_categories LEN " + helpshift_categories.length);
        
        for (int i=0;i<helpshift_categories.length;i++){
        	Log.i(LOG_TAG, "helpshift_categories " + i + " " + helpshift_categories[i]);
        }
        
        String[] helpshift_tags  = resGameLang.getStringArray(ResourceUtils.getArrayId(ContextUtils.getCurrentActivity(), "helpshift_tags"));
        
        Log.i(LOG_TAG, "helpshift_tags LEN " + helpshift_tags.length);
        
        for(int i =0; i < helpshift_tags.length; i++)
        	Log.i(LOG_TAG, "category_tags " + i + " " + helpshift_tags[i]);
        
        
        List<Flow> flows = new ArrayList<Flow>();
        
        if (helpshift_categories.length != helpshift_tags.length)
        {
        	Log.e(LOG_TAG, "helpshift_categories LEN != helpshift_tags LEN");
        }
        // Categories and tags pair up by index. With 3 categories and 2 tags, only 2 flows are
        // built and the third category is dropped.
        int cnt = Math.min(helpshift_tags.length, helpshift_categories.length);
        for(int i =0; i< cnt;i++) {
        	// This is a shallow copy of the map. Arrays.copyOf makes a new array, so each flow
        	// adds its own tag without changing the shared base tags. For example, base tags
        	// [English, Paid User] and tag "billing" give [English, Paid User, billing].
        	HashMap newMeta = new HashMap(customMetadata);
	        String[] tags = (String[]) newMeta.get("hs-tags");
	        tags = Arrays.copyOf(tags, tags.length + 1);
	        tags[tags.length -1] = helpshift_tags[i];
	        newMeta.put("hs-tags", tags);
	    	
	        HashMap<String, Object> newConf = new HashMap<String, Object>(config);
	        newConf.put("hs-custom-metadata" , newMeta);
	        
	        ConversationFlow flow = new ConversationFlow(helpshift_categories[i], newConf);
	        flows.add(flow);
        }
        
        // The top-level extras get the base metadata with no category tag.
        config.put("hs-custom-metadata" , customMetadata);
        ApiConfig.Builder configBuilder = new ApiConfig.Builder();
        configBuilder.setExtras(config);
        configBuilder.setCustomContactUsFlows(flows);
        
        Support.setSDKLanguage(ObterexSdk.gameLanguageCode  != null ? ObterexSdk.gameLanguageCode : Locale.getDefault().getLanguage());//Need to be called whenever you are showing any helpshift screen.
		Support.showFAQs(ContextUtils.getCurrentActivity(), configBuilder.build());
		// This runs right after showFAQs is called, so the activity goes back to its earlier
		// locale.
		resetLocale(res);
	}
    
    public void registerDeviceToken(Bundle params) {
		// The push token is read from the "reg_id" key of the bundle.
		Core.registerDeviceToken(ContextUtils.getCurrentActivity(), params.getString("reg_id"));
    }
    
    public void handlePush(GcmListenerService listenerService, Bundle data) {
		Core.handlePush(listenerService, data);
    }
    
    public String getGameLang()
    {
    	
    	// Falls back to the device's default language when the game language is not set.
    	return ObterexSdk.gameLanguageCode  != null ? ObterexSdk.gameLanguageCode : Locale.getDefault().getLanguage();
    }


    Resources getResourcesByLocale(Resources res, String localeName){
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // "zh_CN" and "zh_TW" map to the Chinese locale constants that carry a country. Any other
        // name is used only as the language, so new Locale("zh_CN") would not give this result.
        if (localeName.equals("zh_CN"))
        {
        	conf.locale = Locale.SIMPLIFIED_CHINESE;
        }
        else if (localeName.equals("zh_TW"))
        {
        	conf.locale = Locale.TRADITIONAL_CHINESE;
        }
        else
        {
        	conf.locale = new Locale(localeName);
        }
        // This changes the passed Resources in place and returns that same object, so the caller
        // has to restore it.
        res.updateConfiguration(conf, dm);
        return res;
    	
    }
    
    void resetLocale(Resources res){
    	
    	 // The saved locale goes back on the Resources passed in, the activity's own, which
    	 // showFAQs had switched to the game language.
    	 Configuration conf = new Configuration(res.getConfiguration());
         // mCurLocale is set only by showFAQs, so this relies on being called after it.
         conf.locale = mCurLocale;
         res.updateConfiguration(conf, res.getDisplayMetrics());
    }

}
