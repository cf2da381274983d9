/*
 * Wraps the default SharedPreferences to store and read Boolean and Integer values, with named
 * helpers for the first-launch flag, the theme index and the user id. The runtime type of the
 * value passed decides which typed put or get call runs.
 */
package com.jalnetra.family.video.portal.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class Preference {

    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    public Preference(Context context){
        sharedPreferences=PreferenceManager.getDefaultSharedPreferences(context);
    }


    public void writePreference(String attributeName, Object attributeValue) {

        // Any other value type, including null, is silently not stored; commit writes
        // synchronously before it returns.
        if(attributeValue instanceof Boolean) {
            editor = sharedPreferences.edit();
            editor.putBoolean(attributeName, (Boolean) attributeValue);
            editor.commit();
        }
        else if(attributeValue instanceof Integer){
            editor=sharedPreferences.edit();
            editor.putInt(attributeName,(Integer)attributeValue);
            editor.commit();
        }
    }

    /**
     * The type of the default picks the getter, so it must match the stored type. A null or other
     * default returns null, and reading a key stored under a different type throws
     * ClassCastException.
     */
    public Object readPreference(String attributeName, Object attributeValue) {
        if(attributeValue instanceof Boolean)
            return sharedPreferences.getBoolean(attributeName, (Boolean) attributeValue);
        else if(attributeValue instanceof Integer)
            return sharedPreferences.getInt(attributeName,(Integer)attributeValue);
        else {
            return null;
            }
    }

    public Boolean isAppFirstLaunch(){
        return (Boolean)readPreference("isAppFirstLaunch",true);
    }
    public void setIsAppFirstLaunch(Boolean flag){
        writePreference("isAppFirstLaunch",flag);
    }

    public void writeThemeIndex(int themeID){
        writePreference("themeIndex",themeID);

    }
    public int readThemeIndex(){

        // The default of 8 matches Constants.currentThemeID and the Teal entry of the theme list.
        return (Integer)readPreference("themeIndex",8);
    }

    public void writeUserID(int userID){
        writePreference("userID",userID);
    }
    public int readUserID(){
        return (Integer)readPreference("userID",0);
    }

}
