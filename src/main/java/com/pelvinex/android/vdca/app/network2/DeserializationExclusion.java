/*
 * Tells Gson to skip a field while reading JSON only when it carries JsonExclude with
 * skipDeserialize true; unannotated fields and every class are always read.
 */
package com.pelvinex.android.vdca.app.network2;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

public final class DeserializationExclusion implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes field) {
        return field.getAnnotation(JsonExclude.class) != null && ((JsonExclude)field.getAnnotation(JsonExclude.class)).skipDeserialize();
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }

    public DeserializationExclusion() {
    }
}
