/*
 * Supplies LabelItem rows to an Android dropdown, showing each item's display name in the
 * item_dropdown layout. Its filter always hands back the whole list, so typed text never narrows
 * the choices. The same view-building code serves both the closed field and the open dropdown.
 */
package com.jallaza.rakib.passwordmanager.pro.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.jallaza.rakib.passwordmanager.pro.AppResources;

import java.util.List;

public class LabelAdapter extends ArrayAdapter<LabelItem> {
    /**
     * Same list object handed to the superclass; the filter reads its size each time it runs.
     */
    private final List<LabelItem> items;
    
    public LabelAdapter(@NonNull Context context, List<LabelItem> items) {
        super(context, AppResources.layout.item_dropdown, items);
        this.items = items;
    }
    
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public FilterResults performFiltering(CharSequence charSequence) {
                FilterResults results = new FilterResults();
                results.values = items;
                results.count = items.size();
                return results;
            }
            
            @Override
            public void publishResults(CharSequence charSequence, FilterResults filterResults) {
                notifyDataSetChanged();
            }
        };
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(AppResources.layout.item_dropdown, parent, false);
        }
        
        LabelItem currentItem = getItem(position);
        
        if (currentItem != null) {
            // The item_dropdown layout must contain a TextView with id android.R.id.text1, or this
            // lookup returns null and setText throws.
            TextView textView = view.findViewById(android.R.id.text1);
            textView.setText(currentItem.getDisplayName());
        }
        
        return view;
    }
    
    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }
}
