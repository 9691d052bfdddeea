/*
 * Shows a list of MapPoi entries, each with its title and address, and highlights one selected
 * row. A click moves the highlight, redraws the old and new rows, and passes the position and poi
 * to the optional listener. poiList has no default, so setPoiList must be called before the list
 * is counted, bound or changed. setPoiList keeps the caller's own list, so later adds and clears
 * change that list.
 */
package com.landaria.echatsdk.ui.map;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.landaria.echatsdk.R;
import com.landaria.echatsdk.model.MapPoi;

import java.util.Collections;
import java.util.List;

public class MapListAdapter extends RecyclerView.Adapter<MapListAdapter.MapItemViewHolder> {

    public OnItemClickListener onItemClickListener;

    public List<MapPoi> poiList;

    /**
     * Starts at 0, so the first row is highlighted before any click. setSelectedPosition does not
     * redraw any rows.
     */
    public int selectedPosition = 0;

    public MapListAdapter() {
        this(false);
    }

    public MapListAdapter(boolean stableIds) {
        setHasStableIds(stableIds);
    }

    public List<MapPoi> getPois() {
        return Collections.unmodifiableList(poiList);
    }

    /**
     * None of the list-changing methods notify the adapter, so the caller must refresh it
     * afterwards. replacePois keeps the same list object, unlike setPoiList.
     */
    public void addPois(final List<MapPoi> datas) {
        this.poiList.addAll(datas);
    }

    public void setPoiList(final List<MapPoi> datas) {
        this.poiList = datas;
    }

    public void clearPois() {
        poiList.clear();
    }

    public void replacePois(final List<MapPoi> datas) {
        this.poiList.clear();
        this.poiList.addAll(datas);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public MapItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {

        return new MapItemViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.echat_item_map_info, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(MapItemViewHolder mapItemViewHolder, int postion) {
        mapItemViewHolder.bind(postion, selectedPosition);


    }

    @Override
    public int getItemCount() {
        return poiList.size();
    }

    public class MapItemViewHolder extends RecyclerView.ViewHolder {
        public MapItemViewHolder(View itemView) {
            super(itemView);
        }


        /**
         * Fills the item with the poi at the given position and highlights it when selected.
         */
        public void bind(final int postion, int selectedPostion) {

            TextView itemTitle = itemView.findViewById(R.id.item_title);
            TextView itemAddress = itemView.findViewById(R.id.item_address);
            MapPoi mapPoi = poiList.get(postion);
            if (mapPoi != null) {
                itemTitle.setText(mapPoi.title);
                itemAddress.setText(mapPoi.address);
            }
            if (selectedPostion == postion) {
                itemView.setBackgroundColor(ContextCompat.getColor(itemView.getContext(), R.color.echat_map_iterm_select));
            } else {
                // Colour 0 is fully transparent, which clears a highlight left on a recycled row.
                itemView.setBackgroundColor(0);
            }

            // A new listener is made on every bind and keeps the position the row was bound at.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with row 2 selected and row 5 clicked, oldPos is 2 and the
                    // selection becomes 5. Rows 2 and 5 are redrawn, and the listener gets 5 with
                    // the poi at 5. A captured position of -1 falls back to the holder's current
                    // adapter position.
                    int oldPos = selectedPosition;
                    getOuterAdapter().selectedPosition = postion;
                    if (getOuterAdapter().selectedPosition == -1) {
                        getOuterAdapter().selectedPosition = getAdapterPosition();
                    }
                    notifyItemChanged(oldPos);
                    notifyItemChanged(getOuterAdapter().selectedPosition);
                    MapPoi poi = getOuterAdapter().getPois().get(getOuterAdapter().getSelectedPosition());
                    if (getOuterAdapter().onItemClickListener != null) {
                        getOuterAdapter().onItemClickListener.onItemClick(getOuterAdapter().selectedPosition, poi);
                    }
                }
            });

        }

        /**
         * Gives the anonymous click listener access to the adapter instance that owns this holder.
         */
        final MapListAdapter getOuterAdapter() {
            return MapListAdapter.this;
        }
    }

    public interface OnItemClickListener {
        public void onItemClick(int postion, MapPoi mapPoi);
    }
}
