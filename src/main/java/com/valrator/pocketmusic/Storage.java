/*
 * Keeps a list of sheet records as six parallel comma-joined strings in SharedPreferences, one key
 * per field. addImage appends one value to each string, and the getters split a string on commas
 * and index into it, so a record's fields share an index only while no value contains a comma.
 */
package com.valrator.pocketmusic;

import android.content.SharedPreferences;
import android.util.Log;

public class Storage {

	public static void addImage(String image, String name, String top, String height, String gap, String fliped, SharedPreferences prefs) {
		
			String tmp = prefs.getString("PocketMusic.sheets", "");
			
			// A separator goes only before a non-first entry: the first add stores "a", the second
			// "a,b".
			if (!tmp.equals(""))
				tmp += ",";
			
			tmp += image;
					
			// One editor is reused for all six keys, and each commit writes before the next key is
			// read.
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("PocketMusic.sheets", tmp);
			editor.commit();
			
			tmp = prefs.getString("PocketMusic.names", "");
			
			if (!tmp.equals(""))
				tmp += ",";
			
			tmp += name;
					
			editor.putString("PocketMusic.names", tmp);
			editor.commit();
			
			tmp = prefs.getString("PocketMusic.tops", "");
			
			if (!tmp.equals(""))
				tmp += ",";
			
			tmp += top;
					
			editor.putString("PocketMusic.tops", tmp);
			editor.commit();
			
			tmp = prefs.getString("PocketMusic.heights", "");
			
			if (!tmp.equals(""))
				tmp += ",";
			
			tmp += height;
					
			editor.putString("PocketMusic.heights", tmp);
			editor.commit();
			
			tmp = prefs.getString("PocketMusic.gaps", "");
			
			if (!tmp.equals(""))
				tmp += ",";
			
			tmp += gap;
					
			editor.putString("PocketMusic.gaps", tmp);
			editor.commit();
			
			tmp = prefs.getString("PocketMusic.flipeds", "");
			
			if (!tmp.equals(""))
				tmp += ",";
			
			tmp += fliped;
					
			editor.putString("PocketMusic.flipeds", tmp);
			editor.commit();
	}
	
	public static String getImage(int n, SharedPreferences prefs){
		// n is the position in add order; an index past the end throws
		// ArrayIndexOutOfBoundsException. An empty store splits to a single empty string, so index
		// 0 returns "" instead of throwing.
		return prefs.getString("PocketMusic.sheets", "").split(",")[n];
	}
	public static String[] getAllImages(SharedPreferences prefs){
		// split drops trailing empty strings, so "a,," yields only ["a"] and this array can be
		// shorter than another field's.
		return prefs.getString("PocketMusic.sheets", "").split(",");
	}
	public static String getName(int n, SharedPreferences prefs){
		return prefs.getString("PocketMusic.names", "").split(",")[n];
	}
	public static String[] getAllNames(SharedPreferences prefs){
		return prefs.getString("PocketMusic.names", "").split(",");
	}
	public static String getTop(int n, SharedPreferences prefs){
		return prefs.getString("PocketMusic.tops", "").split(",")[n];
	}
	public static String[] getAlltops(SharedPreferences prefs){
		return prefs.getString("PocketMusic.tops", "").split(",");
	}
	public static String getHeight(int n, SharedPreferences prefs){
		return prefs.getString("PocketMusic.heights", "").split(",")[n];
	}
	public static String[] getAllHeights(SharedPreferences prefs){
		return prefs.getString("PocketMusic.heights", "").split(",");
	}
	public static String getGap(int n, SharedPreferences prefs){
		return prefs.getString("PocketMusic.gaps", "").split(",")[n];
	}
	public static String[] getAllGaps(SharedPreferences prefs){
		return prefs.getString("PocketMusic.gaps", "").split(",");
	}
	public static String getFliped(int n, SharedPreferences prefs){
		return prefs.getString("PocketMusic.flipeds", "").split(",")[n];
	}
	public static String[] getAllFlipeds(SharedPreferences prefs){
		return prefs.getString("PocketMusic.flipeds", "").split(",");
	}
	public static void logSheets(SharedPreferences prefs){
		// Each printed index matches the index the getters take.
		String []sheets=prefs.getString("PocketMusic.sheets", "").split(",");
		String []names=prefs.getString("PocketMusic.names", "").split(",");
		String []tops=prefs.getString("PocketMusic.tops", "").split(",");
		String []heights=prefs.getString("PocketMusic.heights", "").split(",");
		String []gaps=prefs.getString("PocketMusic.gaps", "").split(",");
		
		Log.d("log", "sheets:");
		for(int i=0; i<sheets.length; i++)
			Log.d("log", i+"  "+sheets[i]);
		Log.d("log", "names:");
		for(int i=0; i<names.length; i++)
			Log.d("log", i+"  "+names[i]);
		Log.d("log", "tops:");
		for(int i=0; i<tops.length; i++)
			Log.d("log", i+"  "+tops[i]);
		Log.d("log", "heights:");
		for(int i=0; i<heights.length; i++)
			Log.d("log", i+"  "+heights[i]);
		Log.d("log", "gaps:");
		for(int i=0; i<gaps.length; i++)
			Log.d("log", i+"  "+gaps[i]);
	}
}
