/*
 * Supplies JSON converters for request and response bodies, each built around a Moshi adapter
 * looked up by the target type plus the JSON qualifier annotations found on the declaration.
 */
package app.json.moshi;

import shared.RestClient;

import converter.Converter;
import converter.ConverterFactory;

import com.squareup.moshi.JsonQualifier;
import com.squareup.moshi.Moshi;

import j$.util.DesugarCollections;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public final class MoshiConverterFactory extends ConverterFactory {
    public final Moshi moshi;

    public MoshiConverterFactory(final Moshi moshi) {
        this.moshi = moshi;
    }


    public static Set jsonQualifiers(final Annotation[] array) {
        Set set = null;
        for (int i = 0; i < array.length; i++) {
            final Annotation obj = array[i];
            if (obj.annotationType().isAnnotationPresent(JsonQualifier.class)) {
                if (set == null) {
                    set = new LinkedHashSet();
                }
                set.add(obj);
            }
        }
        if (set != null) {
            return DesugarCollections.unmodifiableSet(set);
        }
        return Collections.EMPTY_SET;
    }

    @Override
    public final Converter requestBodyConverter(final Type type, final Annotation[] array) {
        return new JsonRequestBodyConverter(moshi.adapter(type, jsonQualifiers(array), null));
    }

    @Override
    public final Converter responseBodyConverter(final Type type, final Annotation[] array, final RestClient client) {
        // The client argument is not used.
        return new JsonResponseBodyConverter(moshi.adapter(type, jsonQualifiers(array), null));
    }
}
