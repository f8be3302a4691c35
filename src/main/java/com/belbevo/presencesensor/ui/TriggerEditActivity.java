package com.belbevo.presencesensor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import com.belbevo.presencesensor.R;
import com.belbevo.presencesensor.database.triggers.Trigger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the edit screen of the trigger given as JSON in EXTRA_TRIGGER; saving returns the edited
 * trigger's JSON under the same extra.
 */
public class TriggerEditActivity extends AppCompatActivity {

    public static final String EXTRA_TRIGGER = "trigger";

    Trigger trigger;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            trigger = Trigger.parse(new JSONObject(getIntent().getStringExtra(EXTRA_TRIGGER)), this);
        } catch (JSONException e) {
            e.printStackTrace();
            finish();
            return;
        }

        setContentView(trigger.getEditLayout());
        trigger.handleEditScreen(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.location_action_buttons, menu);
        // A trigger is deleted from its row in the location editor, not here.
        menu.findItem(R.id.location_dialog_delete).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.location_dialog_save) {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_TRIGGER, trigger.toString()));
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
