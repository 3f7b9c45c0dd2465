// Stand-in for the fraudmetrix device-fingerprint SDK's FMAgent (cn.fraudmetrix.android), which
// can't be had: the fingerprint ("black box") is an id made up on the first init of this install
// and kept in preferences; onEvent gives "" before init.
package cn.fraudmetrix.android;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FMAgent {

    private static String blackBox = "";

    public static void init(Context context, boolean production) {
        SharedPreferences prefs = context.getSharedPreferences("fmagent_stand_in", Context.MODE_PRIVATE);
        if (!prefs.contains("black_box")) {
            prefs.edit().putString("black_box", UUID.randomUUID().toString()).commit();
        }
        blackBox = prefs.getString("black_box", "");
    }

    public static String onEvent() {
        return blackBox;
    }
}
