/*
 * Binds a list of PasswordModel entries to custom_list_row rows in a RecyclerView, one row per
 * list element. onCreateViewHolder inflates a row and PasswordView caches its five TextViews.
 * onBindViewHolder then fills those views from the model at that position: it hides empty username
 * and email fields, translates the label through string resources and tints the icon. Taps go back
 * to the owner through AdapterCallback with the row position. The list is held by reference, not
 * copied.
 */
package com.jallaza.rakib.passwordmanager.pro.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.jallaza.rakib.passwordmanager.pro.AppResources;
import com.jallaza.rakib.passwordmanager.pro.Model.PasswordModel;

import java.util.ArrayList;

public class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewAdapter.PasswordView> {
    private Context context;
    private ArrayList<PasswordModel> passwordModels;
    private AdapterCallback callback;
    private static final String DEFAULT_COLOR = "#018C6B";

    @NonNull
    @Override
    public PasswordView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(AppResources.layout.custom_list_row, parent, false);
        return new PasswordView(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PasswordView holder, int position) {
        PasswordModel passwordModel = passwordModels.get(position);
        holder.headerTV.setText(passwordModel.getHeaderText());
        
        // Set label text with localization and no-label handling
        if (passwordModel.getLabel() != null && !passwordModel.getLabel().isEmpty()) {
            String labelText = passwordModel.getLabel();
            // Labels map to string resources by prefix: the label "work" looks up a string named
            // label_work. getIdentifier returns 0 when no such string exists, and the raw label
            // text is shown instead.
            String labelKey = "label_" + labelText;
            int resourceId = context.getResources().getIdentifier(labelKey, "string", context.getPackageName());
            
            if (resourceId != 0) {
                holder.labelTV.setText(context.getString(resourceId));
            } else {
                holder.labelTV.setText(passwordModel.getLabel());
            }
        } else {
            // A null or empty label still shows the no_label text, so the label view is visible on
            // every row.
            holder.labelTV.setText(context.getString(AppResources.string.no_label));
        }
        holder.labelTV.setVisibility(View.VISIBLE);
        
        // Set username or hide if not available
        if (passwordModel.getUsername() != null && !passwordModel.getUsername().isEmpty()) {
            holder.usernameTV.setText(passwordModel.getUsername());
            holder.usernameTV.setVisibility(View.VISIBLE);
        } else {
            // GONE rather than INVISIBLE lets the row collapse. Each branch sets visibility
            // explicitly because a recycled holder keeps whatever state it had for the row it
            // showed before.
            holder.usernameTV.setVisibility(View.GONE);
        }

        // Set email or hide if not available
        if (passwordModel.getEmail() != null && !passwordModel.getEmail().isEmpty()) {
            holder.emailTV.setText(passwordModel.getEmail());
            holder.emailTV.setVisibility(View.VISIBLE);
        } else {
            holder.emailTV.setVisibility(View.GONE);
        }

        // Handle icon letter with proper case and validation
        if (passwordModel.getHeaderText() != null && !passwordModel.getHeaderText().isEmpty()) {
            // Takes the first character of the header and upper-cases it, so "github" gives "G".
            String iconLetter = String.valueOf(passwordModel.getHeaderText().charAt(0)).toUpperCase();
            holder.iconView.setText(iconLetter);
            
            // Set background color from model
            if (passwordModel.getHeaderTextbackground() != null) {
                // The iconView background must be a GradientDrawable or this cast throws. The
                // colour string must be a form Color.parseColor accepts, e.g. "#018C6B". mutate()
                // gives each row its own drawable state, so one row's colour does not reach others.
                GradientDrawable backgroundDrawable = (GradientDrawable) holder.iconView.getBackground().mutate();
                backgroundDrawable.setColor(Color.parseColor(passwordModel.getHeaderTextbackground()));
            }
        }

        // Handle click events
        holder.itemView.setOnClickListener(v -> {
            if (callback != null) {
                callback.onListItemTap(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return passwordModels.size();
    }

    public RecyclerViewAdapter(Context context, ArrayList<PasswordModel> passwordModels, AdapterCallback callback) {
        this.context = context;
        this.passwordModels = passwordModels;
        this.callback = callback;
    }

    /**
     * Static holder that looks up its views once when created, so binding does not repeat
     * findViewById for each row. All five IDs must exist in custom_list_row.
     */
    public static class PasswordView extends RecyclerView.ViewHolder {
        TextView headerTV, usernameTV, emailTV, labelTV;
        TextView iconView;

        public PasswordView(@NonNull View itemView) {
            super(itemView);
            headerTV = itemView.findViewById(AppResources.id.headerTV);
            usernameTV = itemView.findViewById(AppResources.id.usernameTV);
            emailTV = itemView.findViewById(AppResources.id.emailTV);
            iconView = itemView.findViewById(AppResources.id.iconView);
            labelTV = itemView.findViewById(AppResources.id.labelTV);
        }
    }

    /**
     * Implemented by the owner to react to row taps. positionId is the position the row had when
     * it was bound.
     */
    public interface AdapterCallback {
        void onListItemTap(int positionId);
    }
}
