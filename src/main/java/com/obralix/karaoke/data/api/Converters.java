/*
 * Supplies three Retrofit converter factories: one reads and writes String bodies as plain text,
 * one turns a zero-length response body into null before a later converter sees it, and one turns
 * enum parameters into strings. The first two answer only for the types or cases they handle. The
 * String factory returns null for other types, so Retrofit moves on to the next registered
 * factory. The null-on-empty factory looks up that next converter itself and wraps it.
 */
package com.obralix.karaoke.data.api;

import retrofit2.Converter;
import retrofit2.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class Converters {
    // A simple converter for simple String objects
    public static Converter.Factory stringConverterFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // Any type other than String returns null below, so Retrofit asks the next
                // registered factory instead.
                if (String.class.equals(type)) {
                    return new Converter<ResponseBody, String>() {
                        @Override
                        public String convert(ResponseBody value) throws IOException {
                            // Reads the whole remaining body into one string in memory.
                            return value.string();
                        }
                    };
                }
                return null;
            }

            @Override
            public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
                if (String.class.equals(type)) {
                    return new Converter<String, RequestBody>() {
                        @Override
                        public RequestBody convert(String value) {
                            return RequestBody.create(MediaType.parse("text/plain"), value);
                        }
                    };
                }
                return null;
            }
        };
    }

    // Returns null for empty response bodies instead of passing them to the next converter
    public static Converter.Factory nullOnEmptyConverterFactory() {
        return new Converter.Factory() {
            @Override
            public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
                // Fetches the converter registered after this factory, so this factory must be
                // added before the one that does the real parsing.
                final Converter<ResponseBody, Object> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);

                return new Converter<ResponseBody, Object>() {
                    @Override
                    public Object convert(ResponseBody value) throws IOException {
                        // Only a reported length of exactly zero gives null; OkHttp reports -1
                        // when the length is unknown, and such bodies still reach the delegate.
                        if (value.contentLength() == 0) return null;
                        return delegate.convert(value);
                    }
                };
            }
        };
    }

    public static <E extends Enum> Converter.Factory enumConverterFactory() {
        return new EnumConverterFactory();
    }
}
