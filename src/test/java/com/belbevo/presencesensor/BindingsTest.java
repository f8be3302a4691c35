package com.belbevo.presencesensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.appcompat.view.ContextThemeWrapper;
import org.robolectric.RuntimeEnvironment;

import com.belbevo.presencesensor.databinding.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {

    LayoutInflater inflater() {
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(context);
    }

    @Test
    public void everyBindingInflatesItsLayout() {
        LayoutInflater inflater = inflater();
        assertNotNull(ActivityHomeBinding.inflate(inflater).homeLocationList);
        assertNotNull(ActivityLoadConfigBinding.inflate(inflater).loadConfigWebview);
        assertNotNull(ActivityLocationEditBinding.inflate(inflater).locationDialogAddWifi);
        assertNotNull(ActivityLocationRequestBinding.inflate(inflater).locationRequestList);
        assertNotNull(ActivityTriggerEditBinding.inflate(inflater).triggerEditView);
        assertNotNull(ActivityWelcomeBinding.inflate(inflater).welcomeWebview);
        assertNotNull(LocationDialogItemBinding.inflate(inflater).locationDialogItemDelete);
        assertNotNull(LocationGridItemBinding.inflate(inflater).locationGridItemImage);
        assertNotNull(LocationRequestItemBinding.inflate(inflater).locationRequestItemArrow);
        FrameLayout parent = new FrameLayout(inflater.getContext());
        SettingsActivityBinding settings = SettingsActivityBinding.inflate(inflater, parent, true);
        assertEquals(parent, settings.getRoot().getParent());
    }

    @Test
    public void bindNamesTheMissingView() {
        FrameLayout empty = new FrameLayout(inflater().getContext());
        NullPointerException e = assertThrows(NullPointerException.class, () -> ActivityHomeBinding.bind(empty));
        assertEquals("Missing required view with ID: com.belbevo.presencesensor:id/home_add_button", e.getMessage());
    }
}
