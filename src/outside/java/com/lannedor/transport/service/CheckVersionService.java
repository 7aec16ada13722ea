package com.lannedor.transport.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import converter.MoshiConverterFactory;

import com.lannedor.transport.data.Config;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.net.AwsServices;
import com.squareup.moshi.Moshi;
import com.squareup.moshi.d0_2;

import logging.AppLog;

import support.RetrofitBuilder;

import java.util.ArrayList;

/**
 * Fetches the city config and stores its version under "remote_version" in the same preferences
 * the messaging service writes.
 */
public class CheckVersionService extends IntentService {

    public CheckVersionService() {
        super(CheckVersionService.class.getName());
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        try {
            Context context = getApplicationContext();
            RetrofitBuilder retrofitBuilder = new RetrofitBuilder();
            retrofitBuilder.baseUrl(context.getString(R.string.s3_url));
            d0_2 moshiBuilder = new d0_2(0);
            Moshi moshi1 = new Moshi(moshiBuilder);
            MoshiConverterFactory moshiConverterFactory = new MoshiConverterFactory(moshi1);
            ((ArrayList) retrofitBuilder.converterFactories).add(moshiConverterFactory);
            AwsServices s3AwsServices = (AwsServices) retrofitBuilder.build().createService();
            // Runs synchronously, which is allowed because IntentService handles intents on a
            // worker thread.
            Config config = (Config) s3AwsServices.getConfig2(context.getString(R.string.city)).execute().body;
            // A missing body, such as after an error response, leaves the stored version
            // unchanged.
            if (config != null) {
                int remoteVersion = config.getVersion();
                context.getSharedPreferences("PREF_TRANSPORT", MODE_PRIVATE).edit().putInt("remote_version", remoteVersion).apply();
                AppLog.log("@sync version remote = %d", config.getVersion());
            }
        } catch (Exception exc) {
            AppLog.logError(exc, "CheckVersionService error");
        }
    }
}
