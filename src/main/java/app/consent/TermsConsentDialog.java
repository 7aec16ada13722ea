/*
 * Builds the terms-consent bottom sheet: a message with clickable links and an OK button whose
 * click goes through ClickDispatcher kind 0, which accepts the terms and dismisses the sheet. A
 * touch outside cannot cancel it, and any cancel finishes the host activity; PeekHeightListener
 * sizes the sheet once it is shown.
 */
package app.consent;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.lannedor.transport.TransportApplication;
import com.lannedor.transport.minsk.R;

public class TermsConsentDialog extends BottomSheetDialogFragment {

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        View contentView = View.inflate(getContext(), R.layout.bottom_sheet_gdpr_consent, null);
        TextView txtMessage = contentView.findViewById(R.id.txt_message);
        // Without a LinkMovementMethod, links in the message text would be drawn but would not
        // respond to taps.
        txtMessage.setMovementMethod(LinkMovementMethod.getInstance());
        View button = contentView.findViewById(R.id.btn_ok);
        button.setOnClickListener(new ClickDispatcher(TermsConsentDialog.this, 0));
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        // The content view gets its bottom-sheet container as parent only after setContentView, so
        // this lookup must come after that call.
        View parent = (View) contentView.getParent();
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        dialog.setOnShowListener(new PeekHeightListener(behavior, contentView));
        return dialog;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // A cancel, such as a back press, counts as refusal: it is logged and the whole host
        // activity is closed.
        TransportApplication.logEvent("terms", "Event_Terms_Cancel");
        getActivity().finish();
    }


}
