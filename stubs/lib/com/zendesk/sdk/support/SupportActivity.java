// Stand-in for Zendesk SDK 1.x's help-centre screen (not served; no Zendesk server here): the help
// centre is the folder zendesk/help-center in the app's files, a folder per category holding a file
// per article. The screen lists the categories, a tap on one its articles; the menu holds the SDK's
// two contact entries, which the SDK's subclasses handle.
package com.zendesk.sdk.support;

import android.os.Bundle;
import android.view.Menu;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.Arrays;

import net.zalmevex.android.R;

public class SupportActivity extends AppCompatActivity {

    public enum StartConfiguration { CATEGORIES }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ListView list = new ListView(this);
        final File helpCenter = new File(getFilesDir(), "zendesk/help-center");
        show(list, helpCenter);
        list.setOnItemClickListener((parent, view, position, id) ->
                show(list, new File(helpCenter, (String) parent.getItemAtPosition(position))));
        setContentView(list);
    }

    private void show(ListView list, File folder) {
        final String[] names = folder.list();
        if (names == null) return;
        Arrays.sort(names);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.activity_support_menu_contact, Menu.NONE, "");
        menu.add(Menu.NONE, R.id.activity_support_menu_new_contact, Menu.NONE, "");
        return true;
    }
}
