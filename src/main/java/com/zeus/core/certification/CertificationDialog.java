/*
 * Shows the real-name form as a dialog with a hint text, a name field and an ID-number field,
 * sized to a fixed 19:17 shape. onCreate inflates the layout by resource name, puts input filters
 * and a text watcher on the fields, and wires the close and confirm buttons to listener objects
 * that are given this dialog. Those helpers read and write the package-private fields directly:
 * the two inputs, the clicked flag, the sensitive-word helper and the CertificationListener that
 * receives the final result.
 */
package com.zeus.core.certification;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zeus.core.ZeusSDK;
import com.zeus.core.utils.SensitiveWordUtils;

public class CertificationDialog extends com.zeus.core.ui.dialog.BaseDialog {

    static final String TAG = CertificationDialog.class.getName();

    /**
     * Receives the outcome and may be null, so each shown caller checks it before use.
     */
    CertificationListener listener;

    EditText nameInput;

    EditText idInput;

    /**
     * Set to true by ConfirmClickListener only after the fields pass its local checks, just before
     * it reports or starts verification.
     */
    boolean clicked;

    /**
     * Set to null by each result path in ConfirmClickListener and CertificationCallback right
     * after the dialog is dismissed.
     */
    SensitiveWordUtils sensitiveWordUtils;

    public CertificationDialog(Context context) {
        this(context, false);
    }

    public CertificationDialog(Context context, boolean landscape) {
        super(context, landscape);
    }

    public CertificationDialog setListener(CertificationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // In landscape the height is 80% of the screen height and the width keeps 19:17. For
            // example, a 1080-pixel-high screen gives a height of 864 and a width of 864*19/17 =
            // 965 after integer division.
            if (mLandscape) {
                lp.width = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8) * 19/17;
                lp.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.8);
            } else {
                // In portrait the width is 95% of the screen width and the height follows 17:19.
                // For example, 1080 wide gives a width of 1026 and a height of 1026*17/19 = 918.
                lp.width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.95);
                lp.height = lp.width * 17/19;
            }
            // Runs from onContentChanged, so the size is applied whenever onCreate installs the
            // layout with setContentView.
            window.setAttributes(lp);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final LayoutInflater inflater = LayoutInflater.from(mContext);
        // The layout, view ids and strings are looked up by name with getIdentifier in the host
        // package. A name that is absent yields id 0, which makes inflate and getString throw.
        LinearLayout content = (LinearLayout) inflater.inflate(mContext.getResources()
                .getIdentifier("zeus_dialog_certification", "layout", mContext.getPackageName()), null, false);
        setContentView(content);
        TextView contentText = content.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_certification_content", "id", mContext.getPackageName()));
        int contentId;
        // One channel name selects the alternate hint string; every other channel uses the default
        // hint.
        if ("ysdk".equals(ZeusSDK.getInstance().getChannelName())) {
            contentId = mContext.getResources()
                    .getIdentifier("zeus_certification_content2", "string", mContext.getPackageName());
        } else {
            contentId = mContext.getResources()
                    .getIdentifier("zeus_certification_content", "string", mContext.getPackageName());
        }
        String contentString = mContext.getResources().getString(contentId);
        int accentStringId = mContext.getResources()
                .getIdentifier("zeus_certification_content_accent", "string", mContext.getPackageName());
        String accentString = mContext.getResources().getString(accentStringId);
        SpannableStringBuilder builder = new SpannableStringBuilder(contentString);
        // indexOf returns -1 when the accent text is absent from the hint, which skips the span
        // and leaves the text plain.
        int index = contentString.indexOf(accentString);
        if (index > 0) {
            // Only the first occurrence of the accent text is tinted with the fixed color.
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FC9336")), index, index + accentString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        contentText.setText(builder);
        nameInput = content.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_certification_name", "id", mContext.getPackageName()));
        // setFilters replaces any filters the layout declared for this field, such as a length
        // limit, with this single filter.
        nameInput.setFilters(new InputFilter[] {
                new NameInputFilter(this)
        });
        // The watcher, like the filters and click listeners below, is handed this dialog so it can
        // reach the shared fields.
        nameInput.addTextChangedListener(new NameTextWatcher(this));
        idInput = content.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_certification_id", "id", mContext.getPackageName()));
        idInput.setFilters(new InputFilter[] {
                new IdCardInputFilter(this)
        });
        ImageView closeImage = content.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_certification_close", "id", mContext.getPackageName()));
        closeImage.setOnClickListener(new CloseClickListener(this));
        View confirmView = content.findViewById(mContext.getResources()
                .getIdentifier("zeus_dialog_certification_enter", "id", mContext.getPackageName()));
        // The confirm listener holds this dialog; it is the object CertificationCallback later
        // uses to reach the dialog.
        confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    public interface CertificationListener {

        void onCertificationSuccess(int age);

        void onCertificationFailed();
    }
}
