/*
 * Supplies RecyclerView rows inflated from the me_fragment layout, each taking its parent's
 * Context. The row count comes from a private string list, and onBindViewHolder sets no data on
 * the views.
 */
package com.alvono.yw.fragment.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alvono.yw.R;

import java.util.ArrayList;

public class RecyclerAdapter extends RecyclerView.Adapter<RecyclerAdapter.RecyclerViewHolder> {
    /**
     * Starts empty, and nothing in this class adds to it, so getItemCount returns 0.
     */
    private ArrayList<String> items = new ArrayList<>();
    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view  = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.me_fragment,parent,false);
        return new RecyclerViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolder myViewHolder, int position)
    {

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class RecyclerViewHolder extends RecyclerView.ViewHolder
    {
        public RecyclerViewHolder(View itemview)
        {
            super(itemview);
            // The holder looks up these views into local variables only and keeps no field
            // references to them.
            TextView text = itemview.findViewById(R.id.content);
            ImageView image = itemview.findViewById(R.id.image);

        }
    }

}
