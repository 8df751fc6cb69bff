// Stand-in for Zendesk SDK 1.x's contact form (not served; no Zendesk server here): a text field and
// the SDK's send entry; sending files a ticket (the configuration's subject, then the text) as the
// next numbered file in the folder zendesk/requests in the app's files.
package com.zendesk.sdk.feedback.ui;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.zendesk.sdk.feedback.WrappedZendeskFeedbackConfiguration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import net.zalmevex.android.R;

public class ContactZendeskActivity extends AppCompatActivity {
    private EditText description;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        description = new EditText(this);
        setContentView(description);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(Menu.NONE, R.id.fragment_contact_zendesk_menu_done, Menu.NONE, "");
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.fragment_contact_zendesk_menu_done) {
            final WrappedZendeskFeedbackConfiguration configuration = (WrappedZendeskFeedbackConfiguration)
                    getIntent().getSerializableExtra("extra_contact_configuration");
            final File requests = new File(getFilesDir(), "zendesk/requests");
            requests.mkdirs();
            try (FileWriter ticket = new FileWriter(new File(requests, requests.list().length + ".txt"))) {
                ticket.write(configuration.getRequestSubject() + "\n" + description.getText());
            } catch (IOException e) {
                return true;
            }
        } else if (item.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }
}
