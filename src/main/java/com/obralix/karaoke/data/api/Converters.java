package com.obralix.karaoke.data.api;

import d.f;
import d.s;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

/**
 * String converters: response bodies become a String, and String parameters become plain-text
 * request bodies.
 */
public class Converters {
    // A simple converter for simple String objects
    public static f.a_2 stringConverterFactory() {
        return new f.a_2() {
            @Override
            public f<ResponseBody, ?> a(Type type, Annotation[] annotations, s retrofit) {
                if (String.class.equals(type)) {
                    return new f<ResponseBody, String>() {
                        @Override
                        public String a(ResponseBody value) throws IOException {
                            // Reads the whole body into memory at once, so very large responses
                            // cost that much heap.
                            return value.string();
                        }
                    };
                }
                // Returns null for any type other than String, so other types are left to other
                // factories.
                return null;
            }

            @Override
            public f<?, RequestBody> a(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, s retrofit) {
                if (String.class.equals(type)) {
                    return new f<String, RequestBody>() {
                        @Override
                        public RequestBody a(String value) {
                            // The body is the string as given; an empty string gives an empty
                            // body.
                            return RequestBody.create(MediaType.parse("text/plain"), value);
                        }
                    };
                }
                return null;
            }
        };
    }

    // Returns null for empty response bodies instead of passing them to the next converter
    public static f.a_2 nullOnEmptyConverterFactory() {
        return new f.a_2() {
            @Override
            public f<ResponseBody, ?> a(Type type, Annotation[] annotations, s retrofit) {
                // The delegate is looked up once, when a converter is built for this type, not
                // once per response.
                final f<ResponseBody, Object> delegate = retrofit.a(this, type, annotations);

                return new f<ResponseBody, Object>() {
                    @Override
                    public Object a(ResponseBody value) throws IOException {
                        // Only a declared length of exactly 0 counts as empty; an unknown length
                        // (-1) still goes to the delegate.
                        if (value.contentLength() == 0) return null;
                        return delegate.a(value);
                    }
                };
            }
        };
    }

    /**
     * Each call builds a new factory; E is not used.
     */
    public static <E extends Enum> f.a_2 enumConverterFactory() {
        return new EnumConverterFactory();
    }
}
