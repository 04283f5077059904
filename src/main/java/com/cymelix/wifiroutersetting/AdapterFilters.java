package com.cymelix.wifiroutersetting;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Case-insensitive substring match on brand or model, e.g. "ne" matches a model "NE-100".
 */
class AdapterFilters extends Filter {

    private Adapter adapter;

    AdapterFilters(Adapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults results = new FilterResults();

        // A null or empty constraint returns the full list.
        if ((constraint != null) && (constraint.length() != 0)) {

            try {
                // This runs on the filter's worker thread, so it fills a list of its own;
                // publishResults shows it on the UI thread.
                ArrayList filtered = new ArrayList<>();

                for (Object itemObject : adapter.originalData) {

                    Modems item = (Modems) itemObject;

                    if (item.getBrand().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                            item.getModel().toLowerCase().contains(constraint.toString().toLowerCase()))
                        filtered.add(item);

                }

                results.values = filtered;
                results.count = filtered.size();
                return results;
            }
            catch (Exception e){}
        }

        // No filter text, or filtering failed: show the full list
        results.values = adapter.originalData;
        results.count = adapter.originalData.size();
        return results;


    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        try {
            // Replaces the shown list and redraws the rows.
            adapter.filteredData = (ArrayList) results.values;
            adapter.notifyDataSetChanged();
        }
        catch (Exception e){}

    }
}
