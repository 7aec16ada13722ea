/*
 * Shows an advertising panel with a text, a button and an icon, and reports clicks and impressions
 * to an external measurement service. onCreateView inflates and binds the views, and
 * onActivityCreated then wires the button and icon to one click handler and fills the text. A
 * click logs an analytics event and opens the click URL in a browser. Each time the fragment
 * becomes visible to the user, a background task logs an event and sends an impression request.
 */
package com.lannedor.transport.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lannedor.transport.minsk.R;
import com.lannedor.transport.TransportApplication;
import com.lannedor.transport.util.SettingsManager;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;

import timber.log.Timber;

public class TaxiFragment extends Fragment implements View.OnClickListener {

    @Bind(R.id.btn_download)
    Button btnDownload;

    @Bind(R.id.txt_text)
    TextView txtText;

    @Bind(R.id.img_icon)
    ImageView imgIcon;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_taxi, container, false);
        // Fills the @Bind fields that onActivityCreated uses; until this runs they are null.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, so views must not be touched between here and the next
        // onCreateView.
        ButterKnife.unbind(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        btnDownload.setOnClickListener(this);
        imgIcon.setOnClickListener(this);

        // Campaign text from settings, falling back to the bundled default
        String adsCampaignText = SettingsManager.getAdsCampaignText(getActivity());
        // The text is parsed as HTML, so markup in the setting is rendered; a null or empty
        // setting selects the bundled string.
        txtText.setText(Html.fromHtml(TextUtils.isEmpty(adsCampaignText) ?
                getResources().getString(R.string.taxify_text) : adsCampaignText));
    }

    @Override
    public void onClick(View v) {
        // The button and the icon both land here and v is not checked, so either tap logs the same
        // event and opens the same URL.
        TransportApplication.logEvent("advertisment", "click_taxify_button");
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://PUBLISHER_ID.measurementapi.com/serve?action=click&publisher_id=PUBLISHER_ID&site_id=SITE_ID"));
        startActivity(browserIntent);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only tracking runs here and no views are touched, so it works even if this is called
        // before the view exists.
        Timber.d("@99@ isVisibleToUser " + isVisibleToUser);
        // Fires only when the fragment becomes visible, so each time it is shown reports one
        // more impression.
        if (isVisibleToUser) {
            new TrackAsyncTask().execute();
        }

    }

    // Reports an ad impression in the background
    private static class TrackAsyncTask extends AsyncTask{
        /**
         * The class is static, so the task keeps no reference to the fragment. The response is not
         * read, and any exception, such as a network failure, is only logged and the task returns
         * null.
         */
        @Override
        protected Object doInBackground(Object[] params) {
            try {
                TransportApplication.logEvent("advertisment", "impression_taxify");
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder()
                        .url("https://PUBLISHER_ID.measurementapi.com/serve?action=impression&publisher_id=PUBLISHER_ID&site_id=SITE_ID")
                        .build();
                client.newCall(request).execute();
            } catch (Exception e) {
                Timber.e(e, "Error");
            }
            return null;
        }
    }
}
