/*
 * Shows the default scene types from SceneTypeFactory. Each row has the type's description and an
 * icon looked up by the type name through SceneIconMapper. Taps hand the whole SceneDataModel to a
 * SceneTypeClickListener. The list is fixed when the adapter is created, and there is no method to
 * replace it.
 */
package com.vallerio.wifi_bulb.ui.adapters.scene;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallerio.wifi_bulb.R;
import com.vallerio.wifi_bulb.database.data.scene.SceneDataModel;
import com.vallerio.wifi_bulb.util.SceneIconMapper;
import com.vallerio.wifi_bulb.web.model.scenes.factory.SceneTypeFactory;

import java.util.List;

public class SceneTypeAdapter extends RecyclerView.Adapter<SceneTypeAdapter.SceneTypeHolder> {
    /**
     * Built once per adapter instance from the factory's default list.
     */
    private List<SceneDataModel> types = SceneTypeFactory.getDefaultTypeList();
    private SceneTypeClickListener listener;

    public SceneTypeAdapter(SceneTypeClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SceneTypeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new SceneTypeHolder(inflater.inflate(R.layout.scene_type_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SceneTypeHolder holder, int position) {
        holder.bind(types.get(position), listener);
    }

    @Override
    public int getItemCount() {
        return types.size();
    }

    /**
     * The holder is static, so it cannot reach the adapter's fields. That is why the listener is
     * passed into bind.
     */
    static class SceneTypeHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView icon;

        SceneTypeHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.scene_type_icon);
            name = (TextView) itemView.findViewById(R.id.scene_type_name);
        }

        void bind(SceneDataModel type, SceneTypeClickListener listener) {
            name.setText(type.description);
            // The icon comes from the type's name, while the visible text comes from its
            // description.
            icon.setImageResource(SceneIconMapper.getIconResource(type.name));
            // The listener is captured per bind. A null listener makes row taps do nothing.
            itemView.setOnClickListener(view -> {
                if (listener != null)
                    listener.onTypeClick(type);
            });
        }
    }

    public interface SceneTypeClickListener {
        void onTypeClick(SceneDataModel sceneType);
    }
}
