/*
 * Shows one screen at a time in R.id.main_container: the home fragment on first start, then a new
 * fragment for each menu choice, each replacing the last. The chat and call items leave the
 * current screen in place and start an email app or the dialer, using the consultancy's address
 * and number from string resources.
 */
package garlelia.com.consultancymanageradmin.Activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import garlelia.com.consultancymanageradmin.ConsultancyProfile.AbroadStudyFragment;
import garlelia.com.consultancymanageradmin.ConsultancyProfile.ProfileAboutFragment;
import garlelia.com.consultancymanageradmin.Generic.Utilities;
import garlelia.com.consultancymanageradmin.R;
import garlelia.com.consultancymanageradmin.Utils.SocialMediaUtils;
import garlelia.com.consultancymanageradmin.fragments.ContactFragment;

/**
 * Hosts every screen in R.id.main_container; the options menu moves between them.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // After recreation the fragment manager restores the screen that was shown, so replacing
        // it here would send the user back to home.
        if (savedInstanceState == null) {
            show(new ProfileAboutFragment());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.chat:
                SocialMediaUtils.openEmail(this, getString(R.string.consultancy_email));
                return true;
            case R.id.call:
                Utilities.makeCall(this, getString(R.string.consultancy_phone));
                return true;
            case R.id.menu_home:
                show(new ProfileAboutFragment());
                return true;
            case R.id.menu_abroad_study:
                show(new AbroadStudyFragment());
                return true;
            case R.id.menu_contact:
                show(new ContactFragment());
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void show(Fragment fragment) {
        // No back-stack entry is added, so Back leaves the activity rather than returning to the
        // previous screen. commit only schedules the replace, which runs later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_container, fragment).commit();
    }
}
