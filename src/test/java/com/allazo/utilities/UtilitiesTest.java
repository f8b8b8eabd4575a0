/*
 * Checks the utilities package against Robolectric's application context. It covers
 * SynSharedPreferencesTokenCaching's named preferences files and VFWData's team tables,
 * country-name mapping, JSON conversions and vote storage. inDefaultCache reads the default
 * preferences file directly, which shows where a value was actually written. VFWData keeps static
 * caches (prefCache, user_voted_forround16_dic), and the tests set them to null so that later
 * reads must come from preferences.
 */
package com.allazo.utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Reads straight from the file named DEFAULT_CACHE_KEY and gives null when the key was never
	 * written there.
	 */
	private String inDefaultCache(String key) {
		return context.getSharedPreferences(SynSharedPreferencesTokenCaching.DEFAULT_CACHE_KEY, Context.MODE_PRIVATE).getString(key, null);
	}

	/**
	 * Unset keys read as an empty string and as an empty JSON object. A second instance with the
	 * same name sees both values, and nothing reaches the default file.
	 */
	@Test
	public void tokenCacheKeepsStringsAndJson() {
		SynSharedPreferencesTokenCaching cache = new SynSharedPreferencesTokenCaching(context, "tokens");
		assertEquals("", cache.getFromSPreferences("token"));
		assertEquals("{}", cache.getJsonFromSPreferences("user"));
		cache.saveToSPreferences("token", "abc");
		cache.saveJsonToSPreferences("user", "{\"id\":7}");

		SynSharedPreferencesTokenCaching again = new SynSharedPreferencesTokenCaching(context, "tokens");
		assertEquals("abc", again.getFromSPreferences("token"));
		assertEquals("{\"id\":7}", again.getJsonFromSPreferences("user"));
		assertNull(inDefaultCache("token"));
	}

	/**
	 * Both the name-less constructor and an empty name fall back to the default file. A null
	 * context fails at construction with NullPointerException.
	 */
	@Test
	public void tokenCacheKeyRules() {
		new SynSharedPreferencesTokenCaching(context).saveToSPreferences("a", "1");
		new SynSharedPreferencesTokenCaching(context, "").saveToSPreferences("b", "2");
		assertEquals("1", inDefaultCache("a"));
		assertEquals("2", inDefaultCache("b"));
		assertThrows(NullPointerException.class, () -> new SynSharedPreferencesTokenCaching(null));
	}

	/**
	 * There are eight groups of four teams, and getAllTeamNameArr is the groups flattened in
	 * order. checkCountryStr maps some spellings to display names and leaves others, such as
	 * Japan, unchanged. The filename form, as in these examples, lowercases Cote_dIvoire and maps
	 * Russian to russia.
	 */
	@Test
	public void teamsAndCountryNames() {
		List<String> all = new ArrayList<String>();
		ArrayList<ArrayList<String>> groups = VFWData.getTeamNameArray();
		assertEquals(8, groups.size());
		for (ArrayList<String> group : groups) {
			assertEquals(4, group.size());
			all.addAll(group);
		}
		assertEquals(all, VFWData.getAllTeamNameArr());

		assertEquals("Cote d'Ivoire", VFWData.checkCountryStr("Cote_dIvoire"));
		assertEquals("Russia", VFWData.checkCountryStr("Russian"));
		assertEquals("Japan", VFWData.checkCountryStr("Japan"));
		assertEquals("cote_divoire", VFWData.formatCountryStrTofilename("Cote_dIvoire"));
		assertEquals("russia", VFWData.formatCountryStrTofilename("Russian"));
	}

	/**
	 * Numbers come back as Integer and JSON arrays as lists, and writing them back gives compact
	 * JSON. Bad input gives null from the two map readers but an empty list from
	 * readJsonToArrayList.
	 */
	@Test
	public void jsonToMapsAndListsAndBack() {
		Map<String, Object> map = VFWData.readJson2Map("{\"votes\":3,\"teams\":[\"Brazil\"]}");
		assertEquals(3, map.get("votes"));
		assertEquals(Arrays.asList("Brazil"), map.get("teams"));
		HashMap<String, String> strings = VFWData.readJson2StringHashMap("{\"m1\":\"Spain\"}");
		assertEquals(Collections.singletonMap("m1", "Spain"), strings);
		ArrayList<Object> list = VFWData.readJsonToArrayList("[\"Ghana\",\"USA\"]");
		assertEquals(Arrays.asList("Ghana", "USA"), list);
		assertEquals("[\"Ghana\",\"USA\"]", VFWData.readObjtoJson(list));
		assertEquals("{\"m1\":\"Spain\"}", VFWData.readObjtoJson(strings));

		assertNull(VFWData.readJson2Map("{votes"));
		assertNull(VFWData.readJson2StringHashMap(""));
		assertTrue(VFWData.readJsonToArrayList("not json").isEmpty());
	}

	/**
	 * prefCache and the round-16 map are set to null before getPreferencesCach so that it binds to
	 * this context's preferences. Setting the map to null again after the add means the matching
	 * map must come back from storage. The top array is stored as a JSON string under
	 * this_votetop_arr.
	 */
	@Test
	public void userVotesKeptInPreferencesAndReset() {
		VFWData.prefCache = null;
		VFWData.user_voted_forround16_dic = null;
		VFWData.getPreferencesCach(context);

		VFWData.setThisUserVoteForTop_Arr(new ArrayList<String>(Arrays.asList("Brazil", "Spain")));
		VFWData.setThisUserVoteForRound16_Add("Brazil", "match1");
		VFWData.user_voted_forround16_dic = null;
		assertEquals(Arrays.asList("Brazil", "Spain"), VFWData.getThisUserVoteForTop_Arr());
		assertEquals(Collections.singletonMap("match1", "Brazil"), VFWData.getThisUserVoteForRound16_Dic());
		assertEquals("[\"Brazil\",\"Spain\"]", inDefaultCache("this_votetop_arr"));

		// After the reset both reads are empty, and a new add starts a fresh map rather than
		// bringing back the old entry.
		VFWData.resetAllNSUserDefaultsData();
		assertTrue(VFWData.getThisUserVoteForTop_Arr().isEmpty());
		assertTrue(VFWData.getThisUserVoteForRound16_Dic().isEmpty());
		VFWData.setThisUserVoteForRound16_Add("Spain", "match2");
		assertEquals(Collections.singletonMap("match2", "Spain"), VFWData.getThisUserVoteForRound16_Dic());
	}
}
