/*
 * Edits a BulbColor as three decimal fields for red, green and blue. setColor() stores the given
 * color and writes its channels into the fields. Set and Save both parse the fields back into that
 * same BulbColor and pass it to the listener, while Cancel only notifies. Each field has its own
 * watcher that puts back the previous text when an edit leaves the 0–255 range. The stored color
 * is modified in place, so the object given to setColor() sees the user's values.
 */
package com.vallerio.wifi_bulb.ui.dialogs;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.BulbColor;
import com.vallerio.wifi_bulb.ui.theme.ThemeManager;

public class RGBDialog extends BaseDialog {
    @BindView(R.id.edit_r)
    protected EditText rEditText;

    @BindView(R.id.edit_g)
    protected EditText gEditText;

    @BindView(R.id.edit_b)
    protected EditText bEditText;

    private RGBListener listener;
    private BulbColor color;

    public RGBDialog(Context context) {
        super(new MaterialDialog.Builder(context).customView(ThemeManager.getTheme() == 0 ? R.layout.dialog_rgb_light : R.layout.dialog_rgb_dark, false));

        ButterKnife.bind(this, getCustomView());

        // A fresh color makes Set or Save usable even when setColor() is never called.
        color = new BulbColor();

        // Each field needs its own watcher, because a watcher remembers the previous text of one
        // field only.
        rEditText.addTextChangedListener(new ChannelTextWatcher(rEditText));
        gEditText.addTextChangedListener(new ChannelTextWatcher(gEditText));
        bEditText.addTextChangedListener(new ChannelTextWatcher(bEditText));
    }

    public void setColor(BulbColor color) {
        this.color = color;
        updateFieldsFromColor();
    }

    public void setListener(RGBListener listener) {
        this.listener = listener;
    }

    @OnClick(R.id.btn_set)
    protected void onSetClicked() {
        readColorFromFields();
        if (listener != null) {
            listener.onSet(color);
        }
    }

    @OnClick(R.id.container_save)
    protected void onSaveClicked() {
        readColorFromFields();
        if (listener != null) {
            listener.onSave(color);
        }
    }

    @OnClick(R.id.btn_cancel)
    protected void onCancelClicked() {
        if (listener != null) {
            listener.onCancel();
        }
    }

    private void updateFieldsFromColor() {
        if (color != null) {
            // These extract 8-bit channels from the packed int. For example, 0xFF3080C0 gives
            // r=48, g=128 and b=192.
            int r = Color.red(color.color);
            int g = Color.green(color.color);
            int b = Color.blue(color.color);

            // Each setText passes through the field's watcher. Extracted channels are always
            // within 0–255, so none of them is reverted.
            rEditText.setText(Integer.toString(r));
            gEditText.setText(Integer.toString(g));
            bEditText.setText(Integer.toString(b));
        }
    }

    private void readColorFromFields() {
        // Color.rgb packs the channels with full alpha, so any alpha the color held before is
        // replaced with 0xFF. For example, 48, 128 and 192 become 0xFF3080C0.
        color.color = Color.rgb(parseChannel(rEditText), parseChannel(gEditText), parseChannel(bEditText));
    }

    /**
     * Empty text, or text that Integer.parseInt cannot read, yields 0 for that channel.
     */
    private int parseChannel(EditText editText) {
        String str = editText.getText().toString();
        int channel = 0;
        if (!TextUtils.isEmpty(str)) {
            try {
                channel = Integer.parseInt(str);
            } catch (NumberFormatException e) {}
        }

        return channel;
    }

    public interface RGBListener {
        void onSet(BulbColor color);
        void onSave(BulbColor color);
        void onCancel();
    }

    static class ChannelTextWatcher implements TextWatcher {
        EditText editText;
        private String previousText;

        public ChannelTextWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // The text is captured before every edit, giving onTextChanged a value to restore.
            previousText = s.toString();

        }

        /**
         * A value outside 0–255 is rejected by restoring the field's previous text.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!TextUtils.isEmpty(s)) {
                int channel = Integer.parseInt(s.toString());
                if (!isValidChannel(channel)) {
                    // The watcher detaches itself so the restoring setText does not call back into
                    // this method. For example, typing "6" after "25" gives 256, which is out of
                    // range, and the field goes back to "25".
                    editText.removeTextChangedListener(this);
                    editText.setText(previousText);
                    editText.addTextChangedListener(this);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        /**
         * The range 0x00–0xFF is 0–255 inclusive, the span of one 8-bit color channel.
         */
        boolean isValidChannel(int color) {
            return color >= 0x00 && color <= 0xFF;
        }
    }
}
