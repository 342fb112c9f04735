/*
 * Lists functions as image buttons and keeps at most one of them selected. Each bind builds a
 * drawable that reacts to pressed and selected states from the function's name, then restores the
 * selected state on the recycled button. A click moves the selection through the shared
 * selectedFunction and selectedButton fields and reports the clicked function to the
 * FunctionSelectionListener.
 */
package com.vallerio.wifi_bulb.ui.adapters;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.Function;
import com.vallerio.wifi_bulb.util.MediaUtils;

import java.util.List;

public class FunctionsAdapter extends RecyclerView.Adapter {

    public static final String TAG = FunctionsAdapter.class.getName();

    /**
     * selectedFunction decides what is selected. selectedButton tracks the bound button that
     * currently shows it, or is null when no bound button does.
     */
    protected Function selectedFunction;
    protected ImageButton selectedButton;

    private FunctionSelectionListener listener;
    private List<Function> functions;


    /**
     * Leaves functions null, so getItemCount reports 0.
     */
    public FunctionsAdapter() {

    }

    public FunctionsAdapter(List<Function> functions) {
        this.functions = functions;
    }

    public FunctionViewHolder createFunctionHolder(ViewGroup parent, int viewType) {
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_function, parent, false);
        return new FunctionViewHolder(root);
    }

    public void bindFunctionHolder(FunctionViewHolder holder, final int position) {
        Function function = functions.get(position);

        // A function named x uses drawable x normally and drawable x_h when pressed or selected.
        StateListDrawable listDrawable = createStateDrawable(holder.itemView.getContext(),
                function.name, function.name + "_h");
        holder.functionImageButton.setImageDrawable(listDrawable);

        // Row views are reused, so the selected state follows the bound function.
        boolean isSelected = function.equals(selectedFunction);
        holder.functionImageButton.setSelected(isSelected);
        if (isSelected) {
            selectedButton = holder.functionImageButton;
        } else if (selectedButton == holder.functionImageButton) {
            selectedButton = null;
        }

        holder.functionImageButton.setOnClickListener(v -> {
            if (selectedButton != null) {
                selectedButton.setSelected(false);
            }

            // Clicking the selected function deselects it, but the listener still receives that
            // same function, so the argument alone does not tell selection from deselection.
            if (function.equals(selectedFunction)) {
                selectedFunction = null;
                selectedButton = null;
            } else {
                holder.functionImageButton.setSelected(true);
                selectedButton = holder.functionImageButton;
                selectedFunction = function;
            }

            if (listener != null) {
                listener.onFunctionSelected(function);
            }
        });
    }

    @Override
    public int getItemCount() {
        if (functions == null) {
            return 0;
        } else {
            return functions.size();
        }
    }

    public void setListener(FunctionSelectionListener listener) {
        this.listener = listener;
    }

    public interface FunctionSelectionListener {

        void onFunctionSelected(Function function);

    }

    public static class FunctionViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.image)
        protected ImageButton functionImageButton;

        public FunctionViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

    }

    /**
     * StateListDrawable uses the first state that matches, so the empty-state fallback has to be
     * added last. Pressed and selected both use the highlighted image.
     */
    public StateListDrawable createStateDrawable(Context context, String base, String highlighted) {
        StateListDrawable d = new StateListDrawable();

        d.addState(new int[] {android.R.attr.state_pressed},
                context.getResources().getDrawable(MediaUtils.getDrawableId(context, highlighted)));
        d.addState(new int[] {android.R.attr.state_selected},
                context.getResources().getDrawable(MediaUtils.getDrawableId(context, highlighted)));
        d.addState(new int[]{},
                context.getResources().getDrawable(MediaUtils.getDrawableId(context, base)));

        return d;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder creates only FunctionViewHolder instances.
        this.bindFunctionHolder((FunctionViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return this.createFunctionHolder(parent, viewType);
    }
}
