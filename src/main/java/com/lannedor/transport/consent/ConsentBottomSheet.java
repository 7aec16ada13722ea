/*
 * Presents the GDPR consent message as a bottom sheet that a tap outside cannot dismiss. The OK
 * button stores a positive answer through ConsentController and closes the sheet. Cancelling, for
 * example with Back, logs an event and finishes the host activity.
 */
package com.lannedor.transport.consent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lannedor.transport.minsk.R;
import com.lannedor.transport.TransportApplication;

public class ConsentBottomSheet extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getContext(), R.layout.bottom_sheet_gdpr_consent, null);
        setupViews(view);

        final BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);

        // The sheet behaviour is read from the view's parent, which exists only after
        // setContentView above has attached the view.
        BottomSheetBehavior mBehavior = BottomSheetBehavior.from((View) view.getParent());
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    // The peek height is set when the dialog shows, once the view has been
                    // measured, so the sheet opens at the full height of its content.
                    mBehavior.setPeekHeight(view.getHeight());
                }
            }
        );

        return dialog;
    }

    private void setupViews(View view) {
        TextView message = view.findViewById(R.id.txt_message);

        // Without this movement method, links in the message text do not respond to taps.
        message.setMovementMethod(LinkMovementMethod.getInstance());

        view.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a positive answer can be given from this sheet; saveConsent then starts
                // Appodeal and sets up the banner.
                ConsentController.saveConsent(((AppCompatActivity)getActivity()), true);
                ConsentBottomSheet.this.dismiss();
            }
        });
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        TransportApplication.Companion.logEvent("gdpr", "Event_GDPR_cancel");

        getActivity().finish();
    }

}
