/*
 * Maps enum values to the value of their SerializedName annotation and offers that mapping to
 * Retrofit for any enum type.
 */
package com.obralix.karaoke.data.api;

import com.google.gson.annotations.SerializedName;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

// Converts enum values to the value of their @SerializedName annotation
final class EnumConverterFactory extends Converter.Factory {
    public <E extends Enum<E>> String serializedName(E value) {
        try {
            // Finds the public field the constant is declared as and reads its annotation; a
            // NoSuchFieldException prints the stack trace and ends in null.
            return value.getClass().getField(value.name()).getAnnotation(SerializedName.class).value();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public Converter<?, String> stringConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return type instanceof Class && ((Class<?>) type).isEnum()
                ? new EnumConverter(this)
                : null;
    }
}
