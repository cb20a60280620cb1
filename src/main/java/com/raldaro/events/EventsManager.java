/*
 * Stores, delivers and dispatches events among the instances of a multi-node deployment through
 * database tables. Producers call fireEvent with a filter builder. handleRequest screens out some
 * node types and hands work to the database pool, where each event may be enriched with full node
 * details, tagged with target instances derived from subscriber counts and inserted; IMMEDIATE
 * events are also pushed over HTTP to the other instances. On each run, this instance loads the
 * events pending for its bit id, evaluates every JavaScript rule registered for the event's type
 * and object type, queues matching listeners on the worker pool and clears its own target mark.
 * Listeners live in an in-memory map and, when permanent, in a listener table that loadListeners
 * reads back.
 */
package com.raldaro.events;

import com.ads.api.beans.common.Node;
import com.ads.api.beans.events.Event;
import com.ads.api.util.EventUtil;
import com.ads.api.util.helper.EventListener;
import com.ads.multinode.InstanceDetails;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.brivonix.util.ADSConnectionPool;
import com.brivonix.util.ApplicationUtil;
import com.security.EventFilterBuilder;
import com.security.EventListenerBuilder;
import com.security.InstanceManager;
import com.security.MetadataRetriever;
import com.security.NodeIdConverter;
import com.security.SqlQueryLoader;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.script.Invocable;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.http.client.utils.URIBuilder;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Eager singleton that both produces and consumes events: run is the consumer pass, while
 * fireEvent and handleRequest form the producer side. The methods that touch the listener map, the
 * script engine or event rows are mostly synchronized and share this one instance's monitor.
 * Listener callbacks and database work run on the two pools, outside that lock.
 */
@SuppressWarnings({"unchecked", "Duplicates"})
public class EventsManager implements Runnable {
    // The logger associated with this class.
    public static final Logger logger = LogManager.getLogger(EventsManager.class.getName());

    public static final TimeUnit timeUnit = TimeUnit.SECONDS;
    // Both values default to 30 and are replaced by configure; here they are only exposed through
    // their getters.
    public static int startupDelay = 30;
    public static int repeatPeriod = 30;
    // Read when the singleton's pools are created; configure may overwrite them.
    private static int workersCount = 10;
    private static int databaseWorkersCount = 10;
    // Object type id of Node.NodeType.ANY. dispatchEvent computes the same value inline and
    // matches listeners registered under it for every object type.
    public static final int anyObjectTypeId = Node.NodeType.getObjectTypeId(Node.NodeType.ANY);

    // Fetched once at class load. bitId is this instance's identity in event and listener rows. It
    // is stored as the source when an event is inserted, bound as the reader in loadPendingEvents,
    // cleared as a target in removeTargetInstanceFromEvent, and written when listener rows are
    // loaded or unloaded.
    private static final InstanceDetails instanceDetails = ApplicationUtil.getInstanceDetails();
    private static final int bitId = instanceDetails.getBitId();
    // Registered listeners, keyed by event type name, then object type id, then rule script text.
    // addListener fills it and dispatchEvent reads it; both methods are synchronized, and that
    // lock is what guards these plain HashMaps.
    public final Map<String, Map<Integer, Map<String, List<EventListener>>>> listenersByType = new HashMap<>();
    // For each event type name, the number recorded per object type id. getSubscriberCount reads
    // it, and fireEvent treats the result as a set of instance bits. An absent key counts as 0.
    public final Map<String, Map<Integer, Integer>> subscriberCounts = new HashMap<>();
    // All rule scripts are evaluated in this one engine, so they share its global scope.
    private final ScriptEngineManager scriptEngineManager = new ScriptEngineManager();
    private final ScriptEngine scriptEngine = scriptEngineManager.getEngineByName("JavaScript");
    // Declared after the static fields it depends on. Static initialisers run in textual order, so
    // bitId is set and both pool sizes already hold 10 when the constructor's field initialisers
    // build the pools.
    private static final EventsManager instance = new EventsManager();

    // Single-threaded scheduler.
    public final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    // Thread pool for dealing with any action in async manner..
    public final ExecutorService workers = Executors.newFixedThreadPool(workersCount);
    // Thread pool for dealing with db operations in async manner..
    public final ExecutorService databaseWorkers = Executors.newFixedThreadPool(databaseWorkersCount);

    // Countdown of handled events between purges of expired events. run decrements it once per
    // event, and removeInstanceFromEvent resets it to 10 once it goes negative. Starting from 10,
    // the eleventh event takes it to -1 and triggers deleteExpiredEvents.
    private int remaining = 10;

    // Node types for which handleRequest fires nothing. For a single node, the node's own type is
    // checked; for node lists and object type id lists, the builder's nodeType is checked.
    private static final Set<Node.NodeType> skippedNodeTypes = new HashSet<>(
            Arrays.asList(
                    Node.NodeType.MM_MAPPING,
                    Node.NodeType.MM_MAPPING_ROW,
                    Node.NodeType.SM_SYSTEM,
                    Node.NodeType.SM_ENVIRONMENT,
                    Node.NodeType.SM_TABLE,
                    Node.NodeType.SM_COLUMN,
                    Node.NodeType.LINEAGE
            )
    );

    // Private so that the eagerly built instance returned by getInstance is the only one.
    private EventsManager() {
    }

    public static EventsManager getInstance() {
        return instance;
    }

    // NORMAL events are only inserted into the event table. IMMEDIATE events are also given a
    // random uid in fireEvent; that uid is used to look up the inserted row's id before the event
    // is pushed to the other instances over HTTP.
    public enum EventDelivery {
        NORMAL,
        IMMEDIATE
    }

    // One consumer pass for this instance. It does nothing when the host CPU load exceeds the
    // configured event threshold; when the OS bean is absent, the load counts as 0.0. Any
    // exception ends the pass silently, and the next pass starts over from the pending query.
    @Override
    public void run() {
        try {
            double cpuLoad = 0.0;
            InstanceManager instanceManager = InstanceManager.getInstance();
            if (instanceManager.osBean != null) {
                cpuLoad = instanceManager.osBean.getCpuLoad();
            }
            if (cpuLoad > instanceDetails.getEventCPUThreshold()) {
                logger.debug("Skipping event handling as CPU Load is higher than " + instanceDetails.getEventCPUThreshold());
                return;
            }

            // Events that still list this instance as a target, each carrying its row id.
            List<Event> events = loadPendingEvents(bitId);
            // The loop keeps reloading until the pending-events query returns no event that was
            // not already handled in this run. An event still pending is retried on a later run.
            Set<Integer> handled = new HashSet<>();
            while (!events.isEmpty()) {
                // Each event is counted toward the purge countdown and remembered before it is
                // dispatched and unmarked. The order matters: removeInstanceFromEvent checks the
                // countdown right after this decrement.
                events.forEach(event -> {
                    remaining--;
                    handled.add(event.getId());
                    removeInstanceFromEvent(event);
                });
                events = loadPendingEvents(bitId);
                // For example, if events 7 and 9 come back alongside a new event 12, only 12 is
                // dispatched in the next round.
                events.removeIf(event -> handled.contains(event.getId()));
            }
        } catch (Exception ignored) {
        }
    }

    // Each setting defaults to "30" or "10" when its property is absent. A non-numeric value makes
    // Integer.parseInt throw NumberFormatException, and the settings after the failing one keep
    // their previous values.
    public static void configure(Properties props) {
        startupDelay = Integer.parseInt(props.getProperty("STARTUP_DELAY", "30"));
        repeatPeriod = Integer.parseInt(props.getProperty("REPEAT_PERIOD", "30"));
        workersCount = Integer.parseInt(props.getProperty("WORKERS_COUNT", "10"));
        databaseWorkersCount = Integer.parseInt(props.getProperty("DATABASE_WORKERS_COUNT", "10"));
    }

    // Handles one loaded event. Listeners for the event's own type run first, then those
    // registered for the ANY event type; only after that is this instance removed from the event's
    // targets. Dispatch only queues listener calls, so the target can be cleared before the
    // listeners finish. When remaining has gone negative, which happens on every eleventh event
    // counted by run, expired events are also purged.
    public final synchronized void removeInstanceFromEvent(Event event) {
        dispatchEvent(event, listenersByType.get(event.getEventType().toString()));
        dispatchEvent(event, listenersByType.get(EventUtil.EventType.ANY.toString()));
        removeTargetInstanceFromEvent(event.getId(), bitId);
        if (remaining < 0) {
            remaining = 10;
            deleteExpiredEvents();
        }
    }

    // Within one event type's map, runs the rules for the event's exact object type id and then
    // those for the ANY object type. A null map means nothing is registered for that event type,
    // and the call does nothing.
    private synchronized void dispatchEvent(Event event, Map<Integer, Map<String, List<EventListener>>> listenerByObjectType) {
        if (listenerByObjectType != null) {
            Map<String, List<EventListener>> listeners = listenerByObjectType.get(event.getObjectTypeId());
            if (listeners != null) {
                processListenerMap(listeners, event);
            }

            listeners = listenerByObjectType.get(Node.NodeType.getObjectTypeId(Node.NodeType.ANY));
            if (listeners != null) {
                processListenerMap(listeners, event);
            }
        }
    }

    // For each rule script key, evaluates the script and calls matchAll with the event's node. A
    // rule's listeners are queued only if the string form of the result parses as true
    // (Boolean.parseBoolean, case ignored). Each rule is evaluated right before its call because
    // all rules share one engine, so the matchAll called is the one most recently defined. A
    // script error or a null result is logged and skips only that rule.
    private synchronized void processListenerMap(Map<String, List<EventListener>> listenerMap, Event event) {
        listenerMap.keySet().forEach(rule -> {
            try {
                scriptEngine.eval(rule);
                Invocable invocable = (Invocable) scriptEngine;
                Object result = invocable.invokeFunction("matchAll", event.getNode());
                boolean process = Boolean.parseBoolean(result.toString());
                if (process) {
                    // all listeners are fired with the same event object
                    for (EventListener eventListener : listenerMap.get(rule)) {
                        // Queued, not called: onEvent runs on a worker thread outside this lock,
                        // and the listeners of one event may run concurrently and in any order.
                        workers.execute(() -> eventListener.onEvent(event));
                    }
                }
            } catch (Exception e) {
                logger.error("Exception occurred in method processEventListenerMap: " + e.getMessage());
            }
        });
    }

    // Returns the row id of the event inserted with the given uid, reading only the first matching
    // row. Returns -1 when no row matches or the query fails.
    private static int getEventId(String uid) {
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.app.instance.event.id");
            statement.setString(1, uid);
            rs = statement.executeQuery();
            if (rs.next()) {
                return rs.getInt("id");
            }
        } catch (SQLException e) {
            logger.error("Exception occurred in method getEventId: " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, statement, conn);
        }
        return -1;
    }

    // Pushes an event to every other known instance as a GET request whose modelData parameter
    // holds the event's JSON. One client, with a 20-second connect timeout, serves all the
    // requests, and the requests are sent one after another. A failure for one instance is logged
    // and does not stop the others.
    private synchronized void broadcastEvent(Event event) {
        logger.info("broadcastEvent: " + event.toString());
        InstanceManager instanceManager = InstanceManager.getInstance();
        List<InstanceDetails> lstInstanceDetails = instanceManager.instances;
        String eventJSON = event.toJSON();
        HttpClient client = HttpClient.newBuilder()
                .version(HttpClient.Version.HTTP_1_1)
                .followRedirects(HttpClient.Redirect.NORMAL)
                .connectTimeout(Duration.ofSeconds(20))
                .build();
        lstInstanceDetails.forEach(currentInstance -> {
            if (!currentInstance.isThisInstance()) {
                try {
                    // addParameter percent-encodes the JSON as a query value, so it is not pasted
                    // raw into the URL.
                    URIBuilder uriBuilder = new URIBuilder(currentInstance.getURL() + "/BroadcastAction/fireEvent.erwin");
                    uriBuilder.addParameter("modelData", eventJSON);
                    URI uri = uriBuilder.build();

                    HttpRequest request = HttpRequest.newBuilder(uri).GET().build();
                    HttpResponse<String> response = client.send(
                            request, HttpResponse.BodyHandlers.ofString());
                    logger.info(response.body());
                } catch (URISyntaxException | IOException | InterruptedException ue) {
                    logger.error("Unable to broadcast event to: " + currentInstance.getName() + ", Error: {}", ue.getMessage());
                }
            }
        });
    }

    // Reads the events pending for an instance; the id is bound to both placeholders of the named
    // query. Each row's objectjson column is parsed with Event's own ObjectMapper and given the
    // row id. On a database or JSON error, the events parsed before the failure are still
    // returned, so one unreadable row hides the rows after it in that call.
    private synchronized List<Event> loadPendingEvents(int instanceId) {
        Connection conn = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        List<Event> events = new ArrayList<>();
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.app.instance.event.list");
            statement.setInt(1, instanceId);
            statement.setInt(2, instanceId);
            ObjectMapper mapper = Event.getObjectMapper();
            rs = statement.executeQuery();

            while (rs.next()) {
                Event event = mapper.readValue(rs.getString("objectjson"), Event.class);
                event.setId(rs.getInt("id"));
                events.add(event);
            }
        } catch (SQLException | JsonProcessingException e) {
            logger.error("Exception occurred methode getEvents: " + e.getMessage());
        } finally {
            ADSConnectionPool.release(rs, statement, conn);
        }
        return events;
    }

    // Removes events that have expired
    private static void deleteExpiredEvents() {
        // Runs the named delete statement. An error is only logged, and the purge waits for the
        // next time the countdown runs out.
        Connection conn = null;
        Statement statement = null;
        try {
            conn = ADSConnectionPool.getConnection();
            statement = conn.createStatement();
            SqlQueryLoader.execute(statement, "com.app.instance.event.delete.expired");
        } catch (SQLException e) {
            logger.error("Exception occurred methode deleteExpiredEvents: " + e.getMessage());
        } finally {
            ADSConnectionPool.release(statement, conn);
        }
    }

    // Passes the builder's fields to addListener, with the builder's name used as the rule script.
    // A null builder registers nothing and yields an empty marker.
    private synchronized String registerListener(EventListenerBuilder listenerBuilder) {
        if (listenerBuilder == null) {
            return "";
        }
        String eventType = listenerBuilder.eventType;
        int nodeType = listenerBuilder.objectTypeId;
        String rule = listenerBuilder.name;
        EventListener listener = listenerBuilder.listener;
        EventListener.Persistence persistence = listenerBuilder.persistence;

        return addListener(eventType, nodeType, rule, listener, persistence);
    }

    // Registers a listener in memory and, for PERMANENT persistence, in the listener table, then
    // returns the listener's marker. The table write is an upsert by marker: updateListenerMarker
    // rewrites the row carrying this marker, and a new row is inserted only when that update
    // changes no rows. updateListenerMarker also returns 0 on a database error, so a failed update
    // leads to an insert attempt.
    private synchronized String addListener(String eventType, int objectTypeId, String rule, EventListener listener, EventListener.Persistence persistence) {
        logger.info(String.format("Event: %s, Object Type: %s, Rule: %s, Listener: %s, Persistence: %s", eventType, objectTypeId, rule, listener, persistence));
        int updateCount = 0;
        if (persistence == EventListener.Persistence.PERMANENT) {
            updateCount = updateListenerMarker(eventType, objectTypeId, rule, listener);
            if (updateCount == 0) {
                insertListener(eventType, objectTypeId, rule, listener);
            }
        }
        // Missing levels of the three-level map are created on demand.
        Map<Integer, Map<String, List<EventListener>>> listenerByObjectTypeId = listenersByType.get(eventType);
        if (listenerByObjectTypeId == null) {
            listenerByObjectTypeId = new HashMap<>();
            listenersByType.put(eventType, listenerByObjectTypeId);
        }
        Map<String, List<EventListener>> listenerMap = listenerByObjectTypeId.get(objectTypeId);
        if (listenerMap == null) {
            listenerMap = new HashMap<>();
            // The empty list put here is found by the lookup just below, so the rule ends up with
            // a list on either path.
            listenerMap.put(rule, new ArrayList<>());
            listenerByObjectTypeId.put(objectTypeId, listenerMap);
        }
        List<EventListener> listeners = listenerMap.get(rule);
        if (listeners == null) {
            listeners = new ArrayList<>();
            listenerMap.put(rule, listeners);
        }
        // A repeated registration is ignored, judged by the listener's equals; the marker is
        // returned either way.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        return listener.getMarker();
    }

    // Stops all three pools from accepting new work. ExecutorService.shutdown does not wait, and
    // tasks already queued still run.
    public final void shutdown() {
        scheduler.shutdown();
        workers.shutdown();
        databaseWorkers.shutdown();
    }

    // Returns the count for the event type and object type id, and falls back to the ANY event
    // type only when that count is 0. The two counts are not combined: with 3 recorded under the
    // event's type and 5 under ANY, the result is 3; with nothing under the event's type, it is 5.
    // The ANY object type id is not consulted here.
    public final int getSubscriberCount(EventUtil.EventType eventType, int objectTypeId) {
        Integer count = Integer.valueOf(0);
        count = getCount(subscriberCounts.get(eventType.toString()), objectTypeId);
        if (count == 0) {
            count = getCount(subscriberCounts.get("ANY"), objectTypeId);
        }
        return count;
    }

    // A missing event type map and a missing object type entry both count as 0.
    private static int getCount(Map<Integer, Integer> subscriberCount, int objectTypeId) {
        if (subscriberCount != null) {
            Integer count = subscriberCount.get(objectTypeId);
            return (count == null) ? 0 : count;
        } else {
            return 0;
        }
    }

    // Marks listener rows as unloaded for this instance through the named update, using its own
    // pooled connection. loadListeners calls it first, then marks as loaded each row it manages to
    // register.
    private static void unloadListeners() {
        logger.info("unloading listeners");
        Connection conn = null;
        PreparedStatement statement = null;
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.app.instance.listener.update.unloaded");
            statement.setInt(1, bitId);
            statement.executeUpdate();
        } catch (SQLException se) {
            logger.error(se.getMessage());
        } finally {
            ADSConnectionPool.release(statement, conn);
        }
    }

    // Rebuilds the in-memory listeners from the listener table, in this order: rows are marked
    // unloaded for this instance, all listener rows are selected, each row becomes a builder and
    // is registered, and the ids of the registered rows are batched so they can be marked loaded
    // once the loop ends. An SQLException inside the loop is logged and skips the batch, so no row
    // is marked loaded.
    public void loadListeners() {
        logger.info("loading listeners");

        Connection conn = null;
        PreparedStatement statement = null;
        Statement stmt = null;
        ResultSet rs = null;
        try {
            conn = ADSConnectionPool.getConnection();
            unloadListeners();
            statement = SqlQueryLoader.prepareStatement(conn, "com.app.instance.listener.update.loaded");
            stmt = conn.createStatement();
            rs = SqlQueryLoader.executeQuery(stmt, "com.app.instance.listener.select");

            while (rs.next()) {
                EventListenerBuilder listenerBuilder = EventListenerBuilder.create();
                listenerBuilder.eventType = rs.getString("eventtype");
                listenerBuilder = listenerBuilder.withNodeType(Node.NodeType.valueOf(rs.getString("nodetype")));
                listenerBuilder.name = rs.getString("rulescript");
                // deserialize can return null for an unknown or non-listener class. Such a row is
                // skipped and not marked loaded.
                EventListener listener = deserialize(rs.getString("listenerobject"), rs.getString("listenerclass"));
                if (listener == null) {
                    logger.error("Unable to load listener " + rs.getInt("id"));
                    continue;
                }
                // Registration goes through addListener, so the persistence carried by the builder
                // applies here as well.
                instance.registerListener(listenerBuilder
                        .withListener(listener));
                statement.setInt(1, bitId);
                statement.setInt(2, rs.getInt("id"));
                statement.addBatch();
            }
            // The batch runs once, after the loop; it is empty when no row was registered.
            statement.executeBatch();
        } catch (SQLException se) {
            logger.error(se.getMessage());
        } finally {
            // The prepared update is released separately, because the three-argument release
            // covers the result set, the select statement and the connection.
            ADSConnectionPool.release(statement);
            ADSConnectionPool.release(rs, stmt, conn);
        }
    }

    // Rewrites the row identified by the listener's marker with the current event type, the
    // NodeType name of the object type id, the listener class, the serialized listener and the
    // rule, and binds 0 as the sixth parameter. Returns the number of rows changed: 0 when no row
    // matches or on error.
    private int updateListenerMarker(String eventType, int objectTypeId, String rule, EventListener listener) {
        String nodeType = Node.NodeType.getNodeType(objectTypeId).toString();
        logger.info(String.format("EventManager => saveListener: Event Type: %s, Node Type: %s, Rule Script: %s", eventType, nodeType, rule));

        Connection conn = null;
        PreparedStatement statement = null;
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.app.instance.listener.update.marker");
            statement.setString(1, eventType);
            statement.setString(2, nodeType);
            statement.setNString(3, listener.getClass().getName());
            statement.setNString(4, serialize(listener));
            statement.setNString(5, rule);
            statement.setInt(6, 0);
            statement.setString(7, listener.getMarker());
            return statement.executeUpdate();
        } catch (SQLException se) {
            logger.error(se.getMessage());
        } finally {
            ADSConnectionPool.release(statement, conn);
        }
        return 0;
    }

    // Adds a listener row with the same values as updateListenerMarker. Here the marker is the
    // sixth parameter and the 0 the seventh, and this positional order must match the named insert
    // query.
    private void insertListener(String eventType, int objectTypeId, String rule, EventListener listener) {
        String nodeType = Node.NodeType.getNodeType(objectTypeId).toString();
        logger.info(String.format("EventManager => saveListener: Event Type: %s, Node Type: %s, Rule Script: %s", eventType, nodeType, rule));
        Connection conn = null;
        PreparedStatement statement = null;
        try {
            conn = ADSConnectionPool.getConnection();
            statement = SqlQueryLoader.prepareStatement(conn, "com.app.instance.listener.insert");

            statement.setString(1, eventType);
            statement.setString(2, nodeType);
            statement.setNString(3, listener.getClass().getName());
            statement.setNString(4, serialize(listener));
            statement.setNString(5, rule);
            statement.setString(6, listener.getMarker());
            statement.setInt(7, 0);
            statement.executeUpdate();
        } catch (SQLException se) {
            logger.error(se.getMessage());
        } finally {
            ADSConnectionPool.release(statement, conn);
        }
    }

    // Gson writes the listener's fields as JSON. loadListeners rebuilds the listener from this
    // text and the stored class name.
    private static String serialize(EventListener listener) {
        return new Gson().toJson(listener);
    }

    // Rebuilds a listener from JSON and a class name. An unknown class is logged and gives null;
    // so does a value that is not an EventListener, including a JSON null. loadListeners skips any
    // row that gives null.
    private static EventListener deserialize(String listener, String className) {
        Object deserialized = null;
        try {
            deserialized = new Gson().fromJson(listener, Class.forName(className));
        } catch (ClassNotFoundException e) {
            logger.error("Unable to deserialize listener", e);
        }

        if (deserialized instanceof EventListener) {
            return (EventListener) deserialized;
        } else {
            return null;
        }
    }

    // Producer entry point driven by a filter builder. A single node, a node list and an object
    // type id list may all be set, and each kind yields its own events, all built on the database
    // pool, so this method returns without waiting for any insert. When synchronous is set, the
    // node and id lists are first expanded into full nodes through MetadataRetriever.
    final public void handleRequest(EventFilterBuilder eventFilterBuilder) {
        boolean skip = false;
        // The skip test uses the first of node, nodes and objectTypeIds that is set, so when a
        // single node is present only its own type decides.
        if (eventFilterBuilder.node != null) {
            skip = skippedNodeTypes.contains(eventFilterBuilder.node.getNodeType());
        } else if (eventFilterBuilder.nodes != null) {
            skip = skippedNodeTypes.contains(eventFilterBuilder.nodeType);
        } else if (eventFilterBuilder.objectTypeIds != null) {
            skip = skippedNodeTypes.contains(eventFilterBuilder.nodeType);
        }
        if (skip) {
            return;
        }
        if (eventFilterBuilder.node != null) {
            // The event is built inside the task, so the builder's fields are read when the task
            // runs, not when this call returns.
            databaseWorkers.execute(() -> {
                fireEvent(
                        new Event(bitId,
                                eventFilterBuilder.eventType,
                                eventFilterBuilder.node,
                                eventFilterBuilder.name)
                                .setEventDelivery(eventFilterBuilder.delivery)
                                .setSkipThisInstance(eventFilterBuilder.recursive)
                                .setFillDetails(eventFilterBuilder.synchronous)
                                .setUserData(eventFilterBuilder.filter)
                );
            });
        }

        // With neither list set, there is nothing more to fire.
        if (eventFilterBuilder.nodes == null && eventFilterBuilder.objectTypeIds == null) {
            return;
        }

        databaseWorkers.execute(() -> {
            if (eventFilterBuilder.nodes != null) {
                if (eventFilterBuilder.synchronous) {
                    // Cleared before fireEventForNodes so that the events it builds do not ask
                    // fireEvent to retrieve each node again; these nodes already come from
                    // MetadataRetriever. The builder is shared, so an objectTypeIds list on the
                    // same builder then takes the non-synchronous path below.
                    eventFilterBuilder.synchronous = false;
                    MetadataRetriever retriever = MetadataRetriever.getInstance();
                    List<? extends Node> nodes;
                    // Node types outside these cases give an empty list, so nothing is fired for
                    // them.
                    switch (eventFilterBuilder.nodeType) {
                        case SM_TABLE:
                            nodes = retriever.retrieveTables(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case SM_COLUMN:
                            nodes = retriever.retrieveColumns(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case BGM_POLICY:
                            nodes = retriever.retrieveBusinessPolicies(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case BGM_RULE:
                            nodes = retriever.retrieveBusinessRules(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case BGM_CUSTOM:
                            nodes = retriever.retrieveCustomObjects(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case BGM_CUSTOM_TYPES:
                            nodes = retriever.retrieveAssetTypes(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case MM_MAPPING:
                            nodes = retriever.retrieveMappings(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case MM_MAPPING_ROW:
                            nodes = retriever.retrieveMappingSpecificationRows(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        case BGM_TERM:
                            nodes = retriever.retrieveBusinessTerms(NodeIdConverter.toIds(eventFilterBuilder.nodes), eventFilterBuilder.name);
                            break;
                        default:
                            nodes = new ArrayList<>();
                    }
                    fireEventForNodes(eventFilterBuilder, nodes);
                } else {
                    fireEventForNodes(eventFilterBuilder, eventFilterBuilder.nodes);
                }
            }

            // Runs in the same task after the node list, so it sees the synchronous flag as that
            // branch left it.
            if (eventFilterBuilder.objectTypeIds != null) {
                if (eventFilterBuilder.synchronous) {
                    eventFilterBuilder.synchronous = false;
                    MetadataRetriever retriever = MetadataRetriever.getInstance();
                    List<? extends Node> nodes;
                    switch (eventFilterBuilder.nodeType) {
                        case SM_TABLE:
                            // Here the object type ids themselves are passed as the ids to
                            // retrieve, without conversion.
                            nodes = retriever.retrieveTables(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case SM_COLUMN:
                            nodes = retriever.retrieveColumns(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case BGM_POLICY:
                            nodes = retriever.retrieveBusinessPolicies(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case BGM_RULE:
                            nodes = retriever.retrieveBusinessRules(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case BGM_CUSTOM:
                            nodes = retriever.retrieveCustomObjects(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case BGM_CUSTOM_TYPES:
                            nodes = retriever.retrieveAssetTypes(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case MM_MAPPING:
                            nodes = retriever.retrieveMappings(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case MM_MAPPING_ROW:
                            nodes = retriever.retrieveMappingSpecificationRows(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        case BGM_TERM:
                            nodes = retriever.retrieveBusinessTerms(eventFilterBuilder.objectTypeIds, eventFilterBuilder.name);
                            break;
                        default:
                            nodes = new ArrayList<>();
                    }
                    fireEventForNodes(eventFilterBuilder, nodes);
                    // The return ends this task, so the per-id events below are fired only when
                    // the list was not expanded.
                    return;
                }
                // Fires one event per object type id, built from the builder's nodeType and that
                // id instead of from a node. These events do not have fill-details set.
                databaseWorkers.execute(() -> {
                    eventFilterBuilder.objectTypeIds.forEach(objectTypeId -> {
                        fireEvent(
                                new Event(bitId,
                                        eventFilterBuilder.eventType,
                                        eventFilterBuilder.nodeType,
                                        objectTypeId,
                                        eventFilterBuilder.name
                                )
                                        .setEventDelivery(eventFilterBuilder.delivery)
                                        .setSkipThisInstance(eventFilterBuilder.recursive)
                                        .setUserData(eventFilterBuilder.filter)
                        );
                    });
                });
            }
        });
    }

    // Queues one task that fires an event for each node, in list order. The builder's synchronous
    // flag is read when the task runs, and for lists expanded by handleRequest it is false by
    // then.
    private synchronized void fireEventForNodes(EventFilterBuilder eventFilterBuilder, List<? extends Node> nodes) {
        databaseWorkers.execute(() -> {
            nodes.forEach(node -> {
                fireEvent(
                        new Event(bitId, eventFilterBuilder.eventType, node, eventFilterBuilder.name)
                                .setEventDelivery(eventFilterBuilder.delivery)
                                .setSkipThisInstance(eventFilterBuilder.recursive)
                                .setFillDetails(eventFilterBuilder.synchronous)
                                .setUserData(eventFilterBuilder.filter)
                );
            });
        });
    }

    // Public producer entry point; it behaves exactly like handleRequest.
    public final void fireEvent(EventFilterBuilder eventFilterBuilder) {
        handleRequest(eventFilterBuilder);
    }

    // Inserts an event for the instances that subscribe to its type. It checks the subscriber
    // count, may replace the node with a freshly retrieved one, derives the target set, inserts
    // the row and, for IMMEDIATE delivery, broadcasts the event. No row is written when no target
    // remains.
    private synchronized void fireEvent(Event event) {
        logger.info(String.format("EventManager => fireEvent: Type: %s, Id: %s", event.getEventType(), event.getNode().getNodeType()));
        if (instance.getSubscriberCount(event.getEventType(), event.getObjectTypeId()) > 0) {

            // Node types not listed below keep the node they arrived with. The listed types are
            // reloaded by numeric id for the event's user.
            if (event.isFillDetails()) {
                MetadataRetriever retriever = MetadataRetriever.getInstance();
                Node node = event.getNode();
                String userId = event.getUserId();
                Node.NodeType subType = node.getNodeType();
                switch (subType) {
                    case SM_SYSTEM:
                        node = retriever.retrieveSystem(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case SM_ENVIRONMENT:
                        node = retriever.retrieveEnvironment(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case SM_TABLE:
                        node = retriever.retrieveTable(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case SM_COLUMN:
                        node = retriever.retrieveColumn(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case BGM_POLICY:
                        node = retriever.retrieveBusinessPolicy(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case BGM_RULE:
                        node = retriever.retrieveBusinessRule(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case BGM_CUSTOM:
                        node = retriever.retrieveCustomObject(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case BGM_CUSTOM_TYPES:
                        node = retriever.retrieveAssetType(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case MM_MAPPING:
                        node = retriever.retrieveMapping(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case MM_MAPPING_ROW:
                        node = retriever.retrieveMappingSpecificationRow(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                    case BGM_TERM:
                        node = retriever.retrieveBusinessTerm(ApplicationUtil.parseInt(node.getNodeId()), userId);
                        break;
                }
                event.setNode(node);
            }

            Connection conn = null;
            PreparedStatement ps = null;
            // Here the uid only serves to find the inserted row's id again for IMMEDIATE delivery;
            // other events store an empty string.
            String uid = (event.getEventDelivery() == EventDelivery.IMMEDIATE) ? ApplicationUtil.generateRandomString(10) : "";
            int sourceInstance = event.getSourceInstance();
            int targetInstances = getSubscriberCount(event.getEventType(), event.getObjectTypeId());

            // With skip-this-instance set, the count is treated as a bit set, and the source's
            // bits are toggled out when they overlap the targets. ((t ^ s) & s) equals s & ~t,
            // which differs from s exactly when the two overlap. With targets 6 (110) and source 2
            // (010), 4 & 2 = 0, so the targets become 4. With source 1 (001), 7 & 1 = 1, so the
            // targets stay 6.
            if (event.isSkipThisInstance() && ((targetInstances ^ sourceInstance) & sourceInstance) != sourceInstance) {
                targetInstances = targetInstances ^ sourceInstance;
            }

            // A source that was the only target leaves 0 (for example, targets 2 and source 2),
            // and then nothing is inserted.
            if (targetInstances == 0) {
                logger.info("Skipping fireEvent as no-one is listening for " + event.getEventType() + " - " + Node.NodeType.getNodeType(event.getObjectTypeId()));
                return;
            }

            try {
                conn = ADSConnectionPool.getConnection();
                ps = SqlQueryLoader.prepareStatement(conn, "com.app.instance.event.insert");
                // The parameters are the event JSON, this instance as source, the target bits and
                // the uid.
                ps.setString(1, event.toJSON());
                ps.setInt(2, bitId);
                ps.setInt(3, targetInstances);
                ps.setString(4, uid);
                ps.executeUpdate();
            } catch (SQLException e) {
                logger.error("Exception occurred in method fireEvent: " + e.getMessage());
            } finally {
                ADSConnectionPool.release(ps, conn);
            }

            // The broadcast follows the insert and the id lookup, so the pushed event carries its
            // row id, or -1 if the lookup failed. It is queued on the worker pool, so this method
            // does not wait for the HTTP calls.
            if (event.getEventDelivery() == EventDelivery.IMMEDIATE) {
                event.setId(getEventId(uid));
                workers.execute(() -> broadcastEvent(event));
            }
        } else {
            logger.info("Skipping event as no-one is listening for " + event.getEventType() + " - " + event.getObjectTypeId());
        }
    }


    public static int getWorkersCount() {
        return workersCount;
    }

    public static int getDatabaseWorkersCount() {
        return databaseWorkersCount;
    }

    public static int getStartupDelay() {
        return startupDelay;
    }

    public static int getRepeatPeriod() {
        return repeatPeriod;
    }

    // Counts awaiting events. -1 selects the count over all events; any other value selects the
    // count for that instance, bound to both placeholders. Returns the COUNT column of the last
    // row read, or 0 when the query yields no row or fails.
    public static int getAwaitingEventsCount(int srcinstanceid) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        int iCount = 0;
        try {
            conn = ADSConnectionPool.getConnection();
            if (srcinstanceid == -1) {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.app.instance.event.geteventscount");
            } else {
                pstmt = SqlQueryLoader.prepareStatement(conn, "com.app.instance.event.geteventscountbyinstanceId");
                pstmt.setInt(1, srcinstanceid);
                pstmt.setInt(2, srcinstanceid);
            }
            rs = pstmt.executeQuery();
            while (rs.next()) {
                iCount = rs.getInt("COUNT");
            }
        } catch (SQLException e) {
            logger.error("Exception Occured in getAwaitingEventsCount", e);
        } finally {
            ADSConnectionPool.release(rs, pstmt, conn);
        }
        return iCount;
    }

    public static InstanceDetails getInstanceDetails() {
        return instanceDetails;
    }

    // Clears the given instance as a target of one event through the named update. Errors are only
    // logged; run's handled set keeps such an event from being dispatched again in the same pass.
    private static void removeTargetInstanceFromEvent(int eventId, int targetInstanceId) {
        Connection conn = null;
        PreparedStatement pstmt = null;
        try {
            conn = ADSConnectionPool.getConnection();
            pstmt = SqlQueryLoader.prepareStatement(conn, "com.app.instance.event.update");
            pstmt.setInt(1, targetInstanceId);
            pstmt.setInt(2, eventId);
            pstmt.executeUpdate();
        } catch (SQLException e) {
            logger.error("Exception occurred methode removeTargetInstanceFromEvent: " + e.getMessage());
        } finally {
            ADSConnectionPool.release(pstmt, conn);
        }
    }
}
