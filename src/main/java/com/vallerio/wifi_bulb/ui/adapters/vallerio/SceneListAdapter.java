/*
 * Lists scenes, showing each scene's description as text and an icon looked up from its name, and
 * reports taps and long presses to the SceneActionListener passed to the constructor. setScenes
 * keeps a reference to the caller's list instead of copying it, so the caller must call setScenes
 * again, or otherwise notify, after changing that list. Each bind sets new click handlers that
 * capture that row's model, so a recycled row reports the scene it now shows.
 */
package com.vallerio.wifi_bulb.ui.adapters.vallerio;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.util.SceneIconMapper;
import com.vallerio.wifi_bulb.ui.views.vallerio.SceneIconView;

import java.util.ArrayList;
import java.util.List;

public class SceneListAdapter extends RecyclerView.Adapter {

    private List<SceneDataModel> scenes = new ArrayList<>();
    /**
     * May be null; the row handlers then ignore clicks and leave long presses unconsumed.
     */
    private SceneActionListener listener;

    public SceneListAdapter(SceneActionListener listener) {
        this.listener = listener;
    }

    public void setScenes(List<SceneDataModel> scenes) {
        // The list must not be null, since getItemCount calls size() on it.
        this.scenes = scenes;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSceneViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindSceneViewHolder((SceneViewHolder) viewHolder, position);
    }

    public SceneViewHolder createSceneViewHolder(ViewGroup parent, int viewType) {
        return new SceneViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.scene_list_item, parent, false));
    }

    public void bindSceneViewHolder(SceneViewHolder viewHolder, int position) {
        viewHolder.bind(scenes.get(position));
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }

    class SceneViewHolder extends RecyclerView.ViewHolder
    {
        private TextView nameView;
        private SceneIconView iconView;

        SceneViewHolder(View itemView)
        {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.scene_name);
            iconView = (SceneIconView) itemView.findViewById(R.id.scene_icon);
        }

        void bind(SceneDataModel model)
        {
            nameView.setText(model.description);
            iconView.setImageResource(SceneIconMapper.getIconResource(model.name));
            iconView.setActions(model.behaviors);
            // Handlers are set on every bind and replace the ones left from the row's previous
            // scene.
            itemView.setOnClickListener(v -> {
                if (listener != null) listener.onSceneClicked(model);
            });
            itemView.setOnLongClickListener(v -> {
                // Returning true consumes the long press; with no listener, false lets the press
                // go on to other handling.
                if (listener != null) {
                    listener.onSceneLongClicked(model);
                    return true;
                }
                return false;
            });
        }
    }


    public interface SceneActionListener {
        void onSceneClicked(SceneDataModel scene);
        void onSceneLongClicked(SceneDataModel scene);
    }
}
