/*
 * Declares the Retrofit endpoints that fetch one city's transit data. Every path starts with a
 * slash, so Retrofit resolves it against the host root and drops any path in the base URL. Each
 * path begins with the city segment.
 */
package com.lannedor.transport.net;

import retrofit2.Call;

import com.lannedor.transport.data.Calendar;
import com.lannedor.transport.data.Config;
import com.lannedor.transport.data.Route2;
import com.lannedor.transport.data.Stop2;
import com.lannedor.transport.data.TimePack;
import com.lannedor.transport.data.Trip;

import okhttp3.ResponseBody;

import retrofit2.http.GET;
import retrofit2.http.Path;

import java.util.List;

public interface AwsServices {

    @GET("/{city}/config.json")
    Call<Config> getConfig(@Path("city") String city);

    /**
     * Returns the raw body so the caller decides how to read the named file. The file value is
     * URL-encoded, so a slash in it becomes %2F rather than a nested folder.
     */
    @GET("/{city}/{file}")
    Call<ResponseBody> getCityFile(@Path("city") String city, @Path("file") String file);

    @GET("/{city}/_gzip/calendar.json.gz")
    Call<List<Calendar>> getS3CalendarJson(@Path("city") String city);

    @GET("/{city}/_gzip/routes.json.gz")
    Call<List<Route2>> getS3RoutesJson(@Path("city") String city);

    @GET("/{city}/_gzip/stops.json.gz")
    Call<List<Stop2>> getS3StopsJson(@Path("city") String city);

    @GET("/{city}/_gzip/stop_times.json.gz")
    Call<List<TimePack>> getS3StopTimesJson(@Path("city") String city);

    @GET("/{city}/_gzip/trips.json.gz")
    Call<List<Trip>> getS3TripsJson(@Path("city") String city);
}
