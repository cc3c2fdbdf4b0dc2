/*
 * Shows a fixed team list, one row per member, built from three parallel arrays; the adapter binds
 * row i from entry i of each.
 */
package com.fenberel.fenberel;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The team: one row per member with photo, name and position.
 */
public class TeamFragment extends Fragment {
    /**
     * PHOTOS, NAMES and POSITIONS are parallel: entry i of each describes the same member, so they
     * must keep the same length and order.
     */
    private static final int[] PHOTOS = {R.drawable.atul, R.drawable.deepak, R.drawable.lucky, R.drawable.mukesh, R.drawable.gautam};
    private static final String[] NAMES = {"अतुल", "दीपक", "लकी", "मुकेश", "गौतम"};
    private static final String[] POSITIONS = {"संस्थापक एवं प्रधान संपादक", "समाचार संपादक", "वरिष्ठ संवाददाता", "संवाददाता", "तकनीकी प्रमुख"};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_team, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<MemberViewHolder>() {
            @NonNull
            @Override
            public MemberViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // A new row view is inflated only when RecyclerView has none to reuse; binding
                // then fills it for the row's position.
                return new MemberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_team_member, parent, false));
            }

            @Override
            public void onBindViewHolder(@NonNull MemberViewHolder holder, int position) {
                // Position indexes all three arrays, so row 2 gets the third photo, name and
                // position.
                holder.imageProfile.setImageResource(PHOTOS[position]);
                holder.textName.setText(NAMES[position]);
                holder.textPosition.setText(POSITIONS[position]);
            }

            @Override
            public int getItemCount() {
                // The count comes from NAMES alone; if PHOTOS or POSITIONS were shorter, binding
                // their last rows would throw ArrayIndexOutOfBoundsException.
                return NAMES.length;
            }
        });

        return view;
    }

    static class MemberViewHolder extends RecyclerView.ViewHolder {
        ImageView imageProfile;
        TextView textName;
        TextView textPosition;

        /**
         * The child views are looked up once per holder, so each bind only sets their contents.
         */
        MemberViewHolder(View itemView) {
            super(itemView);
            imageProfile = itemView.findViewById(R.id.imageProfile);
            textName = itemView.findViewById(R.id.textName);
            textPosition = itemView.findViewById(R.id.textPosition);
        }
    }
}
