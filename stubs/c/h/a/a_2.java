package c.h.a;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the device id generator that the analytics id store calls: a new random id, which
 * the store keeps in its own file.
 */
public class a_2 {

    public static String a(Context context) {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
