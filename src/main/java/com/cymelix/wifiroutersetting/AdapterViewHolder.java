/*
 * Caches one list row's text views for Adapter.getView.
 */
package com.cymelix.wifiroutersetting;

import android.widget.TextView;

class AdapterViewHolder {
    TextView brandView, modelView,userNameView,passwordView;
    }
