/*
 * Grid adapter over three parallel lists: names gives the count and the cell text, icons the image
 * URL, and urls the value of getItem. Each icon is fetched on its own thread and posted back,
 * while the ImageView's tag holds the URL the cell currently wants.
 */
package com.cymelix.wifiroutersetting.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cymelix.wifiroutersetting.R;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Grid of more apps: a cell each with the app's name and its icon, loaded from its URL. The
 * layout's placeholder icon stays until the icon loads, or when it can't.
 */
public class AppList_AdapterBack extends BaseAdapter {
    private final Context context;
    /**
     * urls and icons must be at least as long as names, and all must hold Strings, because they
     * are read and cast by the same position.
     */
    private final ArrayList urls, icons, names;

    public AppList_AdapterBack(Context context, ArrayList urls, ArrayList icons, ArrayList names) {
        this.context = context;
        this.urls = urls;
        this.icons = icons;
        this.names = names;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return urls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.app_list_item, parent, false);
        ((TextView) convertView.findViewById(R.id.appName)).setText((String) names.get(position));
        final ImageView iconView = (ImageView) convertView.findViewById(R.id.appIcon);
        final String icon = (String) icons.get(position);
        // A reused cell already tagged with this URL has its icon loaded or loading, so it is not
        // fetched again.
        if (!icon.equals(iconView.getTag())) {
            iconView.setTag(icon);
            // The placeholder goes in first so the previous app's icon never shows under this name
            // while loading.
            iconView.setImageResource(R.drawable.ic_app);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(icon).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        // Views may be touched only on the main thread.
                        iconView.post(new Runnable() {
                            @Override
                            public void run() {
                                // decodeStream gives null for undecodable data, and the tag check
                                // drops the result if the cell was reused for another icon during
                                // the download.
                                if (bitmap != null && icon.equals(iconView.getTag()))
                                    iconView.setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception e) {
                        // The placeholder stays.
                    }
                }
            }).start();
        }
        return convertView;
    }
}
