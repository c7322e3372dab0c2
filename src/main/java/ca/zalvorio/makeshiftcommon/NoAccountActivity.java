/*
 * Shows a screen for users without an account, with an up arrow that closes it and a tappable text
 * that opens a URL from string resources in any app able to view it. The layout must be set before
 * setupActionTextView, which looks up the text view in it. When no app handles the URL, the error
 * is logged and a toast is shown rather than crashing.
 */
package ca.zalvorio.makeshiftcommon;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import ca.zalvorio.makeshiftcommon.util.SafeUrlOpener;

public class NoAccountActivity extends AppCompatActivity {

    private static final String TAG = "ca.zalvorio.makeshiftcommon.NoAccountActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_no_account);
        setupActionBar();
        setupActionTextView();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                // Returns false even after finish(), so the home tap is reported as not handled.
                return false;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupActionBar() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            // Zero elevation removes the action bar's shadow.
            actionBar.setElevation(0);
            actionBar.setTitle(R.string.ms_common_no_account_actionbar_title);
        }
    }

    private void setupActionTextView() {
        TextView textView = findViewById(R.id.activity_no_account_textview_action);
        textView.setOnClickListener(v -> {
            try {
                String url = getString(R.string.ms_common_no_account_action_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e(TAG, e.getLocalizedMessage(), e);
                new SafeUrlOpener(this).showExceptionToast();
            }
        });
    }
}
