/*
 * Turns an object into a JSON request body: the adapter writes it through a UTF-8 JSON writer into
 * an in-memory buffer, and those bytes become the body under a fixed media type. Any exception,
 * checked or not, is rethrown unchanged.
 */
package app.json.moshi;

import converter.Converter;

import com.squareup.moshi.JsonAdapter;
import com.squareup.moshi.JsonUtf8Writer;

import http.MediaType;
import http.RequestBody;

import support.EntityInsertionAdapter;

import java.util.regex.Pattern;

import bytes.TargetTv;

public final class JsonRequestBodyConverter implements Converter {
    public static final MediaType JSON_MEDIA_TYPE;
    public final JsonAdapter adapter;

    static {
        final Pattern pattern = MediaType.PATTERN;
        // Parsed once per class load and shared by every body this converter creates.
        JSON_MEDIA_TYPE = EntityInsertionAdapter.parseMediaType("application/json; charset=UTF-8");
    }

    public JsonRequestBodyConverter(final JsonAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final Object convert(final Object o) {
        try {
            final TargetTv targetTv = new TargetTv();
            final JsonUtf8Writer writer = new JsonUtf8Writer(targetTv);
            adapter.toJson(writer, o);
            // Reads all buffered bytes, size of them, so the body holds the whole document.
            return RequestBody.create(JsonRequestBodyConverter.JSON_MEDIA_TYPE, targetTv.readByteString(targetTv.size));
        } catch (final Throwable t) {
            throw sneakyThrow(t);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
