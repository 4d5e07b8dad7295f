/*
 * Turns an enum value into a request string by asking the shared factory for its serialized name.
 */
package com.obralix.karaoke.data.api;

import retrofit2.Converter;

class EnumConverter implements Converter<Enum, String> {
    final EnumConverterFactory factory;

    EnumConverter(EnumConverterFactory factory) {
        this.factory = factory;
    }

    @Override
    public String convert(Enum value) {
        return factory.serializedName(value);
    }
}
