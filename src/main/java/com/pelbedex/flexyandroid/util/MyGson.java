/*
 * Builds a Gson with a field-exclusion rule, lenient parsing and output of NaN and infinite
 * floats, and each getGson call creates a new instance. MyExclusionStrategy decides field by field
 * on the field's name, and Gson applies it to both serialization and deserialization, so the
 * listed names are dropped in every class.
 */
package com.pelbedex.flexyandroid.util;

import com.pelbedex.flexyandroid.model.AppInfoCollection;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

public class MyGson {
    public static Gson getGson() {
        return new GsonBuilder()
                .setExclusionStrategies(new MyExclusionStrategy())
                .serializeSpecialFloatingPointValues()
                .setLenient()
                .create();
    }

    public static class MyExclusionStrategy implements ExclusionStrategy {

        @Override
        public boolean shouldSkipField(FieldAttributes field) {
            // Because && binds tighter than ||, the type check applies only to websiteInfo, which
            // is skipped only when its declared type is AppInfoCollection. Every other listed name
            // is skipped whatever its class.
            return
                    field.getName().equals("internalId") ||
                    field.getName().equals("internalImageUrl") ||
                    field.getName().equals("gsonRemovedIsUsed") ||
                    field.getName().equals("gsonRemovedHasMandatoryPayment") ||
                    field.getName().equals("gsonRemovedIsFromCure") ||
                    field.getName().equals("gsonRemovedCureId") ||
                    field.getName().equals("gsonRemovedLabel") ||
                    field.getName().equals("gsonRemovedIsYourself") ||
                    field.getName().equals("internalPrice") ||
                    field.getDeclaredClass() == AppInfoCollection.class && field.getName().equals("websiteInfo")
                    ;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            // No whole class is excluded, so filtering happens only per field.
            return false;
        }
    }
}
