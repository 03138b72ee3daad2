/*
 * Turns a Retrofit response body into the declared result type after checking its JSON envelope. A
 * nonzero "code" becomes a CustomException carrying the code, "msg" and raw text, and text that is
 * not a JSON object becomes code -2. A String result gets the raw body text, and any other type is
 * parsed by Gson from that same text.
 */
package cc.inches.fl.http.converter;

import cc.inches.fl.http.CustomException;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import okhttp3.internal.Util;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Converter;

public class CustomResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private String TAG = CustomResponseBodyConverter.class.getSimpleName();
    private final Gson gson;
    private final Type adapterType;

    CustomResponseBodyConverter(Gson gson, Type adapterType) {
        this.gson = gson;
        this.adapterType = adapterType;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        // An OkHttp body can be consumed only once, so the whole text is kept here and reused for
        // both the envelope check and the Gson parse.
        String jsonString = value.string();
        // Stays the raw text when the target type is String, and is replaced below for every other
        // type.
        T result = (T)jsonString;
        try {
            JSONObject json = new JSONObject(jsonString);
            int code = Integer.valueOf(json.getString("code"));
            String msg = "";
            try {
                // A missing "msg" leaves the message empty instead of failing the response.
                msg = json.getString("msg");
            }catch (Exception e){

            }
            // Zero is the only success code; for example {"code":1,"msg":"x"} throws
            // CustomException(1, "x", body).
            if (code != 0) {
                throw new CustomException(code, msg, jsonString);
            }
        } catch (JSONException e) {
            value.close();
            throw new CustomException(-2, "数据格式错误!", jsonString);
        }
        if( !(adapterType instanceof Class && adapterType == String.class)){
            TypeAdapter<T> adapter = (TypeAdapter<T>) gson.getAdapter(TypeToken.get(adapterType));
            MediaType mediaType = value.contentType();
            // Uses the response charset, or UTF-8 if none is given, and the reader below decodes
            // with the same one, so encoding and decoding match.
            Charset charset = mediaType != null ? mediaType.charset(Util.UTF_8) : Util.UTF_8;
            InputStream inputStream = new ByteArrayInputStream(jsonString.getBytes(charset));
            Reader reader = new InputStreamReader(inputStream, charset);
            JsonReader jsonReader = gson.newJsonReader(reader);
            try {
                result = adapter.read(jsonReader);
            } finally {
                value.close();
            }
        }
        return result;
    }
}
