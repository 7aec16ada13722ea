/*
 * Handles each intent by fetching the city's config from the storage URL resource and storing its
 * version under remote_version. Any network or parsing failure is logged and leaves the stored
 * value unchanged.
 */
package com.lannedor.transport.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

import com.lannedor.transport.data.Config;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.net.AwsServices;
import com.squareup.moshi.Moshi;

import timber.log.Timber;


public class CheckVersionService extends IntentService {

    public CheckVersionService() {
        super(CheckVersionService.class.getName());
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            // A new Retrofit client with a Moshi converter is built for every intent, so no client
            // is kept between runs.
            Retrofit.Builder retrofitBuilder = new Retrofit.Builder();
            retrofitBuilder.baseUrl(context.getString(R.string.s3_url));
            Moshi moshi = new Moshi.Builder().build();
            MoshiConverterFactory moshiConverterFactory = MoshiConverterFactory.create(moshi);
            retrofitBuilder.addConverterFactory(moshiConverterFactory);
            AwsServices awsServices = retrofitBuilder.build().create(AwsServices.class);
            // execute() blocks, which IntentService allows because onHandleIntent runs on its
            // worker thread. A non-2xx response gives a null body, so the write is skipped.
            Config config = awsServices.getConfig(context.getString(R.string.city)).execute().body();
            if (config != null) {
                int remoteVersion = config.getVersion();
                context.getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE).edit().putInt("remote_version", remoteVersion).apply();
                Timber.d("@sync version remote = %d", config.getVersion());
            }
        } catch (Exception exc) {
            Timber.e(exc, "CheckVersionService error");
        }
    }
}
