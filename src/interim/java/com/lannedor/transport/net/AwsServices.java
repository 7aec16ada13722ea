package com.lannedor.transport.net;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

/**
 * INTERIM piece for branch `old` only: the real interface is src/outside/java/com/lannedor/
 * transport/net/AwsServices.java (it needs the current data classes), built by the sync issue.
 * Only the endpoint the old service.SyncService calls; delete src/interim then.
 */
public interface AwsServices {

    @GET("/{city}/{file}")
    Call<ResponseBody> getS3Data2(@Path("city") String city, @Path("file") String file);
}
