/*
 * Wraps one private SharedPreferences file and stores and reads plain string values in it. The
 * file is named by the given cache key, or by DEFAULT_CACHE_KEY when that key is null or empty.
 */
package com.allazo.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SynSharedPreferencesTokenCaching {
    static final String DEFAULT_CACHE_KEY =
            "com.synvfw.SharedPreferencesTokenCaching.DEFAULT_KEY";
    private static final String TAG = SynSharedPreferencesTokenCaching.class.getSimpleName();

    private String cacheKey;
    public SharedPreferences cache;

    public SynSharedPreferencesTokenCaching(Context context) {
        this(context, null);
    }

    public SynSharedPreferencesTokenCaching(Context context, String cacheKey) {
        Validate.notNull(context, "context");
    	
        this.cacheKey = isNullOrEmpty(cacheKey) ? DEFAULT_CACHE_KEY : cacheKey;

        Context applicationContext = context.getApplicationContext();
        context = applicationContext != null ? applicationContext : context;

        // Instances built with the same key open the same preferences file, so they read and write
        // the same values.
        cache = context.getSharedPreferences(this.cacheKey, Context.MODE_PRIVATE);
    }
    
    public void saveJsonToSPreferences(String objKey, String jsonString)
    {
    	SharedPreferences.Editor localEditor = cache.edit();
        localEditor.putString(objKey, jsonString);
        // commit writes synchronously before returning, so a read made right after this call sees
        // the new value.
        localEditor.commit();
    }
    
    public String getJsonFromSPreferences(String objKey)
    {
    	// A missing key yields "{}", an empty JSON object, while getFromSPreferences falls back to
    	// "".
    	String result = cache.getString(objKey,"{}");
    	return result;
    }
    
    public void saveToSPreferences(String objKey, String string)
    {
    	SharedPreferences.Editor localEditor = cache.edit();
        localEditor.putString(objKey, string);
        localEditor.commit();
    }
    
    public String getFromSPreferences(String objKey)
    {
    	String result = cache.getString(objKey,"");
    	return result;
    }
    
    public boolean isNullOrEmpty(String s) {
        return s == null || s.length() == 0;
    }
}
