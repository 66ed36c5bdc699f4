/*
 * Robolectric tests of Agent against a local test server: fetching and caching configuration,
 * batching and retrying tracked events, session events from the activity lifecycle, and reflective
 * field lookup through getObject. Each agent is started through start(), which records it so that
 * stop() can halt every event reporter before the server goes down. Before each test, a sticky
 * connectivity broadcast makes the network look available to agents started afterwards.
 */
package com.dralatec.traceback;

import static com.dralatec.traceback.example.ExampleApp.eventNames;
import static com.dralatec.traceback.example.ExampleApp.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.dralatec.traceback.attribution.ConfigManager;
import com.dralatec.traceback.attribution.EventReporter;
import com.dralatec.traceback.attribution.FieldLocator;
import com.dralatec.traceback.server.StandInServer;

import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AgentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Every agent started in a test, so that stop() can halt each of their event reporters.
     */
    private final List<Agent> agents = new ArrayList<>();
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = new StandInServer();
        goOnline();
    }

    @After
    public void stop() {
        for (Agent agent : agents) {
            agent.getEventReporter().stop();
        }
        server.stop();
    }

    private void goOnline() {
        // A sticky broadcast stays after it is sent, so receivers registered later, such as an
        // agent started afterwards, receive it at once.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private Agent start() {
        Agent agent = Agent.start(app, "test-app-key", server.getUrl());
        agents.add(agent);
        return agent;
    }

    private EventReporter startWithConfig() throws Exception {
        Agent agent = start();
        // Polls until the configuration has been fetched, so events tracked afterwards are judged
        // under it.
        waitFor(() -> agent.getConfigManager().isReady());
        return agent.getEventReporter();
    }

    @Test
    public void refreshChangesTheGettersAndTellsObserversAndANewStartReadsTheCache() throws Exception {
        ConfigManager config = start().getConfigManager();
        // Before any fetch the getter gives 12 hours; after the observer is told, it gives the
        // server's 6 hours.
        assertEquals(TimeUnit.HOURS.toMillis(12), config.getRefreshInterval());
        List<ConfigManager> told = new ArrayList<>();
        config.addObserver(told::add, true);
        waitFor(() -> !told.isEmpty());
        assertEquals(TimeUnit.HOURS.toMillis(6), config.getRefreshInterval());
        assertEquals(2, config.fetch(false).getAttempts());

        // Once the server is stopped, the second agent can only get 6 hours and 2 attempts from
        // what the first agent cached.
        server.stop();
        ConfigManager cached = start().getConfigManager();
        assertEquals(TimeUnit.HOURS.toMillis(6), cached.getRefreshInterval());
        assertEquals(2, cached.fetch(false).getAttempts());
    }

    @Test
    public void trackedEventsArriveInOneSignedBatchButABlockedNameDoesNot() throws Exception {
        EventReporter events = startWithConfig();
        // Only "first" and "second" are expected to arrive, in order, in one batch whose "als"
        // field is the app key; "internal_probe" must be dropped.
        events.trackEvent("internal_probe", new JSONObject());
        events.trackEvent("first", new JSONObject().put("n", 1));
        events.trackEvent("second", new JSONObject().put("n", 2));
        waitFor(() -> eventNames(server).size() == 2);
        assertEquals(List.of("first", "second"), eventNames(server));
        assertEquals(1, server.getBatches().size());
        assertEquals("test-app-key", new JSONObject(server.getBatches().get(0)).getString("als"));
    }

    @Test
    public void aFailedPostKeepsTheEventsForTheNextPost() throws Exception {
        EventReporter events = startWithConfig();
        // The first post is refused with 500; waiting for exactly one post shows the events were
        // sent and failed.
        server.failWith(500);
        events.trackEvent("first", new JSONObject());
        events.trackEvent("second", new JSONObject());
        waitFor(() -> server.getPosts() == 1);
        server.failWith(0);
        // Resends the connectivity broadcast on each check until a batch arrives; that batch must
        // still hold both events in their original order.
        waitFor(() -> {
            goOnline();
            return !server.getBatches().isEmpty();
        });
        assertEquals(List.of("first", "second"), eventNames(server));
    }

    @Test
    public void sendsSessionEventsOnBackgroundAndForeground() throws Exception {
        startWithConfig();
        // setup creates, starts and resumes the activity; pausing and stopping, then restarting
        // and resuming, should give start, end, start.
        ActivityController<Activity> activity = Robolectric.buildActivity(Activity.class).setup();
        activity.pause().stop();
        activity.restart().resume();
        waitFor(() -> eventNames(server).size() == 3);
        assertEquals(List.of("session_start", "session_end", "session_start"), eventNames(server));
    }

    /**
     * Fixtures for getObject: Registry holds a static Creative, and Media holds a transient and a
     * plain one, so excluding TRANSIENT changes which one is found.
     */
    static class Creative {
    }

    static class Registry {
        static Creative current = new Creative();
    }

    static class Media {
        transient Creative cached = new Creative();
        Creative shown = new Creative();
    }

    static class Ad {
        String name = "ad";
        Media media = new Media();
    }

    @Test
    public void getObjectReadsWhatTheDefinitionAcceptsOrThrows() throws Exception {
        Agent agent = start();
        Ad ad = new Ad();
        FieldDefinitionBuilder creative = FieldLocator.newDefinitionBuilder().setTypeToFind(Creative.class);
        // With no instance, the static Registry.current is found.
        assertSame(Registry.current, agent.getObject(Registry.class, null, creative.build(), null));

        // Once transient fields are excluded, only Media.shown is a Creative reachable from Ad,
        // through ad.media.
        creative.addModifiersToExclude(Modifier.TRANSIENT);
        assertSame(ad.media.shown, agent.getObject(Ad.class, ad, creative.build(), null));
        FieldDefinition thread = FieldLocator.newDefinitionBuilder().setTypeToFind(Thread.class).build();
        // Ad reaches no Thread field, so the lookup throws NoSuchFieldException instead of
        // returning null.
        assertThrows(NoSuchFieldException.class, () -> agent.getObject(Ad.class, ad, thread, null));
    }

    static class Wallet {
        String owner = "gold";
    }

    /**
     * A GoldWallet declares no fields; owner lives only in Wallet.
     */
    static class GoldWallet extends Wallet {
    }

    @Test
    public void aPathFoundInASuperclassDoesNotServeADefinitionThatSearchesNone() throws Exception {
        Agent agent = start();
        GoldWallet wallet = new GoldWallet();
        FieldDefinition own = FieldLocator.newDefinitionBuilder().setTypeToFind(String.class).build();
        FieldDefinition inherited = FieldLocator.newDefinitionBuilder().setTypeToFind(String.class)
                .searchInSuperclass(true).build();
        // The expected results show the search starts at the object's class, GoldWallet, which has
        // no String field of its own.
        assertThrows(NoSuchFieldException.class, () -> agent.getObject(Wallet.class, wallet, own, null));
        assertEquals("gold", agent.getObject(Wallet.class, wallet, inherited, null));
        // After the superclass search succeeds, the definition that searches no superclass must
        // still fail, so a path found for one definition is not reused by another.
        assertThrows(NoSuchFieldException.class, () -> agent.getObject(Wallet.class, wallet, own, null));
    }
}
