/*
 * Plugs into Retrofit so every response body, whatever its target type, goes through a
 * CustomResponseBodyConverter that uses the shared Gson.
 */
package cc.inches.fl.http.converter;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Builds a CustomResponseBodyConverter for every response, so each body's "code" is checked.
 */
public class CustomConverterFactory extends Converter.Factory {
    private final Gson gson;

    public static CustomConverterFactory create(Gson gson) {
        return new CustomConverterFactory(gson);
    }

    private CustomConverterFactory(Gson gson) {
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Returns a new converter on each call and passes the type along, so the converter knows
        // what to parse the body into.
        return new CustomResponseBodyConverter<>(gson, type);
    }
}
