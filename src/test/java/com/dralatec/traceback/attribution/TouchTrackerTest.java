/*
 * Checks that touches on an activity's window pass through to the app unchanged and that the last
 * touch is attached to the next tracked event. A tap is dispatched to the decor view, and then a
 * "tapped" event is tracked. The app's own click listener must fire once, and the event the
 * StandInServer receives must carry a touch object with x as position and y as depth.
 */
package com.dralatec.traceback.attribution;

import static com.dralatec.traceback.example.ExampleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.dralatec.traceback.Agent;
import com.dralatec.traceback.server.StandInServer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class TouchTrackerTest {

    @Test
    public void aTouchReachesTheAppsViewAndTheNextEventCarriesIt() throws Exception {
        StandInServer server = new StandInServer();
        Application app = RuntimeEnvironment.getApplication();
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Agent agent = Agent.start(app, "test-app-key", server.getUrl());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).create();
        List<Integer> clicks = new ArrayList<>();
        View button = new View(controller.get());
        button.setOnClickListener(view -> clicks.add(1));
        controller.get().setContentView(button);
        controller.start().postCreate(null).resume().visible();
        // Waiting for the config before dispatching puts the tap after the agent's startup work.
        waitFor(() -> agent.getConfigManager().isReady());

        long before = System.currentTimeMillis();
        View decor = controller.get().getWindow().getDecorView();
        long now = SystemClock.uptimeMillis();
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 40f, 70f, 0));
        // Both events share the same downTime, the up comes 50 ms later, and there is no move
        // between them, so the View reads the pair as one click.
        decor.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 40f, 70f, 0));
        agent.getEventReporter().trackEvent("tapped", new JSONObject());
        List<JSONObject> touches = new ArrayList<>();
        // Each poll rescans every batch and stops at the first poll that finds a "tapped" event;
        // only the first touch found is checked.
        waitFor(() -> {
            for (String batch : server.getBatches()) {
                JSONArray events = new JSONObject(batch).getJSONArray("events");
                for (int i = 0; i < events.length(); i++) {
                    if (events.getJSONObject(i).getString("name").equals("tapped")) {
                        touches.add(events.getJSONObject(i).getJSONObject("touch"));
                    }
                }
            }
            return !touches.isEmpty();
        });
        agent.getEventReporter().stop();
        server.stop();

        assertEquals(List.of(1), clicks);
        JSONObject touch = touches.get(0);
        assertEquals(40, touch.getInt("position"));
        assertEquals(70, touch.getInt("depth"));
        // start must be a wall-clock time no earlier than just before the tap, while end only has
        // to be non-negative.
        assertTrue(touch.getLong("start") >= before && touch.getLong("end") >= 0);
    }
}
