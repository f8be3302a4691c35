package com.belbevo.presencesensor;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.belbevo.presencesensor.ui.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: starts HomeActivity under Robolectric, the app's host here, and
 * prints what the home screen shows. Its name keeps it out of a plain `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView grid = home.findViewById(R.id.home_location_list);
        StringBuilder screen = new StringBuilder("\n== " + home.getTitle() + " ==\n");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View item = grid.getAdapter().getView(i, null, grid);
            ImageView image = item.findViewById(R.id.location_grid_item_image);
            boolean present = shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.ic_presence_blue;
            screen.append(((TextView) item.findViewById(R.id.location_grid_item_name)).getText())
                    .append(present ? "  [here]" : "  [not here]").append('\n');
        }
        System.out.println(screen);
    }
}
