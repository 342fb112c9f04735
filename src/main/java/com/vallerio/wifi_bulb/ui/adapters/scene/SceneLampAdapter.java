/*
 * Lists the lamps of a scene, each with a checkbox. The checked flags live in a boolean array that
 * runs parallel to the lamp list, and setData supplies both together. Checkbox toggles and
 * setChecked write into that array, and getCheckedLamps reads it back to collect the chosen lamps
 * in list order. Each row's texts and colour swatch come from whether the lamp is checked, on or
 * off, and in colour or white mode. Row taps are forwarded with their position to a
 * LampClickListener.
 */
package com.vallerio.wifi_bulb.ui.adapters.scene;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.scene.SceneBehaviorModel;

import java.util.ArrayList;
import java.util.List;

public class SceneLampAdapter extends RecyclerView.Adapter<SceneLampAdapter.SceneLampHolder> {
    private List<SceneBehaviorModel> lamps = new ArrayList<>();
    /**
     * Must have the same length and order as lamps. It is null until setData runs, so binding and
     * getCheckedLamps both depend on setData having been called first.
     */
    private boolean[] checkedStates;
    private LampClickListener listener;

    public SceneLampAdapter(LampClickListener listener) {
        this.listener = listener;
    }

    /**
     * Keeps the given array reference, so the caller's array changes as the user toggles
     * checkboxes.
     */
    public void setData(List<SceneBehaviorModel> lamps, boolean[] checkedStates) {
        this.lamps = lamps;
        this.checkedStates = checkedStates;
        notifyDataSetChanged();
    }

    /**
     * Walks the flag array rather than the lamp list, so the result follows the lamp order. For
     * example, flags {true, false, true} return lamps 0 and 2.
     */
    public List<SceneBehaviorModel> getCheckedLamps() {
        List<SceneBehaviorModel> result = new ArrayList<>();
        for (int i = 0; i < checkedStates.length; i++) {
            if (checkedStates[i]) {
                result.add(lamps.get(i));
            }
        }
        return result;
    }

    @Override
    public SceneLampHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SceneLampHolder(inflater.inflate(R.layout.scene_lamp_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneLampHolder holder, int position) {
        holder.bind(lamps.get(position));
    }

    @Override
    public int getItemCount() {
        return lamps.size();
    }

    public SceneBehaviorModel getLamp(int position) {
        return lamps.get(position);
    }

    /**
     * Only ever sets a flag to true, then redraws just that row so its checkbox and colours catch
     * up.
     */
    public void setChecked(int position) {
        checkedStates[position] = true;
        notifyItemChanged(position);
    }

    class SceneLampHolder extends RecyclerView.ViewHolder {
        private CheckBox checkBox;
        private TextView lampName;
        private TextView enableState;
        private ImageView colorState;

        SceneLampHolder(View itemView) {
            super(itemView);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            enableState = (TextView) itemView.findViewById(R.id.lamp_enable_state);
            lampName = (TextView) itemView.findViewById(R.id.lamp_name);
            colorState = (ImageView) itemView.findViewById(R.id.lamp_color_state);
        }

        void bind(SceneBehaviorModel lamp) {
            // The flag is read by the holder's adapter position, which is the same index used by
            // the array and the lamp list.
            boolean isChecked = checkedStates[getAdapterPosition()];
            // At this point the listener from the previous bind is still attached, so calling
            // setChecked runs it. It writes the same value back for this position, and updateState
            // below then redraws the row with the current lamp.
            if (checkBox.isChecked() != isChecked) {
                checkBox.setChecked(isChecked);
            }
            updateState(lamp, isChecked);
            lampName.setText(lamp.bulb.name);
            enableState.setText(lamp.isEnable ? "On" : "Off");
            // The listener is replaced on every bind, so it captures the lamp now shown. It writes
            // the new state straight into the shared flag array.
            checkBox.setOnCheckedChangeListener((buttonView, isChecked1) -> {
                checkedStates[getAdapterPosition()] = isChecked1;
                updateState(lamp, isChecked1);
            });
            // Taps on the row itself, outside the checkbox, go to the listener with the current
            // position. A null listener means such taps are ignored.
            itemView.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onLampClick(lamp, getAdapterPosition());
                }
            });
        }

        /**
         * Checked rows show the on/off text and the normal name colour. Unchecked rows hide the
         * text with INVISIBLE, which keeps its space in the layout, and grey the name with the
         * disconnected colour.
         */
        private void updateState(SceneBehaviorModel lamp, boolean isChecked) {
            enableState.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
            lampName.setTextColor(ContextCompat.getColor(lampName.getContext(),
                    isChecked ? R.color.colorTextVallerio : R.color.colorTextDisconnectedVallerio));
            colorState.setColorFilter(computeColor(lamp, isChecked), PorterDuff.Mode.SRC_IN);
        }

        /**
         * Besides returning the tint, this also sets the swatch's alpha. Checked and on in colour
         * mode gives the lamp's hex at full alpha. Checked and on in white mode gives white faded
         * by alphaWhite. Checked and off gives black. Unchecked gives the disconnected colour at
         * full alpha.
         */
        private int computeColor(SceneBehaviorModel lamp, boolean isChecked) {
            int color;
            colorState.setAlpha(1f);
            if (isChecked) {
                if (lamp.isEnable) {
                    if (lamp.isColorMode) {
                        if (TextUtils.isEmpty(lamp.colorHex)) {
                            // Writes the default back into the lamp model, so later reads of
                            // colorHex also see white. Color.parseColor would throw on an empty
                            // string.
                            lamp.colorHex = "#FFFFFF";
                        }
                        color = Color.parseColor(lamp.colorHex);
                    } else {
                        // alphaWhite is read as a percentage. For example, 40 gives an alpha of
                        // 0.4 and 100 gives a fully opaque swatch.
                        colorState.setAlpha(lamp.alphaWhite / 100f);
                        color = Color.parseColor("#FFFFFF");
                    }
                } else {
                    color = Color.BLACK;
                }
            } else {
                colorState.setAlpha(1f);
                color = colorState.getContext().getResources().getColor(R.color.colorTextDisconnectedVallerio);
            }
            return color;
        }
    }

    /**
     * Called with the tapped lamp and its adapter position, which is the index setChecked expects.
     */
    public interface LampClickListener {
        void onLampClick(SceneBehaviorModel lamp, int position);
    }
}
