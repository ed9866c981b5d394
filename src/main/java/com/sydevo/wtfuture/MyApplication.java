/*
 * Sets up the app process at each launch. Unless the "removeads" preference is true, it first
 * starts the Audience Network and AppLovin ad SDKs. It then seeds the default shared preferences
 * with one random number and one timestamp for each of the twelve zodiac signs. Seeding happens
 * only while "areRandomsChosen" is unset, so later launches keep the values already stored.
 * attachBaseContext installs MultiDex before onCreate runs.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.preference.PreferenceManager;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.applovin.sdk.AppLovinSdk;
import com.facebook.ads.AudienceNetworkAds;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        // The ad SDKs start only when "removeads" is false, which is also its default, so a fresh
        // install starts with ads enabled.
        if(!getRemoveAds()) {
            AudienceNetworkAds.initialize(this);

            AppLovinSdk.initializeSdk(this);
        }

        // Called on every launch, but it writes only on the first one, because of the flag check
        // inside.
        generateInitialValues();
    }

    /**
     * Each sign's bound comes from a string resource named after the sign, parsed as an int, and
     * nextInt returns a value from 0 to bound minus 1. For example, a resource value of "5" gives
     * 0 to 4. A missing resource yields id 0, which getString rejects. A non-numeric string throws
     * NumberFormatException, and a bound of zero or less throws IllegalArgumentException.
     */
    public void generateInitialValues() {
        Context context;
        String packageName;
        SharedPreferences sp;
        long timeInMillis;

        context = this.getApplicationContext();

        sp = PreferenceManager.getDefaultSharedPreferences(context);
        // The flag goes into the same editor as the twelve value pairs. If any lookup or parse
        // throws first, apply() is never reached, so either everything is stored together or
        // nothing is.
        if (!sp.getBoolean("areRandomsChosen", false)) {
            SharedPreferences.Editor editor = sp.edit();

            Calendar today = Calendar.getInstance(TimeZone.getDefault());
            // Timestamps start one day back
            today.add(Calendar.DAY_OF_YEAR, -1);
            // The timestamp is computed once and stored under all twelve "<sign>Timestamp" keys,
            // so every sign starts from the same moment.
            timeInMillis = today.getTimeInMillis();

            packageName = context.getPackageName();

            // One Random instance supplies all twelve draws.
            Random rand = new Random();
            int randomaries, randomtaurus, randomgemini, randomcancer, randomleo,
                    randomvirgo, randomlibra, randomscorpio, randomsagittarius,
                    randomcapricorn, randomaquarius, randompisces;

            // The resource is found by its capitalised name at runtime, so renaming the string
            // resource breaks this line only when it runs, not at compile time.
            int resId_aries = context.getResources().getIdentifier("Aries", "string", packageName);
            randomaries = rand.nextInt(Integer.parseInt(context. getString(resId_aries) ));
            editor.putLong("ariesTimestamp", timeInMillis);
            editor.putInt("randomAries", randomaries);

            int resId_taurus = context.getResources().getIdentifier("Taurus", "string", packageName);
            randomtaurus = rand.nextInt(Integer.parseInt(context. getString(resId_taurus) ));
            editor.putLong("taurusTimestamp", timeInMillis);
            editor.putInt("randomTaurus", randomtaurus);

            int resId_gemini = context.getResources().getIdentifier("Gemini", "string", packageName);
            randomgemini = rand.nextInt(Integer.parseInt(context. getString(resId_gemini) ));
            editor.putLong("geminiTimestamp", timeInMillis);
            editor.putInt("randomGemini", randomgemini);

            int resId_cancer = context.getResources().getIdentifier("Cancer", "string", packageName);
            randomcancer = rand.nextInt(Integer.parseInt(context. getString(resId_cancer) ));
            editor.putLong("cancerTimestamp", timeInMillis);
            editor.putInt("randomCancer", randomcancer);

            int resId_leo = context.getResources().getIdentifier("Leo", "string", packageName);
            randomleo = rand.nextInt(Integer.parseInt(context. getString(resId_leo) ));
            editor.putLong("leoTimestamp", timeInMillis);
            editor.putInt("randomLeo", randomleo);

            int resId_virgo = context.getResources().getIdentifier("Virgo", "string", packageName);
            randomvirgo = rand.nextInt(Integer.parseInt(context. getString(resId_virgo) ));
            editor.putLong("virgoTimestamp", timeInMillis);
            editor.putInt("randomVirgo", randomvirgo);

            int resId_libra = context.getResources().getIdentifier("Libra", "string", packageName);
            randomlibra = rand.nextInt(Integer.parseInt(context. getString(resId_libra) ));
            editor.putLong("libraTimestamp", timeInMillis);
            editor.putInt("randomLibra", randomlibra);

            int resId_scorpio = context.getResources().getIdentifier("Scorpio", "string", packageName);
            randomscorpio = rand.nextInt(Integer.parseInt(context. getString(resId_scorpio) ));
            editor.putLong("scorpioTimestamp", timeInMillis);
            editor.putInt("randomScorpio", randomscorpio);

            int resId_sagittarius = context.getResources().getIdentifier("Sagittarius", "string", packageName);
            randomsagittarius = rand.nextInt(Integer.parseInt(context. getString(resId_sagittarius) ));
            editor.putLong("sagittariusTimestamp", timeInMillis);
            editor.putInt("randomSagittarius", randomsagittarius);

            int resId_capricorn = context.getResources().getIdentifier("Capricorn", "string", packageName);
            randomcapricorn = rand.nextInt(Integer.parseInt(context. getString(resId_capricorn) ));
            editor.putLong("capricornTimestamp", timeInMillis);
            editor.putInt("randomCapricorn", randomcapricorn);

            int resId_aquarius = context.getResources().getIdentifier("Aquarius", "string", packageName);
            randomaquarius = rand.nextInt(Integer.parseInt(context. getString(resId_aquarius) ));
            editor.putLong("aquariusTimestamp", timeInMillis);
            editor.putInt("randomAquarius", randomaquarius);

            int resId_pisces = context.getResources().getIdentifier("Pisces", "string", packageName);
            randompisces = rand.nextInt(Integer.parseInt(context. getString(resId_pisces) ));
            editor.putLong("piscesTimestamp", timeInMillis);
            editor.putInt("randomPisces", randompisces);

            editor.putBoolean("areRandomsChosen", true);
            // apply() updates the in-memory preferences at once and writes to disk in the
            // background, so later reads in this process already see the values.
            editor.apply();
        }
    }

    public boolean getRemoveAds() {
        // Returns false when the key has never been written.
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("removeads", false);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Loads the secondary dex files here, before onCreate runs, so classes in them can be
        // resolved.
        MultiDex.install(this);
    }
}
