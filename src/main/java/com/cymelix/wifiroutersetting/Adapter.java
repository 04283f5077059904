/*
 * Backs a searchable list of modems, with each row showing brand, model and default login. The
 * adapter keeps two lists: AdapterFilters searches originalData, while getCount, getItem and
 * getView read filteredData. The filter replaces filteredData and calls notifyDataSetChanged to
 * redraw the list.
 */
package com.cymelix.wifiroutersetting;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;

public class Adapter extends ArrayAdapter implements Filterable {

    ArrayList originalData;
    ArrayList filteredData;
    private AdapterViewHolder viewHolder;
    private AdapterFilters itemFilter = new AdapterFilters(this);
    /**
     * The resource argument is not used, because rows are inflated from modem_list_item in
     * getView. Both lists start as the same list object.
     */
    public Adapter(Context context, int resource, ArrayList modemList) {
        super(context, 0, modemList);
        try {
            originalData = modemList;
            filteredData = modemList;
        }
        catch (Exception e){}

    }

    @Override
    public int getCount() {
        // Counts filteredData rather than the list given to the superclass, so filtering changes
        // the row count; a null list gives 0.
        try {
            return filteredData.size();
        }
        catch (Exception e){
            return 0;
        }
    }

    @NonNull
    @Override
    public Filter getFilter() {
        return itemFilter;
    }

    @Nullable
    @Override
    public Modems getItem(int position) {
        return ((Modems)filteredData.get(position));
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions in the filtered list, so an item's id changes whenever the filter
        // does.
        return position;
    }
    @NonNull
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row gets a holder stored as the view's tag, and a recycled row reuses its holder,
        // so findViewById runs once per row view.
        if (convertView == null) {
            try {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.modem_list_item, parent, false);
                viewHolder = new AdapterViewHolder();

                viewHolder.brandView =(TextView)convertView.findViewById(R.id.brandView);
                viewHolder.modelView = (TextView) convertView.findViewById(R.id.modelView);
                viewHolder.userNameView = (TextView) convertView.findViewById(R.id.userNameView);
                viewHolder.passwordView = (TextView) convertView.findViewById(R.id.passwordView);
                convertView.setTag(viewHolder);
            }
            catch (Exception e){}

        } else {
            viewHolder = (AdapterViewHolder) convertView.getTag();
        }


        // Exceptions while binding are swallowed, so the row keeps the text its recycled view
        // already had.
        try {
            Modems modem = getItem(position);
            viewHolder.brandView.setText(modem.getBrand());
            viewHolder.modelView.setText(modem.getModel());
            viewHolder.userNameView.setText(modem.getDefault_userName());
            viewHolder.passwordView.setText(modem.getDefault_password());
        }
        catch (Exception e){
        }

        return convertView;
    }



}
