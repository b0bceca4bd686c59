/*
 * Wraps the app's default SharedPreferences as typed getters and setters, one pair per key,
 * reached through a lazily created shared instance. Each setter writes a single key. Some use
 * commit, which writes synchronously before returning, and some use apply, which returns at once
 * and writes in the background. Each getter returns a fixed default when its key is absent.
 * Counters and timestamps are only stored here, so callers read, change and write them back
 * themselves, and timestamps are kept as strings defaulting to "0".
 */
package app.calllog.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PrefsManager {

    /**
     * Created on the first getInstance call; later calls return it whatever context they pass.
     */
    public static PrefsManager instance;
    public SharedPreferences preferences;

    public PrefsManager(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * The context is used only to fetch the preferences and is not stored, so the first call
     * decides which preferences object every later call shares.
     */
    public static PrefsManager getInstance(Context context) {
        if (instance == null) {
            instance = new PrefsManager(context);
        }
        return instance;
    }

    public void setBannerAdClickCount(int count) {
        // commit blocks the calling thread until the write finishes; the boolean it returns is
        // ignored, as in every commit call here.
        this.preferences.edit().putInt("bannerAdClickCount", count).commit();
    }

    public int getBannerAdClickCount() {
        return this.preferences.getInt("bannerAdClickCount", 0);
    }

    public void setBannerAdClickedTime(String time) {
        this.preferences.edit().putString("bannerAdClickedTime", time).commit();
    }

    public String getBannerAdClickedTime() {
        // Returns "0" when unset, so a caller that parses it as a number treats a missing time as
        // zero.
        return this.preferences.getString("bannerAdClickedTime", "0");
    }

    public void setContactArray(String str) {
        this.preferences.edit().putString("contactArray", str).commit();
    }

    public String getContactArray() {
        // The contact array is stored as one string with an empty default; how it is encoded is
        // left to the caller.
        return this.preferences.getString("contactArray", "");
    }

    public void setLaunchCount(int count) {
        // Stored under "countOfAppOpen", not a key matching the method name, so any code that
        // reads the raw key must use this string.
        this.preferences.edit().putInt("countOfAppOpen", count).commit();
    }

    public int getLaunchCount() {
        return this.preferences.getInt("countOfAppOpen", 0);
    }

    public void setCountOfScreen(int count) {
        this.preferences.edit().putInt("countOfScreen", count).commit();
    }

    public int getCountOfScreen() {
        return this.preferences.getInt("countOfScreen", 0);
    }

    public void setDefaultLang(String code) {
        // Because apply updates the in-memory map at once, a read right after this returns the new
        // value even before the disk write ends.
        this.preferences.edit().putString("defaultLang", code).apply();
    }

    public String getDefaultLang() {
        // Defaults to "English", the same default that getSelectedLang uses for its own key.
        return this.preferences.getString("defaultLang", "English");
    }

    public void setHas24HoursFormat(boolean shown) {
        this.preferences.edit().putBoolean("has24HoursFormat", shown).apply();
    }

    public boolean getHas24HoursFormat() {
        return this.preferences.getBoolean("has24HoursFormat", false);
    }

    public void setHasAllPermission(boolean set) {
        this.preferences.edit().putBoolean("hasAllPermission", set).commit();
    }

    public boolean getHasAllPermission() {
        return this.preferences.getBoolean("hasAllPermission", false);
    }

    public void setHasDefaultDialer(boolean shown) {
        this.preferences.edit().putBoolean("hasDefaultDialer", shown).apply();
    }

    public boolean getHasDefaultDialer() {
        return this.preferences.getBoolean("hasDefaultDialer", false);
    }

    public void setHasEnableAdmob(boolean set) {
        this.preferences.edit().putBoolean("hasEnableAdmob", set).commit();
    }

    public boolean getHasEnableAdmob() {
        // Defaults to true, as getLightMode does, while the other boolean flags here default to
        // false.
        return this.preferences.getBoolean("hasEnableAdmob", true);
    }

    public void setHasFirstTimeReviewShown(boolean shown) {
        this.preferences.edit().putBoolean("hasFirstTimeReviewShown", shown).commit();
    }

    public boolean getHasFirstTimeReviewShown() {
        return this.preferences.getBoolean("hasFirstTimeReviewShown", false);
    }

    public void setHasGiven5Star(boolean set) {
        this.preferences.edit().putBoolean("hasGiven5Star", set).commit();
    }

    public void setLightMode(boolean set) {
        this.preferences.edit().putBoolean("lightMode", set).apply();
    }

    public boolean getLightMode() {
        return this.preferences.getBoolean("lightMode", true);
    }

    public void setHasLoging(boolean set) {
        this.preferences.edit().putBoolean("hasLoging", set).apply();
    }

    public boolean getHasLoging() {
        return this.preferences.getBoolean("hasLoging", false);
    }

    public void setLastAdsConfigCalled(String time) {
        this.preferences.edit().putString("lastAdsConfigCalled", time).commit();
    }

    public String getLastAdsConfigCalled() {
        return this.preferences.getString("lastAdsConfigCalled", "0");
    }

    public void setLastFbInterstitial(String time) {
        this.preferences.edit().putString("lastFbInterstitial", time).commit();
    }

    public String getLastFbInterstitial() {
        return this.preferences.getString("lastFbInterstitial", "0");
    }

    public void setLastWorkManagerCalled(String time) {
        this.preferences.edit().putString("lastWorkManagerCalled", time).commit();
    }

    public String getLastWorkManagerCalled() {
        return this.preferences.getString("lastWorkManagerCalled", "0");
    }

    public void setRateAppCount(int count) {
        this.preferences.edit().putInt("rateAppCount", count).commit();
    }

    public void setSim(String device) {
        this.preferences.edit().putString("sim", device).commit();
    }

    public String getSim() {
        return this.preferences.getString("sim", "");
    }

    public void setLangPos(int count) {
        this.preferences.edit().putInt("langPos", count).apply();
    }

    public int getLangPos() {
        return this.preferences.getInt("langPos", 0);
    }

    public void setSelectedLang(String restoredText) {
        this.preferences.edit().putString("selectedLang", restoredText).apply();
    }

    public String getSelectedLang() {
        return this.preferences.getString("selectedLang", "English");
    }

    public void setShownDateOfReview(String date) {
        this.preferences.edit().putString("shownDateOfReview", date).commit();
    }

    public String getShownDateOfReview() {
        return this.preferences.getString("shownDateOfReview", "");
    }

    public void setSignEmail(String str) {
        this.preferences.edit().putString("signEmail", str).commit();
    }

    public String getSignEmail() {
        return this.preferences.getString("signEmail", "");
    }

    public void setSignName(String str) {
        this.preferences.edit().putString("signName", str).commit();
    }

    public String getSignName() {
        return this.preferences.getString("signName", "");
    }

    /**
     * Removes every key in the default preferences file, including any written outside this class,
     * so every getter returns its default afterwards.
     */
    public void clear2() {
        this.preferences.edit().clear().commit();
    }

    public void setSignType(String str) {
        this.preferences.edit().putString("signType", str).commit();
    }

    public String getSignType() {
        return this.preferences.getString("signType", "");
    }

    public void setSimList(String str) {
        this.preferences.edit().putString("simList", str).apply();
    }

    public String getSimList() {
        return this.preferences.getString("simList", "");
    }

    public void setSubscriptionProductId(String productId) {
        this.preferences.edit().putString("subscriptionProductId", productId).commit();
    }

    public String getSubscriptionProductId() {
        return this.preferences.getString("subscriptionProductId", "");
    }

    public void setPurchaseToken(String type) {
        // Writes the key "subscriptionToken".
        this.preferences.edit().putString("subscriptionToken", type).commit();
    }

    public void setRenewalAmount(String type) {
        // Writes the key "subscriptionType", which getRenewalAmount reads back with an
        // empty-string default.
        this.preferences.edit().putString("subscriptionType", type).commit();
    }

    public String getRenewalAmount() {
        return this.preferences.getString("subscriptionType", "");
    }
}
