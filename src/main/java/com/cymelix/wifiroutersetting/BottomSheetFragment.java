/*
 * Shows a grid of other apps in a bottom sheet, built from a JSON list cached in preferences and
 * refreshed from a server. onCreateView calls showMoreApps, which draws the grid from the cache;
 * when the cache is empty, it shows the progress view and starts callApiForApplist. That call runs
 * on a new thread. On success it stores the response and the fetch time, then calls setAppInList,
 * which compares that time with now and either redraws from the cache or fetches again. The app
 * lists are static, so every instance shares them.
 */
package com.cymelix.wifiroutersetting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.cymelix.wifiroutersetting.Utility.CallAPI;
import com.cymelix.wifiroutersetting.Utility.Glob;
import com.cymelix.wifiroutersetting.adapter.AppList_AdapterBack;
import com.cymelix.wifiroutersetting.gcm_notification.PreferencesUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BottomSheetFragment extends BottomSheetDialogFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    PreferencesUtils pref;
    private View view;

    private boolean dataAvailable = false;
    /**
     * Set before each fetch. showMoreApps checks it, so a cached list with an empty data array
     * starts at most one fetch from there per instance.
     */
    private boolean isAlreadyCall = false;
    View progessbar;
    /**
     * Parallel lists: index i of each one describes the same app.
     */
    public static ArrayList listIcon = new ArrayList();
    public static ArrayList listName = new ArrayList();
    public static ArrayList listUrl = new ArrayList();
    public static ArrayList bannerIcon = new ArrayList();
    GridView appGrid;
    public Uri uri;
    private long diffMills = 0;
    private int totalHours = 0;

    private void callApiForApplist() {
        isAlreadyCall = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Requests the path exit_11/ followed by Glob.appID. onFailure and onCancelled do
                // nothing, so the cache and the progress view stay as they were.
                CallAPI.callGet("", "exit_11/" + Glob.appID, false, new CallAPI.ResultCallBack() {
                    @Override
                    public void onSuccess(int responseCode, String response) {
                        System.out.println("Response-" + response);
                        System.out.println("Code-" + responseCode);

                        pref.setPrefString("exit_json", response);
                        // Saving the time before setAppInList makes the age computed there 0
                        // hours, so the new response is drawn rather than fetched again.
                        saveFetchTime();
                        setAppInList();
                    }

                    @Override
                    public void onFailure(int responseCode, String response) {
                    }

                    @Override
                    public void onCancelled() {
                    }
                });
            }
        }).start();
    }

    /**
     * Chooses between the cache and the network from the age of the last fetch, which is stored as
     * text in the same pattern used here.
     */
    final void setAppInList() {
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat dateformat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentdate = dateformat1.format(myCalendar.getTime());
        String lastdate = pref.getPrefString("time_of_get_app_splash");
        Date d1, d2;
        try {
            d1 = dateformat1.parse(currentdate);
            d2 = dateformat1.parse(lastdate);
            diffMills = d1.getTime() - d2.getTime();
            // Integer division truncates: a gap of 5 h 59 min is 21,540,000 ms, which gives 5
            // hours.
            totalHours = (int) (diffMills / (60 * 60 * 1000));
        } catch (Exception e) {
            e.printStackTrace();
            // A stored time that is missing or can't be parsed counts as 0 hours, so the cache is
            // treated as fresh.
            totalHours = 0;
        }

        // Use the cached list if it is younger than 6 hours or there is no connection
        if ((totalHours >= 0 && totalHours < 6) || !isOnline()) {
            showMoreApps();
        } else {
            // A negative age, as when the clock has moved back, also lands here when the device is
            // online.
            callApiForApplist();
        }

    }

    private void showMoreApps() {

        String json = pref.getPrefString("exit_json");

        if (!TextUtils.isEmpty(json)) {
            JSONObject responseObj1 = null;
            try {

                responseObj1 = new JSONObject(json);
                JSONArray appsArr = responseObj1.getJSONArray("data");
                if (appsArr.length() > 0) {
                    // The lists are cleared only when the new data has entries, so an empty array
                    // leaves the previous lists in place.
                    listIcon.clear();
                    listName.clear();
                    listUrl.clear();
                    for (int i = 0; i < appsArr.length(); i++) {
                        JSONObject bnnrObj = appsArr.getJSONObject(i);

                        String photo_name = bnnrObj.getString("application_name");
                        String photo_link = bnnrObj.getString("application_link");
                        String photo_icon = bnnrObj.getString("icon");

                        System.out.println("photo_name -" + photo_name);
                        System.out.println("photo_link -" + photo_link);
                        System.out.println("photo_icon -" + photo_icon);


                        // Each icon name is appended to a fixed image base path to form its URL.
                        listIcon.add("http://appcatalog.example/webix/images/" + photo_icon);
                        listName.add(photo_name);
                        listUrl.add(photo_link);
                    }


                    final AppList_AdapterBack adapterApp = new AppList_AdapterBack(getActivity(), listUrl, listIcon, listName);

                    // The grid must be changed on the UI thread, because this method may run on
                    // the fetch thread, by then perhaps with the sheet dismissed and no activity.
                    appGrid.post(new Runnable() {
                        public void run() {
                            progessbar.setVisibility(View.GONE);
                            appGrid.setAdapter(adapterApp);

                        }
                    });

                } else {
                    if (!isAlreadyCall) {
                        callApiForApplist();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();

            }

        } else {
            progessbar.setVisibility(View.VISIBLE);
            callApiForApplist();
        }

        // The listener is set on every call, replacing the previous one, and it reads the static
        // lists at click time.
        appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Folds positions past the end of the list back into range: with 4 URLs, position
                // 9 gives 9/4 = 2, so the new position is 9 - 8 = 1.
                if (position / listUrl.size() > 0) {
                    position = position - (listUrl.size() * (position / listUrl.size()));
                    uri = Uri.parse((String) listUrl.get(position));
                }

                uri = Uri.parse((String) listUrl.get(position));

                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(), "You don't have Google Play installed", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // A network that is still connecting counts as online.
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    /**
     * Stores the current local time in the same dd-MM-yyyy HH:mm:ss pattern that setAppInList
     * parses.
     */
    final void saveFetchTime() {
        Calendar myCalendar = Calendar.getInstance();
        SimpleDateFormat dateformat1 = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        String currentdate = dateformat1.format(myCalendar.getTime());
        pref.setPrefString("time_of_get_app_splash", currentdate);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_bottom_sheet, container, false);
        appGrid = (GridView) view.findViewById(R.id.appGrid);
        progessbar = view.findViewById(R.id.progessbar);
        // pref must be set before showMoreApps runs, because that method reads the cache through
        // it.
        pref = PreferencesUtils.getInstance(getActivity());
        showMoreApps();
        return view;
    }


}
