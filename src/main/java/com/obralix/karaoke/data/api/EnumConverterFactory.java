package com.obralix.karaoke.data.api;

import com.google.gson.annotations.SerializedName;

import d.f;
import d.s;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

// Converts enum values to the value of their @SerializedName annotation
final class EnumConverterFactory extends f.a_2 {
    /**
     * Enum constants are public fields, so the constant's field is found by its name and its
     * annotation is read. Returns null if the field cannot be found.
     */
    public <E extends Enum<E>> String serializedName(E value) {
        try {
            return value.getClass().getField(value.name()).getAnnotation(SerializedName.class).value();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public f b(Type type, Annotation[] annotations, s retrofit) {
        // Only plain enum classes get a converter; every other type gets null.
        return type instanceof Class && ((Class<?>) type).isEnum()
                ? new EnumConverter(this)
                : null;
    }
}
