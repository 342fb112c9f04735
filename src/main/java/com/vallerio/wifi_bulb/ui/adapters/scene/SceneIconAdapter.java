/*
 * Shows a fixed list of scene icons from SceneIconFactory and tracks one selected icon by its
 * index. The selection can be set by name through selectByName or by tapping an icon, and
 * getSelectedScene returns the model at the current index. On a tap, the previously selected row
 * is redrawn through notifyItemChanged, so only one icon looks selected.
 */
package com.vallerio.wifi_bulb.ui.adapters.scene;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.scene.SceneIconFactory;
import com.vallerio.wifi_bulb.web.model.scenes.SceneIconModel;

import java.util.List;

public class SceneIconAdapter extends RecyclerView.Adapter<SceneIconAdapter.SceneIconHolder> {
    private List<SceneIconModel> scenes = SceneIconFactory.getSceneIcons();
    /**
     * Starts at 0, so getSelectedScene returns the first icon before anything is chosen. It is
     * left unchanged when selectByName finds no match.
     */
    private int selectedIndex = 0;

    @Override
    public SceneIconHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SceneIconHolder(inflater.inflate(R.layout.scene_icon_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneIconHolder holder, int position) {
        holder.bind(scenes.get(position));
    }

    /**
     * Selects the first icon whose name equals the given one. It does not notify the adapter, so
     * rows that are already bound keep their old selected look until they are rebound.
     */
    public void selectByName(String name) {
        for (int i = 0; i < scenes.size(); i++) {
            if (scenes.get(i).getName().equals(name)) {
                selectedIndex = i;
                break;
            }
        }
    }

    public SceneIconModel getSelectedScene() {
        return scenes.get(selectedIndex);
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    class SceneIconHolder extends RecyclerView.ViewHolder {
        private ImageView icon;

        SceneIconHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.scene_icon);
        }

        void bind(SceneIconModel scene) {
            icon.setImageResource(scene.getResourceId());
            // Each bind works out the selected look again from the shared index, so recycled views
            // don't carry over a stale highlight.
            icon.setSelected(selectedIndex == getAdapterPosition());
            icon.setOnClickListener(view -> {
                int previousIndex = selectedIndex;
                selectedIndex = getAdapterPosition();
                // The old row is refreshed only when the selection moves to a different icon.
                // Tapping the icon that is already selected skips the redraw and just marks it
                // selected again.
                if (previousIndex > -1 && previousIndex != selectedIndex) {
                    notifyItemChanged(previousIndex);
                    icon.setSelected(true);
                }
                icon.setSelected(true);
            });
        }
    }
}
