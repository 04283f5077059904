/*
 * Reads the four-field lines of assets/modems.csv into Modems once in onCreate, gives them to the
 * list's Adapter and re-filters that adapter on each change to the search text. An unreadable
 * asset leaves the list empty rather than crashing the screen.
 */
package com.cymelix.wifiroutersetting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;

/**
 * Routers' default logins from assets/modems.csv (brand,model,user,password a line), with a
 * search on brand or model.
 */
public class Passwords extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passwords);

        final Adapter adapter = new Adapter(this, R.layout.modem_list_item, loadModems());
        ((ListView) findViewById(R.id.modemList)).setAdapter(adapter);

        ((EditText) findViewById(R.id.searchField)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filter.filter works off the main thread and publishes later, so the rows change
                // a moment after the keystroke, not within this call.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        findViewById(R.id.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private ArrayList loadModems() {
        ArrayList modems = new ArrayList();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("modems.csv"), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The -1 limit keeps trailing empty fields, so "A,B,user," gives four fields with
                // an empty password instead of three fields and a dropped row.
                String[] fields = line.split(",", -1);
                // Lines with more or fewer than four fields, such as one with a comma inside a
                // value, are skipped without notice.
                if (fields.length == 4)
                    modems.add(new Modems(fields[0], fields[1], fields[2], fields[3]));
            }
        } catch (IOException e) {
            // After a read error the rows read so far are still returned and shown.
            e.printStackTrace();
        }
        return modems;
    }
}
