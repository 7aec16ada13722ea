/*
 * Parses a response body into an object with a Moshi adapter, skipping a leading UTF-8 byte order
 * mark and rejecting trailing content. The body is closed in every outcome, and any exception is
 * rethrown unchanged.
 */
package app.json.moshi;

import shared.ByteStrings;

import converter.Converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonDataException;
import com.squareup.moshi.JsonReader;
import com.squareup.moshi.JsonUtf8Reader;

import http.ResponseBody;

import bytes.BufferedSource;
import bytes.ByteString;

public final class JsonResponseBodyConverter implements Converter {
    public static final ByteString UTF8_BOM;
    public final JsonAdapter adapter;

    static {
        final ByteString empty = ByteString.EMPTY;
        UTF8_BOM = ByteStrings.decodeHex("EFBBBF");
    }

    public JsonResponseBodyConverter(final JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object convert(final Object o) {
        try {
            final ResponseBody body = (ResponseBody)o;
            final BufferedSource source = body.source();
            try {
                // Checks only the first three bytes; a body without the mark is read from its
                // start.
                if (source.rangeEquals(0L, JsonResponseBodyConverter.UTF8_BOM)) {
                    source.skip(JsonResponseBodyConverter.UTF8_BOM.data.length);
                }
                final JsonUtf8Reader reader = new JsonUtf8Reader(source);
                final Object fromJson = adapter.fromJson(reader);
                // After one value, anything other than end of document, such as a second value,
                // causes JsonDataException.
                if (reader.peek() == JsonReader.Token.END_DOCUMENT) {
                    return fromJson;
                }
                throw new JsonDataException("JSON document was not fully consumed.");
            } finally {
                // Runs whether parsing succeeds or throws, releasing the response body.
                body.close();
            }
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }

}
