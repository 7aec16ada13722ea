/*
 * Encodes a waterfall result as a protobuf request body and decodes the response bytes back into a
 * waterfall configuration over a URL connection.
 */
package ad.gam;

import app.task.NetworkRequest;
import app.task.RequestInfo;

import com.ralrero.protobuf.InvalidProtocolBufferException;

import io.bidmachine.protobuf.Waterfall;

import java.net.URLConnection;

public final class WaterfallProtoCodec extends NetworkRequest {
    public WaterfallProtoCodec() {
    }

    @Override
    public final byte[] obtainData(RequestInfo requestInfo, URLConnection urlConnection, Object request) {
        Waterfall.Result result = (Waterfall.Result) request;
        // The outgoing result is placed in the request field of a new Waterfall message before it
        // is serialised.
        return Waterfall.newBuilder()
                .setRequest(result)
                .build()
                .toByteArray();
    }

    @Override
    public final Object createSuccessResult(RequestInfo requestInfo, URLConnection urlConnection, byte[] bytes) throws InvalidProtocolBufferException {
        // Bytes that are not a valid Waterfall message throw InvalidProtocolBufferException;
        // otherwise only the response field is returned.
        return Waterfall.parseFrom(bytes).getResponse();
    }

    @Override
    public final void prepareHeaders(RequestInfo requestInfo, URLConnection urlConnection) {
        // Declares the request body as protobuf.
        urlConnection.setRequestProperty("Content-Type", "application/x-protobuf");
    }
}
