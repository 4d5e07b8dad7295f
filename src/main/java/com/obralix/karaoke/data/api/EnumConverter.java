package com.obralix.karaoke.data.api;

import d.f;

/**
 * Turns an enum value into its serialized name, using the factory that created it.
 */
class EnumConverter implements f<Enum, String> {
    final EnumConverterFactory factory;

    EnumConverter(EnumConverterFactory factory) {
        this.factory = factory;
    }

    @Override
    public String a(Enum value) {
        // The name is looked up by reflection on every call; nothing is cached.
        return factory.serializedName(value);
    }
}
