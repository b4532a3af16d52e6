/*
 * Converts objects to and from JSON with Gson. Each call builds a new Gson whose exclusion
 * strategies drop @JsonExclude fields according to the skipSerialize and skipDeserialize flags.
 * toSortedJson instead uses a plain Gson and so ignores those marks. Public calls also advance the
 * shared static counters.
 */
package com.pelvinex.android.vdca.app.network2;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.lang.reflect.Type;
import java.util.TreeMap;

public final class GsonUtils {
    private static int oddCounter = 1;
    private static int evenCounter;

    static {
        staticInit();
        int counter = oddCounter + 99;
        evenCounter = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
    }

    public GsonUtils() {
    }

    /**
     * Takes a Type so generic targets, such as a list of a given element type, keep their element
     * type; a null json gives null from Gson.
     */
    public static <TargetType> TargetType fromJson2(String json, Type type) {
        int counter = evenCounter + 97;
        oddCounter = counter % 128;
        TargetType result = buildGson().fromJson(json, type);
        int next = oddCounter + 59;
        evenCounter = next % 128;
        if (next % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return result;
    }

    public static <TargetType> TargetType fromJsonClass(String json, Class<TargetType> targetType) {
        int counter = oddCounter + 87;
        evenCounter = counter % 128;
        if (counter % 2 != 0) {
            buildGson().fromJson(json, targetType);
            throw null;
        }
        return buildGson().fromJson(json, targetType);
    }

    public static String toJson2(Object src) {
        int counter = evenCounter + 121;
        oddCounter = counter % 128;
        if (counter % 2 == 0) {
            buildGson().toJson(src);
            throw null;
        }
        String json = buildGson().toJson(src);
        int next = oddCounter + 113;
        evenCounter = next % 128;
        return json;
    }

    public static String toJson(Object src) {
        return toJson2(src);
    }

    /**
     * Not cached: each call constructs a new Gson with new strategy objects.
     */
    private static Gson buildGson() {
        Gson gson = (new GsonBuilder()).addSerializationExclusionStrategy(new SerializationExclusion()).addDeserializationExclusionStrategy(new DeserializationExclusion()).create();
        int counter = oddCounter + 69;
        evenCounter = counter % 128;
        return gson;
    }

    /**
     * Round-trips through TreeMap to sort top-level keys: {"b":1,"a":2} comes back as
     * {"a":2.0,"b":1.0}, because Gson reads untyped numbers as Double. Nested objects keep their
     * original order. src must serialize to a JSON object, or the TreeMap read fails.
     */
    public static String toSortedJson(Object src) {
        Gson gson = new Gson();

        String jsonStr = gson.toJson(src);
        TreeMap map = (TreeMap) gson.fromJson(jsonStr, TreeMap.class);
        String sortedJson = gson.toJson(map);
        int counter = oddCounter + 59;
        evenCounter = counter % 128;
        if (counter % 2 != 0) {
            ((Object) null).hashCode();
            throw null;
        }
        return sortedJson;
    }

    static void staticInit() {
    }
}
