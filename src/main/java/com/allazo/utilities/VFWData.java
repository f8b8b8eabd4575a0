/*
 * Holds app-wide static state for voting: lazily built team-name lists, Jackson helpers that
 * convert between JSON text and maps, lists and strings, and country-name normalizers. It also
 * saves the user's top picks and round-of-16 choices. The vote methods read and write through
 * prefCache, so getPreferencesCach must be called with a context before any of them. The
 * round-of-16 choices are cached in user_voted_forround16_dic, loaded from preferences on first
 * use, and written back in full on each change.
 */
package com.allazo.utilities;

import android.content.Context;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class VFWData{
	
	/**
	 * Same string as the default key in SynSharedPreferencesTokenCaching, so prefCache uses the
	 * same file as an instance built without a key.
	 */
	static final String DEFAULT_CACHE_KEY =
            "com.synvfw.SharedPreferencesTokenCaching.DEFAULT_KEY";

	/**
	 * Built once on first call and then shared, so any change a caller makes to the list is seen
	 * by every later caller.
	 */
	public static ArrayList<ArrayList<String>> gTeamNameArray;
	public static ArrayList<String> gAllTeamNameArray;
	
	public static Context context_delegate;
	static public AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
	public ResponseHandlerInterface responseHandler;
	private final List<RequestHandle> requestHandles = new LinkedList<RequestHandle>();
	
	public static SynSharedPreferencesTokenCaching prefCache;
	
	public static HashMap<String, Object> topVoteDic = new HashMap<String, Object>();
	/**
	 * Maps a match name to the chosen team name; null means the choices have not yet been loaded
	 * from preferences.
	 */
	public static HashMap<String, String> user_voted_forround16_dic;

	public static ArrayList<ArrayList<String>> getTeamNameArray(){

		// Eight groups of four names, in the same order as the flat list from getAllTeamNameArr.
		// So index i of group g is flat index 4*g+i; for example, Spain, at index 0 of group 1, is
		// flat index 4.
		if(gTeamNameArray == null)
		{
			ArrayList<String> group_a = new ArrayList<String>(Arrays.asList("Brazil", "Croatia" , "Mexico", "Cameroon"));
			ArrayList<String> group_b = new ArrayList<String>(Arrays.asList("Spain", "Netherlands" , "Chile", "Australia"));
			ArrayList<String> group_c = new ArrayList<String>(Arrays.asList("Colombia", "Greece" , "Cote_dIvoire", "Japan"));
			ArrayList<String> group_d = new ArrayList<String>(Arrays.asList("Uruguay", "Italy" , "England", "Costa_Rica"));
			ArrayList<String> group_e = new ArrayList<String>(Arrays.asList("Switzerland", "Ecuador" , "France", "Honduras"));
			ArrayList<String> group_f = new ArrayList<String>(Arrays.asList("Argentina", "Bosnia_Herzegovina" , "Iran", "Nigeria"));
			ArrayList<String> group_g = new ArrayList<String>(Arrays.asList("Germany", "Portugal" , "Ghana", "USA"));
			ArrayList<String> group_h = new ArrayList<String>(Arrays.asList("Belgium", "Algeria" , "Russia", "Korea_Republic"));

			gTeamNameArray =  new ArrayList<ArrayList<String>>();

			gTeamNameArray.add(group_a);
			gTeamNameArray.add(group_b);
			gTeamNameArray.add(group_c);
			gTeamNameArray.add(group_d);
			gTeamNameArray.add(group_e);
			gTeamNameArray.add(group_f);
			gTeamNameArray.add(group_g);
			gTeamNameArray.add(group_h);
		}

		return gTeamNameArray;
	}

	public static ArrayList<String> getAllTeamNameArr(){

		if(gAllTeamNameArray == null)
		{
			gAllTeamNameArray = new ArrayList<String>(Arrays.asList("Brazil", "Croatia" , "Mexico", "Cameroon",
					"Spain", "Netherlands" , "Chile", "Australia",
					"Colombia", "Greece" , "Cote_dIvoire", "Japan",
					"Uruguay", "Italy" , "England", "Costa_Rica",
					"Switzerland", "Ecuador" , "France", "Honduras",
					"Argentina", "Bosnia_Herzegovina" , "Iran", "Nigeria",
					"Germany", "Portugal" , "Ghana", "USA",
					"Belgium", "Algeria" , "Russia", "Korea_Republic"));
		}

		return gAllTeamNameArray;
	}
	
    public static Map<String,Object> readJson2Map(String rawJsonData){
        ObjectMapper objectMapper = new ObjectMapper();
        Map<String,Object> maps = null;
        try {
            // Returns null, after printing the stack trace, when the text cannot be parsed as a
            // JSON object.
            maps = objectMapper.readValue(rawJsonData, Map.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return maps;
    }
    
    public static HashMap<String,String> readJson2StringHashMap(String rawJsonData){
        ObjectMapper objectMapper = new ObjectMapper();
        HashMap<String,String> maps = null;
        try {
            // Returns null on any parse failure; the round-of-16 callers replace null with an
            // empty map.
            maps = objectMapper.readValue(rawJsonData, HashMap.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return maps;
    }
    
    public static String readObjtoJson(Object obj){
        ObjectMapper objectMapper = new ObjectMapper();
        // A failed serialization leaves this fallback, so callers then store "{}".
        String str_result = "{}";
        try {
        	str_result = objectMapper.writeValueAsString(obj);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str_result;
    }
    
    public static ArrayList<Object> readJsonToArrayList(String rawJsonData){
        ObjectMapper objectMapper = new ObjectMapper();
        // This empty list is returned when parsing fails, for example when the text is a JSON
        // object such as the "{}" default for a missing key.
        ArrayList<Object> object_arr = new ArrayList<Object>();
        try {
        	object_arr = objectMapper.readValue(rawJsonData, ArrayList.class);
        } catch (JsonParseException e) {
            e.printStackTrace();
        } catch (JsonMappingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return object_arr;
    }

	public  static String getHostAddress(){
		return "http://www.vote-server.example";
	}
	
	public static String checkCountryStr(String countryname)
	{
		String result_str = countryname;
		// Turns stored keys into display names: "Cote_dIvoire" becomes "Cote d'Ivoire" and
		// "Russian" becomes "Russia". Other names, including ones with underscores such as
		// "Costa_Rica", pass through unchanged.
		if(countryname.equals("Cote_dIvoire")){
			result_str = "Cote d'Ivoire";
		}else if(countryname.equals("Russian")){
			result_str = "Russia";
		}
		return result_str;
	}
	
	public static String formatCountryStrTofilename(String countryname)
	{
		String result_str = countryname;
		if(countryname.equals("Russian")){
			result_str = "Russia";
		}
		// Lowercases after the same Russian fix; underscores are kept, so "Korea_Republic" becomes
		// "korea_republic".
		return result_str.toLowerCase();
	}
	
	public static SynSharedPreferencesTokenCaching getPreferencesCach(Context context_getdata)
	{
		// Created once, with the context of the first call; contexts passed in later calls are not
		// used.
		if(prefCache == null){
			 prefCache = new SynSharedPreferencesTokenCaching(context_getdata,DEFAULT_CACHE_KEY);
		}
		return prefCache;
	}
	
	public static String setThisUserVoteForTop_Arr(ArrayList<?> sel_top_arr)
	{
		String json_str = readObjtoJson(sel_top_arr);
		// Stores the selection as JSON under this_votetop_arr, replacing any earlier picks, and
		// returns the text it wrote.
		prefCache.saveJsonToSPreferences("this_votetop_arr", json_str);
		return json_str;
	}
	
	public static void setThisUserVoteForRound16_Add(String teamname, String matchname)
	{
		// Loads the saved choices first, so that adding one entry does not overwrite the stored
		// map with a map that holds only the new entry.
		if(user_voted_forround16_dic == null){
			String json_str = prefCache.getJsonFromSPreferences("this_voteround16_dic");
	        HashMap<String, String> str_hm = readJson2StringHashMap(json_str);
	        user_voted_forround16_dic  = str_hm;
	        if(user_voted_forround16_dic == null){
	        	user_voted_forround16_dic = new HashMap<String, String>();
	        }
		}
		// The match name is the key, so a second vote for the same match replaces the earlier
		// team.
		user_voted_forround16_dic.put(matchname, teamname);
		String json_str_result = readObjtoJson(user_voted_forround16_dic);
		prefCache.saveJsonToSPreferences("this_voteround16_dic", json_str_result);

	}
	
	public static ArrayList<String> getThisUserVoteForTop_Arr()
	{
		ArrayList<String> obj_arr = new ArrayList<String>();
		String json_str = prefCache.getJsonFromSPreferences("this_votetop_arr");
        ArrayList<Object> str_arr = readJsonToArrayList(json_str);
        if(str_arr != null){
        	for(Object obj: str_arr){
        		// Non-string elements are dropped; for example, ["Brazil", 3] yields a list
        		// holding only Brazil.
        		if(obj instanceof String){
        		obj_arr.add((String)obj);
        		}
        	}
        	return obj_arr;
        }else{
        	return obj_arr;
        }
	}
	
	public static HashMap<String, String> getThisUserVoteForRound16_Dic()
	{
		
		if(user_voted_forround16_dic == null)
		 {
		// A missing key returns "{}", which parses to an empty map.
		String json_str = prefCache.getJsonFromSPreferences("this_voteround16_dic");
        HashMap<String, String> str_hm = readJson2StringHashMap(json_str);
        if(str_hm == null){
        	user_voted_forround16_dic = new HashMap<String, String>();
        }else{
        	user_voted_forround16_dic = str_hm;
        }
		 }
        return user_voted_forround16_dic;

	}
	
	/**
	 * Overwrites both keys with empty strings instead of removing them. It also clears the
	 * in-memory map, so the next round-of-16 read reloads from preferences instead of using the
	 * old copy.
	 */
	public static void resetAllNSUserDefaultsData(){
		prefCache.saveJsonToSPreferences("this_votetop_arr", "");
		prefCache.saveJsonToSPreferences("this_voteround16_dic", "");
		user_voted_forround16_dic = null;
	}
	

}
