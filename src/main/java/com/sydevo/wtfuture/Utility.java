/*
 * Static helpers for a zodiac app, all keyed on a sign index from 0 (Aries) to 11 (Pisces).
 * getHoroscopeNumber, getHoroscopeName, getNewSign, getNewDateRange and getDefaultHoroscope
 * convert between sign names, indices, display date ranges and birth dates. getBackgroundGradient
 * picks a random drawable for an index. getNewHoroscopeSaying reads per-sign state from the
 * default SharedPreferences, moves to the next numbered string resource once per local calendar
 * day, stores the new state, and then passes the text through one of two word-replacement chains
 * according to a profanity preference. getStateAbreviation shortens North American region names to
 * their two-letter codes.
 */
package com.sydevo.wtfuture;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Calendar;
import java.util.Random;
import java.util.TimeZone;

/**
 * Holds no fields, so nothing here depends on call order. The only shared state is the default
 * SharedPreferences that getNewHoroscopeSaying reads and writes.
 */
public class Utility {

    /**
     * Matching is exact and case-sensitive, so "aries" or "Aries " does not match the first case.
     * A null argument throws NullPointerException, because a Java switch on a String dereferences
     * it. For every sign name, getHoroscopeName and getNewSign turn the returned index back into
     * the same name.
     */
    public static int getHoroscopeNumber(String sign) {
        switch (sign) {
            case "Aries":
                return 0;
            case "Taurus":
                return 1;
            case "Gemini":
                return 2;
            case "Cancer":
                return 3;
            case "Leo":
                return 4;
            case "Virgo":
                return 5;
            case "Libra":
                return 6;
            case "Scorpio":
                return 7;
            case "Sagittarius":
                return 8;
            case "Capricorn":
                return 9;
            case "Aquarius":
                return 10;
            // Besides "Pisces", this branch is also reached by any string that matched none of the
            // cases, such as "" or "Unknown" from getNewSign, so every unrecognised name also
            // yields 11.
            default:
                return 11;

        }
    }

    /**
     * Returns an R.drawable resource id, not a drawable object. Each index from 0 to 11 has its
     * own set of numbered gradient variants, from four to six of them, and one variant is chosen
     * with equal chance. Because each index has its own bound, adding a drawable variant means
     * raising that index's nextInt bound and adding a branch.
     */
    public static int getBackgroundGradient(int i) {
        // A new unseeded Random is made on each call, so the results cannot be reproduced and two
        // calls in a row may return the same drawable.
        Random random = new Random();

        // The indices follow the same order as getHoroscopeNumber: 0 is Aries through to 11 for
        // Pisces.
        if (i == 0) {
            // nextInt(5) returns 0 to 4, one value per Aries variant. The bound must match the
            // number of branches. With a larger bound the final else would absorb the extra
            // values, and with a smaller one the last variant would never be picked. For example,
            // r = 4 falls through to aries5.
            int r = random.nextInt(5);
            if (r == 0) {
                return R.drawable.gradient_animation_aries1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_aries2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_aries3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_aries4;
            } else {
                return R.drawable.gradient_animation_aries5;
            }
        } else if (i == 1) {
            // Taurus has four variants, so the bound is 4 and r = 3 reaches the final else.
            int r = random.nextInt(4);
            if (r == 0) {
                return R.drawable.gradient_animation_taurus1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_taurus2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_taurus3;
            } else {
                return R.drawable.gradient_animation_taurus4;
            }
        } else if (i == 2) {
            // Gemini also has four variants, chosen by r from 0 to 3.
            int r = random.nextInt(4);
            if (r == 0) {
                return R.drawable.gradient_animation_gemini1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_gemini2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_gemini3;
            } else {
                return R.drawable.gradient_animation_gemini4;
            }
        } else if (i == 3) {
            // Cancer has four variants, chosen by r from 0 to 3.
            int r = random.nextInt(4);
            if (r == 0) {
                return R.drawable.gradient_animation_cancer1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_cancer2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_cancer3;
            } else {
                return R.drawable.gradient_animation_cancer4;
            }
        } else if (i == 4) {
            // Leo has four variants, chosen by r from 0 to 3.
            int r = random.nextInt(4);
            if (r == 0) {
                return R.drawable.gradient_animation_leo1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_leo2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_leo3;
            } else {
                return R.drawable.gradient_animation_leo4;
            }
        } else if (i == 5) {
            // Virgo is one of the two signs with six variants, so the bound is 6 and r = 5 selects
            // virgo6.
            int r = random.nextInt(6);
            if (r == 0) {
                return R.drawable.gradient_animation_virgo1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_virgo2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_virgo3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_virgo4;
            } else if (r == 4) {
                return R.drawable.gradient_animation_virgo5;
            } else {
                return R.drawable.gradient_animation_virgo6;
            }
        } else if (i == 6) {
            // Libra has five variants, chosen by r from 0 to 4.
            int r = random.nextInt(5);
            if (r == 0) {
                return R.drawable.gradient_animation_libra1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_libra2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_libra3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_libra4;
            } else {
                return R.drawable.gradient_animation_libra5;
            }
        } else if (i == 7) {
            // Scorpio has five variants, chosen by r from 0 to 4.
            int r = random.nextInt(5);
            if (r == 0) {
                return R.drawable.gradient_animation_scorpio1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_scorpio2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_scorpio3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_scorpio4;
            } else {
                return R.drawable.gradient_animation_scorpio5;
            }
        } else if (i == 8) {
            // Sagittarius has five variants, chosen by r from 0 to 4.
            int r = random.nextInt(5);
            if (r == 0) {
                return R.drawable.gradient_animation_sagittarius1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_sagittarius2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_sagittarius3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_sagittarius4;
            } else {
                return R.drawable.gradient_animation_sagittarius5;
            }
        } else if (i == 9) {
            // Capricorn has four variants, chosen by r from 0 to 3.
            int r = random.nextInt(4);
            if (r == 0) {
                return R.drawable.gradient_animation_capricorn1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_capricorn2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_capricorn3;
            } else {
                return R.drawable.gradient_animation_capricorn4;
            }
        } else if (i == 10) {
            // Aquarius has six variants like Virgo, with r from 0 to 5.
            int r = random.nextInt(6);
            if (r == 0) {
                return R.drawable.gradient_animation_aquarius1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_aquarius2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_aquarius3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_aquarius4;
            } else if (r == 4) {
                return R.drawable.gradient_animation_aquarius5;
            } else {
                return R.drawable.gradient_animation_aquarius6;
            }
        } else if (i == 11) {
            int r = random.nextInt(5);
            if (r == 0) {
                return R.drawable.gradient_animation_pisces1;
            } else if (r == 1) {
                return R.drawable.gradient_animation_pisces2;
            } else if (r == 2) {
                return R.drawable.gradient_animation_pisces3;
            } else if (r == 3) {
                return R.drawable.gradient_animation_pisces4;
            } else {
                return R.drawable.gradient_animation_pisces5;
            }
        } else {
            // Any index outside 0 to 11 always gets the same initial gradient.
            //default, if sign is unknown
            return R.drawable.gradient_animation_initial1;
        }
    }

    /**
     * Returns one saying for sign index i. The saying stays the same for a whole local calendar
     * day and advances by one on the first call of a later day. Each sign keeps its own timestamp
     * and counter in the default SharedPreferences. The number of sayings for a sign comes from a
     * string resource named after the sign, and the sayings are string resources named
     * "_<n><Sign>". If a saying resource is missing, the fixed apology text is kept. The result is
     * then filtered according to the profanity preference.
     */
    public static String getNewHoroscopeSaying(Context mContext, int i) {
        // The same preferences hold the per-sign rotation state and the profanity setting read at
        // the end of this method.
        SharedPreferences settingsPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
        // One editor serves the whole call. It is only committed on the new-day path of the chosen
        // branch.
        SharedPreferences.Editor settingsEditor = settingsPreferences.edit();

        //find the string
        String saying = "I don't care what your sign is. Something went wrong with finding your exact horoscope saying. Sorry about the dumb issue!";

        // getIdentifier needs the package that owns the resources. Resource names are built at run
        // time here, so they cannot be looked up through R fields.
        String packageName = mContext.getApplicationContext().getPackageName();

        //check the current time
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());

        // All twelve branches run the same steps and differ only in their two preference keys and
        // the sign part of the resource names. Because the keys are separate for each sign,
        // viewing one sign never advances another.
        if (i == 0) {
            // The default 0L is the epoch, decades in the past. Unless the device clock is set to
            // that date, a sign's first call fails the same-day test and advances.
            long ariesTimeStamp = settingsPreferences.getLong("ariesTimestamp", 0L);
            // The counter defaults to 0, and the first call advances it before the lookup. So the
            // first saying shown is "_1Aries", unless the count is 1 or less, in which case it
            // wraps straight to "_0Aries".
            int randomNumber = settingsPreferences.getInt("randomAries", 0);

            // Both calendars use the device's default time zone, so "same day" means the same
            // local date. A change of zone can move the switch to the next saying earlier or
            // later.
            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(ariesTimeStamp);

            // Year and day of year are compared together. Day of year alone would treat, for
            // example, day 45 of two different years as the same day and keep the old saying.
            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            // The same Resources object serves both the count lookup and the saying lookup below.
            Resources resources = mContext.getResources();

            // New day: step the counter, wrap it, look up that saying and store the date and
            // counter. Same day: reuse the stored counter and write nothing. With a count of 5, a
            // stored 3 becomes 4, the next day gives 5, which wraps to 0.
            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                // The count resource shares the sign's exact name and must hold a decimal integer.
                // This lookup is outside the try, so a missing resource throws
                // Resources.NotFoundException and non-numeric text throws NumberFormatException
                // out of this method.
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Aries", "string", packageName)));

                // Valid counters run from 0 to maxNumber - 1. A count of 0 or below sends every
                // new day to 0.
                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                // The leading underscore keeps the name a valid resource identifier, which cannot
                // begin with a digit. Counter 4 gives "_4Aries".
                String stringName = "_" + newNumber + "Aries";

                // getIdentifier returns 0 when no resource has that name. getString(0) then throws
                // the NotFoundException caught below, and the apology text stays.
                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                // Timestamp and counter are stored even when the lookup failed, so a missing
                // saying still uses up that day and the next day moves past it.
                settingsEditor.putLong("ariesTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomAries", newNumber);
                // apply() writes to disk in the background but updates the in-memory preferences
                // at once. A second call on the same day therefore already sees today's timestamp
                // and takes the same-day path.
                settingsEditor.apply();

            } else {
                // The stored counter is used as it is and is not checked against the count again.
                // If the count resource has shrunk, the lookup fails and the apology text is
                // returned for the rest of the day.
                String stringName = "_" + randomNumber + "Aries";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 1) {
            // Taurus state is kept under "taurusTimestamp" and "randomTaurus". The count comes
            // from the "Taurus" string and sayings are named "_<n>Taurus".
            long taurusTimeStamp = settingsPreferences.getLong("taurusTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomTaurus", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(taurusTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Taurus", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Taurus";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("taurusTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomTaurus", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Taurus";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 2) {
            // Gemini uses "geminiTimestamp" and "randomGemini", with the count in the "Gemini"
            // resource and sayings "_<n>Gemini".
            long geminiTimeStamp = settingsPreferences.getLong("geminiTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomGemini", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(geminiTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Gemini", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Gemini";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("geminiTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomGemini", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Gemini";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 3) {
            // Cancer uses "cancerTimestamp" and "randomCancer", with the count in the "Cancer"
            // resource and sayings "_<n>Cancer".
            long cancerTimeStamp = settingsPreferences.getLong("cancerTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomCancer", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(cancerTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Cancer", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Cancer";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("cancerTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomCancer", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Cancer";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 4) {
            // Leo uses "leoTimestamp" and "randomLeo", with the count in the "Leo" resource and
            // sayings "_<n>Leo".
            long leoTimeStamp = settingsPreferences.getLong("leoTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomLeo", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(leoTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Leo", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Leo";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("leoTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomLeo", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Leo";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 5) {
            // Virgo uses "virgoTimestamp" and "randomVirgo", with the count in the "Virgo"
            // resource and sayings "_<n>Virgo".
            long virgoTimeStamp = settingsPreferences.getLong("virgoTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomVirgo", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(virgoTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Virgo", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Virgo";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("virgoTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomVirgo", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Virgo";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 6) {
            // Libra uses "libraTimestamp" and "randomLibra", with the count in the "Libra"
            // resource and sayings "_<n>Libra".
            long libraTimeStamp = settingsPreferences.getLong("libraTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomLibra", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(libraTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Libra", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Libra";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("libraTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomLibra", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Libra";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 7) {
            // Scorpio uses "scorpioTimestamp" and "randomScorpio", with the count in the "Scorpio"
            // resource and sayings "_<n>Scorpio".
            long scorpioTimeStamp = settingsPreferences.getLong("scorpioTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomScorpio", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(scorpioTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Scorpio", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Scorpio";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("scorpioTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomScorpio", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Scorpio";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 8) {
            // The local variable is capitalised, but the stored key is the lowercase
            // "sagittariusTimestamp", and the same lowercase key is written on the new-day path
            // below.
            long SagittariusTimeStamp = settingsPreferences.getLong("sagittariusTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomSagittarius", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(SagittariusTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Sagittarius", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Sagittarius";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("sagittariusTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomSagittarius", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Sagittarius";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 9) {
            // Capricorn uses "capricornTimestamp" and "randomCapricorn", with the count in the
            // "Capricorn" resource and sayings "_<n>Capricorn".
            long capricornTimeStamp = settingsPreferences.getLong("capricornTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomCapricorn", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(capricornTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Capricorn", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Capricorn";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("capricornTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomCapricorn", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Capricorn";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 10) {
            // Aquarius uses "aquariusTimestamp" and "randomAquarius", with the count in the
            // "Aquarius" resource and sayings "_<n>Aquarius".
            long aquariusTimeStamp = settingsPreferences.getLong("aquariusTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomAquarius", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(aquariusTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber = Integer.parseInt(mContext.getString(resources.getIdentifier("Aquarius", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Aquarius";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("aquariusTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomAquarius", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Aquarius";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else if (i == 11) {
            // Pisces uses "piscesTimestamp" and "randomPisces", with the count in the "Pisces"
            // resource and sayings "_<n>Pisces".
            long piscesTimeStamp = settingsPreferences.getLong("piscesTimestamp", 0L);
            int randomNumber = settingsPreferences.getInt("randomPisces", 0);

            Calendar timestamp = Calendar.getInstance(TimeZone.getDefault());
            timestamp.setTimeInMillis(piscesTimeStamp);

            boolean sameYear = (currentTime.get(Calendar.YEAR) == timestamp.get(Calendar.YEAR));
            boolean sameDay = (currentTime.get(Calendar.DAY_OF_YEAR) == timestamp.get(Calendar.DAY_OF_YEAR));

            Resources resources = mContext.getResources();

            if (!sameDay || !sameYear) {
                int newNumber = randomNumber + 1;
                int maxNumber =
                        Integer.parseInt(mContext.getString(resources.getIdentifier("Pisces", "string", packageName)));

                if (newNumber >= maxNumber) {
                    newNumber = 0;
                }

                String stringName = "_" + newNumber + "Pisces";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
                settingsEditor.putLong("piscesTimestamp", currentTime.getTimeInMillis());
                settingsEditor.putInt("randomPisces", newNumber);
                settingsEditor.apply();

            } else {
                String stringName = "_" + randomNumber + "Pisces";

                int stringId = resources.getIdentifier(stringName, "string", packageName);
                try {
                    saying = mContext.getString(stringId);
                } catch (Resources.NotFoundException e) {
                    //do nothing
                }
            }

        } else {
            // For an index outside 0 to 11, no preferences are read or written. The empty string
            // passes both filters unchanged, because none of their contains checks can match.
            saying = "";
        }

        // Both the preference key and its default come from string resources. When nothing has
        // been stored yet, the default resource's text goes through the same comparisons below.
        String language = settingsPreferences.getString(mContext.getString(R.string.pref_profanity_key), mContext.getString(R.string.pref_profanity_on));

        // The comparisons are exact and case-sensitive. Only "some" and "off" trigger filtering;
        // every other stored value returns the saying as found.
        if(language.equals("some")) {
           // "some" softens the language but may keep milder words.
           return generateSomeTranslation(saying);
        } else if (language.equals("off")) {
            // "off" runs the longer chain that also rewrites ass, crap, hell and dick.
            return generateNoneTranslation(saying);
        } else {
            return saying;
        }
    }

    /**
     * Replaces each full region name that follows a space with its two-letter code, so "Austin,
     * Texas" becomes "Austin, TX". String.replace is literal, not a regex, which is why "(AE)"
     * matches its parentheses as plain text. Every occurrence anywhere in the string is replaced,
     * not only a trailing one. A name at the very start, with no space before it, is left alone. A
     * null argument throws NullPointerException.
     */
    public static String getStateAbreviation(String state) {
        String newstate = state;
        // Order matters: " West Virginia" is replaced before " Virginia", otherwise "Charleston,
        // West Virginia" would become "Charleston, West VA". The leading space stops " Kansas"
        // from matching inside "Arkansas". Multi-word names such as " New York" are matched as a
        // whole phrase.
        newstate = newstate.replace(" Alabama", " AL").
                replace(" Alaska", " AK").
                replace(" Alberta", " AB").
                replace(" American Samoa", " AS").
                replace(" Arizona", " AZ").
                replace(" Arkansas", " AR").
                replace(" Armed Forces (AE)", " AE").
                replace(" Armed Forces Americas", " AA").
                replace(" Armed Forces Pacific", " AP").
                replace(" British Columbia", " BC").
                replace(" California", " CA").
                replace(" Colorado", " CO").
                replace(" Connecticut", " CT").
                replace(" Delaware", " DE").
                replace(" District Of Columbia", " DC").
                replace(" Florida", " FL").
                replace(" Georgia", " GA").
                replace(" Guam", " GU").
                replace(" Hawaii", " HI").
                replace(" Idaho", " ID").
                replace(" Illinois", " IL").
                replace(" Indiana", " IN").
                replace(" Iowa", " IA").
                replace(" Kansas", " KS").
                replace(" Kentucky", " KY").
                replace(" Louisiana", " LA").
                replace(" Maine", " ME").
                replace(" Manitoba", " MB").
                replace(" Maryland", " MD").
                replace(" Massachusetts", " MA").
                replace(" Michigan", " MI").
                replace(" Minnesota", " MN").
                replace(" Mississippi", " MS").
                replace(" Missouri", " MO").
                replace(" Montana", " MT").
                replace(" Nebraska", " NE").
                replace(" Nevada", " NV").
                replace(" New Brunswick", " NB").
                replace(" New Hampshire", " NH").
                replace(" New Jersey", " NJ").
                replace(" New Mexico", " NM").
                replace(" New York", " NY").
                replace(" Newfoundland", " NF").
                replace(" North Carolina", " NC").
                replace(" North Dakota", " ND").
                replace(" Northwest Territories", " NT").
                replace(" Nova Scotia", " NS").
                replace(" Nunavut", " NU").
                replace(" Ohio", " OH").
                replace(" Oklahoma", " OK").
                replace(" Ontario", " ON").
                replace(" Oregon", " OR").
                replace(" Pennsylvania", " PA").
                replace(" Prince Edward Island", " PE").
                replace(" Puerto Rico", " PR").
                replace(" Quebec", " QC").
                replace(" Rhode Island", " RI").
                replace(" Saskatchewan", " SK").
                replace(" South Carolina", " SC").
                replace(" South Dakota", " SD").
                replace(" Tennessee", " TN").
                replace(" Texas", " TX").
                replace(" Utah", " UT").
                replace(" Vermont", " VT").
                replace(" Virgin Islands", " VI").
                replace(" West Virginia", " WV").
                replace(" Virginia", " VA").
                replace(" Washington", " WA").
                replace(" Wisconsin", " WI").
                replace(" Wyoming", " WY").
                replace(" Yukon Territory", " YT");

        // Java strings are immutable, so the caller's argument is never changed.
        return newstate;
    }

    /**
     * Softens profanity with case-sensitive literal replacements, grouped by root word. Each group
     * runs only if its contains check finds the root. Within a group, longer phrases come before
     * shorter catch-alls, because a catch-all that ran first would leave nothing for the phrase
     * rules to match. One coin flip decides how a bare " fucking " is handled, so the same input
     * can give two different outputs.
     */
    public static String generateSomeTranslation(String statement) {
        String translatedStatement;
        // Used only for the single coin flip below.
        Random random = new Random();

        translatedStatement = statement;

        // The check is lowercase only, so a capitalised "Twat" at the start of a sentence is left
        // as it is.
        if (translatedStatement.contains("twat")) {
            translatedStatement = translatedStatement.replace("twats", "assholes")
                    .replace("stupid twat", "stupid asshole")
                    .replace("twat", "asshole");
        }
        // Phrase rules come before the capital catch-all "Fuck" to "Screw", so "Fuck off" becomes
        // "Piss off" rather than "Screw off". There is no lowercase catch-all in this chain, so a
        // lowercase "fuck" is changed only in the listed phrases and by the rules after the coin
        // flip.
        if (translatedStatement.contains("fuck") || translatedStatement.contains("Fuck")) {
            translatedStatement = translatedStatement.replace("fuck yourself", "screw yourself")
                    .replace("Fuck Yourself", "Screw Yourself")
                    .replace("fuck all the way off", "piss all the way off")
                    .replace("fuck up", "screw up")
                    .replace("everliving fuck", "everliving hell")
                    .replace("Fucking hell", "Dammit")
                    .replace("Fucking run", "Run")
                    .replace("Fucking great", "Great")
                    .replace("Fucking stop", "Stop")
                    .replace("Fucking dummies", "Dummies")
                    .replace("fucking off", "screwing off")
                    .replace("fucked off", "left")
                    .replace("Fuck it", "Screw it")
                    .replace("fuck it", "screw it")
                    .replace("fuck all", "nothing")
                    .replace("give no fucks", "give no craps")
                    .replace("and fucking", "and")
                    .replace("and fuck", "and screw")
                    .replace("Fuck yes", "Hell yes")
                    .replace("Fuck no", "Hell no")
                    .replace("Fuck off", "Piss off")
                    .replace("fuck off", "piss off")
                    .replace("Fuck! ", "Crap! " )
                    .replace("Fuck.", "Crap.")
                    .replace("Fuck", "Screw")
                    .replace("motherfucker", "motherlover")
                    .replace("fuckers", "freakshows")
                    .replace("fucking everything", "screwing everything");
            // Checked after the first chain, so forms already rewritten, such as "fucking off",
            // "and fucking" and "fucking everything", are gone by now. The replacement needs a
            // space on each side, so a form followed by punctuation stays.
            if (translatedStatement.contains("fucking")) {
                // nextInt(2) returns 0 or 1 with roughly equal chance. One flip covers every
                // occurrence in the statement, so "you fucking fucking idiot" becomes all
                // "friggin" or none.
                if (random.nextInt(2) == 1) {
                    translatedStatement = translatedStatement.replace(" fucking ", " friggin ");
                } else {
                    translatedStatement = translatedStatement.replace(" fucking ", " ");
                }
            }
            // These rules run after the coin flip. For example, "We are fucked" becomes "We are
            // screwed", while "fucked off" was already turned into "left" above.
            translatedStatement = translatedStatement.replace("as fuck", "as hell")
                    .replace("to fuck", "to screw")
                    .replace("the fuck", "the hell")
                    .replace("melt the fuck down", "melt the hell down")
                    .replace("fucked", "screwed")
                    .replace("fuckwit","asshole");
        }
        // Specific phrases run before the final lowercase catch-all "shit" to "crap". That is why
        // "lose your shit" becomes "lose your mind" instead of "lose your crap". Capital "Shit" is
        // changed only in "Shit sucks" and "Shit, ".
        if (translatedStatement.contains("shit") || translatedStatement.contains("Shit")) {
            translatedStatement = translatedStatement.replace("Shit sucks", "Stuff sucks")
                    .replace("shit sucks", "stuff sucks")
                    .replace("dog shit", "dog crap")
                    .replace("stupid shit", "stupid stuff")
                    .replace("dumbshit", "stupid")
                    .replace("shit ton", "crap ton")
                    .replace("get shit done", "get crap done")
                    .replace("shit the bed", "crapped the bed")
                    .replace("more shits", "more craps")
                    .replace("dipshit", "idiot")
                    .replace("shitty", "crappy")
                    .replace("shitter", "crapper")
                    .replace(" batshit ", " ")
                    .replace("ever living shit", "ever living crap")
                    .replace("shitting", "crapping")
                    .replace("people's shit", "people's crap")
                    .replace("that shit", "that crap")
                    .replace("lose your shit", "lose your mind")
                    .replace("lose my shit", "lose my mind")
                    .replace("my shit", "my crap")
                    .replace("for shit", "for crap")
                    .replace("some shit", "some crap")
                    .replace("Shit, ", "Hell, ")
                    .replace("to bullshit", "to fake")
                    .replace("bullshit", "crap")
                    .replace("hamster shit", "hamster turds")
                    .replace("shit", "crap");
        }
        // In this mode only the phrase "a dickweasel" is rewritten; other forms pass through
        // unchanged.
        if (translatedStatement.contains("dick") || translatedStatement.contains("Dick")) {
            translatedStatement = translatedStatement.replace("a dickweasel", "an asshat");
        }
        // Only the hyphenated "cock-splat" is rewritten.
        if (translatedStatement.contains("cock") || translatedStatement.contains("Cock")) {
            translatedStatement = translatedStatement.replace("cock-splat", "jackass");
        }
        // If no check matched, the input comes back unchanged.
        return translatedStatement;
    }

    /**
     * The strictest filter. It covers more phrases than generateSomeTranslation, has extra groups
     * for ass, crap, hell, dick and cock, and uses no randomness, so the same input always gives
     * the same output. Groups run in order, and each one works on the output of the groups before
     * it.
     */
    public static String generateNoneTranslation(String statement) {
        String translatedStatement;
        translatedStatement = statement;
        // Every form ends up as "twit", so "stupid twat" becomes "stupid twit".
        if (translatedStatement.contains("twat")) {
            translatedStatement = translatedStatement.replace("twats", "twits")
                    .replace("stupid twat", "stupid twit")
                    .replace("twat", "twit");
        }
        if (translatedStatement.contains("fuck") || translatedStatement.contains("Fuck")) {
            translatedStatement = translatedStatement.replace("fuck yourself", "screw yourself")
                    .replace("Fuck Yourself", "Screw Yourself")
                    .replace("fuck all the way off", "piss all the way off")
                    .replace("fuck up", "screw up")
                    .replace("everliving fuck", "everliving heck")
                    .replace("Fucking hell", "My goodness")
                    .replace("Fucking run", "Run")
                    .replace("Fucking great", "Great")
                    .replace("Fucking stop", "Stop")
                    .replace("Fucking dummies", "Dummies")
                    .replace("fucking off", "screwing off")
                    .replace("fucked off", "left")
                    .replace("Fuck it", "Screw it")
                    .replace("fuck it", "screw it")
                    .replace("fuck all", "nothing")
                    .replace("give no fucks", "don't care")
                    .replace("and fucking", "and")
                    .replace("and fuck", "and screw")
                    .replace("Fuck! ", "Oh no! ")
                    .replace("Fuck yes", "Heck yes")
                    .replace("Fuck no", "Heck no")
                    .replace("Fuck off", "Piss off")
                    .replace("fuck off", "piss off")
                    .replace("Fuck. ", "")
                    .replace("Fuck", "Screw")
                    .replace("motherfucker", "motherlover")
                    .replace("fuckers", "freakshows")
                    .replace("fucking everything", "screwing everything")
                    .replace(" fucking ", " ")
                    .replace("as fuck", "as heck")
                    .replace("to fuck", "to screw")
                    .replace("melt the fuck down", "melt down")
                    .replace("the fuck", "the heck")
                    .replace("fucked", "screwed")
                    .replace("fuckwit","jackwagon");
        }
        // "load of shit", "pile of shit" and "bag of shit" are matched before the broader "of
        // shit". So "pile of shit" gives "bag of poop", while "lots of shit" gives "lots of
        // stuff". The lowercase catch-all "nonsense" runs last.
        if (translatedStatement.contains("shit") || translatedStatement.contains("Shit")) {
            translatedStatement = translatedStatement.replace("Shit sucks", "Stuff sucks")
                    .replace("shit sucks", "stuff sucks")
                    .replace("dog shit", "dog poop")
                    .replace("stupid shit", "stupid stuff")
                    .replace("take a shit", "poop")
                    .replace("shit show", "dumpster fire")
                    .replace("dumbshit", "stupid")
                    .replace("shit ton", "ton")
                    .replace("get shit done", "get stuff done")
                    .replace("shit the bed", "died")
                    .replace("more shits", "more poops")
                    .replace("dipshit", "idiot")
                    .replace("shitty", "lame")
                    .replace("shitter", "toilet")
                    .replace(" batshit ", " ")
                    .replace("ever living shit", "ever living snot")
                    .replace("everliving shit", "everliving heck")
                    .replace("shitting", "pooping")
                    .replace("people's shit", "people's nonsense")
                    .replace("load of shit", "load of poop")
                    .replace("pile of shit", "bag of poop")
                    .replace("bag of shit", "bag of poop")
                    .replace("of shit","of stuff")
                    .replace("the shit", "the stuff")
                    .replace("that shit", "that nonsense")
                    .replace("pull your shit", "pull yourself")
                    .replace("lose your shit", "lose your mind")
                    .replace("lose my shit", "lose my mind")
                    .replace("losing your shit", "losing your mind")
                    .replace("your shit", "your stuff")
                    .replace("everliving shit", "heck")
                    .replace("my shit", "my stuff")
                    .replace("for shit", "for stuff")
                    .replace("some shit", "some stuff")
                    .replace(", shit", ", stuff")
                    .replace("Shit, ", "Heck, ")
                    .replace("to bullshit", "to fake")
                    .replace("bullshit", "nonsense")
                    .replace("hamster shit", "hamster turds")
                    .replace("get shit", "get stuff")
                    .replace("getting shit", "getting stuff")
                    .replace("got shit", "got stuff")
                    .replace("to shit", "to poop")
                    .replace("like shit", "like garbage")
                    .replace("shit yourself", "poop yourself")
                    .replace("shit", "nonsense");
        }
        // This group sees text already rewritten by the earlier groups. "assholes" is replaced
        // before "asshole", so "those assholes" becomes "those jackwagons" and not "those an
        // unsufferable twits". The hyphen rule turns " ass-kicking" into " butt-kicking".
        if (translatedStatement.contains("ass") || translatedStatement.contains("Ass")) {
            // "an asshole" is handled before "asshole". The bare replacement starts with "an", so
            // running it first would leave "an an ...". The standalone "ass" rules require a
            // leading space and a trailing space or punctuation, and "asses" must be a whole word,
            // so words merely containing the letters, such as classes, are left alone.
            translatedStatement = translatedStatement.replaceAll("\\basses\\b", "butts")
                    .replace("assless", "buttless")
                    .replace("jackass", "jackweed")
                    .replace("asshat", "idiot")
                    .replaceAll("\\basses\\b", "butts")
                    .replace("badass", "fancy")
                    .replace("slackass", "lazy")
                    .replace("an asshole", "a jackwagon")
                    .replace("an ass", "an idiot")
                    .replace("their asshole", "their butthole")
                    .replace("assholes", "jackwagons")
                    .replace("asshole", "an unsufferable twit")
                    .replace("whoop-ass", "extreme beatdown")
                    .replace(" ass,", " butt,")
                    .replace(" ass-", " butt-")
                    .replace(" ass.", " butt.")
                    .replace(" ass?", " butt?")
                    .replace(" ass!", " butt!")
                    .replace(" ass ", " butt ");

        }
        // No earlier rule in this method outputs "crap", so only crap from the input reaches here.
        // "Oh crap" becomes "Oh man", and a bare "crap" outside the listed phrases stays.
        if (translatedStatement.contains("crap") || translatedStatement.contains("Crap")) {
            translatedStatement = translatedStatement.replace("the crap", "the stuff")
                    .replace("your crap", "your stuff")
                    .replace("of crap", "of suck")
                    .replace("Oh crap", "Oh man")
                    .replace("crappy", "cheap");
        }
        // Runs after the fuck and shit groups, so the "heck" they produced is already final. A
        // word boundary also matches before punctuation: "hell!" becomes "heck!".
        if (translatedStatement.contains("hell") || translatedStatement.contains("Hell")) {
            // The capitalised form is replaced first, and each replace covers only its own case.
            // Only the whole word is replaced, so words such as hello and shell stay.
            translatedStatement = translatedStatement.replaceAll("\\bHell\\b", "Heck")
                    .replaceAll("\\bhell\\b", "heck");
        }
        // The first rule needs the period, so "a dick," is unchanged. "a dickweasel" becomes "a
        // jerk" through the second rule.
        if (translatedStatement.contains("dick") || translatedStatement.contains("Dick")) {
            translatedStatement = translatedStatement.replace("a dick.", "a pain in the butt.")
                    .replace("dickweasel", "jerk");
        }
        // Only the hyphenated form changes.
        if (translatedStatement.contains("cock") || translatedStatement.contains("Cock")) {
            translatedStatement = translatedStatement.replace("cock-splat", "buffoon");
        }
        return translatedStatement;
    }

    /**
     * month uses the zero-based Calendar constants, so Calendar.MARCH is 2, not 3. day is the day
     * of the month and is not range-checked. The cut-off days agree with the ranges in
     * getNewDateRange: (20, Calendar.MARCH) gives "Pisces" and (21, Calendar.MARCH) gives "Aries".
     */
    public static String getDefaultHoroscope(int day, int month) {
        switch (month) {
            case Calendar.JANUARY:
                // Capricorn starts on December 22 and continues to January 19, so both ends of the
                // year return it.
                if (day < 20) return "Capricorn";
                else return "Aquarius";
            case Calendar.FEBRUARY:
                if (day < 19) return "Aquarius";
                else return "Pisces";
            case Calendar.MARCH:
                if (day < 21) return "Pisces";
                else return "Aries";
            case Calendar.APRIL:
                if (day < 20) return "Aries";
                else return "Taurus";
            case Calendar.MAY:
                if (day < 21) return "Taurus";
                else return "Gemini";
            case Calendar.JUNE:
                if (day < 21) return "Gemini";
                else return "Cancer";
            case Calendar.JULY:
                if (day < 23) return "Cancer";
                else return "Leo";
            case Calendar.AUGUST:
                if (day < 23) return "Leo";
                else return "Virgo";
            case Calendar.SEPTEMBER:
                if (day < 23) return "Virgo";
                else return "Libra";
            case Calendar.OCTOBER:
                if (day < 23) return "Libra";
                else return "Scorpio";
            case Calendar.NOVEMBER:
                if (day < 22) return "Scorpio";
                else return "Sagittarius";
            case Calendar.DECEMBER:
                if (day < 22) return "Sagittarius";
                else return "Capricorn";
            // Returns "" for months outside JANUARY to DECEMBER; getHoroscopeNumber would map that
            // to 11.
            default:
                return "";
        }
    }

    /**
     * The inverse of getHoroscopeNumber for 0 to 11. Any other value, including negatives, returns
     * "Pisces", whereas getNewSign returns "Unknown" for the same input.
     */
    public static String getHoroscopeName(int number) {
        switch (number) {
            case 0:
                return "Aries";
            case 1:
                return "Taurus";
            case 2:
                return "Gemini";
            case 3:
                return "Cancer";
            case 4:
                return "Leo";
            case 5:
                return "Virgo";
            case 6:
                return "Libra";
            case 7:
                return "Scorpio";
            case 8:
                return "Sagittarius";
            case 9:
                return "Capricorn";
            case 10:
                return "Aquarius";
            default:
                return "Pisces";
        }
    }

    /**
     * Returns display strings whose start and end days are both in the sign and match the cut-offs
     * in getDefaultHoroscope. Index 9 spans the new year.
     */
    public static String getNewDateRange(int horoscopeNumber) {
        if (horoscopeNumber == 0) {
            return "Mar 21 - Apr 19";
        } else if (horoscopeNumber == 1) {
            return "Apr 20 - May 20";
        } else if (horoscopeNumber == 2) {
            return "May 21 - Jun 20";
        } else if (horoscopeNumber == 3) {
            return "Jun 21 - Jul 22";
        } else if (horoscopeNumber == 4) {
            return "Jul 23 - Aug 22";
        } else if (horoscopeNumber == 5) {
            return "Aug 23 - Sep 22";
        } else if (horoscopeNumber == 6) {
            return "Sep 23 - Oct 22";
        } else if (horoscopeNumber == 7) {
            return "Oct 23 - Nov 21";
        } else if (horoscopeNumber == 8) {
            return "Nov 22 - Dec 21";
        } else if (horoscopeNumber == 9) {
            return "Dec 22 - Jan 19";
        } else if (horoscopeNumber == 10) {
            return "Jan 20 - Feb 18";
        } else if (horoscopeNumber == 11) {
            return "Feb 19 - Mar 20";
        } else {
            return "Unknown";
        }
    }

    /**
     * Gives the same names as getHoroscopeName for 0 to 11. Outside that range it returns
     * "Unknown", which getHoroscopeNumber would turn back into 11.
     */
    public static String getNewSign(int horoscopeNumber) {
        if (horoscopeNumber == 0) {
            return "Aries";
        } else if (horoscopeNumber == 1) {
            return "Taurus";
        } else if (horoscopeNumber == 2) {
            return "Gemini";
        } else if (horoscopeNumber == 3) {
            return "Cancer";
        } else if (horoscopeNumber == 4) {
            return "Leo";
        } else if (horoscopeNumber == 5) {
            return "Virgo";
        } else if (horoscopeNumber == 6) {
            return "Libra";
        } else if (horoscopeNumber == 7) {
            return "Scorpio";
        } else if (horoscopeNumber == 8) {
            return "Sagittarius";
        } else if (horoscopeNumber == 9) {
            return "Capricorn";
        } else if (horoscopeNumber == 10) {
            return "Aquarius";
        } else if (horoscopeNumber == 11) {
            return "Pisces";
        } else {
            return "Unknown";
        }
    }
}
