/*
 * Drives the socket-server module of a launched MainActivity against real WebSocket clients on
 * loopback, checking what the clients receive and each event the module emits toward JavaScript.
 * Each event arrives on the context's jsCalls queue as ["emit", name, map], and event() takes
 * these strictly in order. A test must therefore read every event it causes before it can assert a
 * later one. launch() picks a free port for each test, and stop() closes every client the test
 * opened before stopping the server.
 */
package com.syvalor;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.framing.CloseFrame;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Jobs 2 to 7, through the module that the host of the launched MainActivity holds. */
@RunWith(RobolectricTestRunner.class)
public class SocketServerModuleTest {
    private SocketServerModule module;
    private BlockingQueue<List<Object>> jsCalls;
    private int port;
    /**
     * Every client connect() opens, so that stop() can close each one even after a failed
     * assertion.
     */
    private final List<Client> clients = new ArrayList<>();

    @Before
    public void launch() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactApplicationContext context = ((ReactApplication) activity.getApplication()).getReactNativeHost()
            .getReactInstanceManager().getCurrentReactContext();
        module = (SocketServerModule) context.nativeModules.get("SocketServer");
        jsCalls = context.jsCalls;
        // Port 0 lets the system pick a free loopback port; the socket closes again at once so
        // that the module can bind that number.
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
    }

    @After
    public void stop() throws Exception {
        for (Client client : clients) {
            client.closeBlocking();
        }
        module.stopSocketServer();
    }

    @Test
    public void startAnnouncesItsPortOnceAndDefaultsTo54682() throws Exception {
        // With port 0 the module uses 54682, as the message shows. The second start emits no
        // second serverDidStart, because the next event read is the client's webSocketDidOpen.
        module.startSocketServer(0);
        assertEquals("1 - Server started on port 54682", event("serverDidStart"));
        module.startSocketServer(0);
        // Points connect() at the default port instead of the one launch() picked.
        port = 54682;
        connect();
        assertEquals("5 - Server websocket opened for client: 127.0.0.1", event("webSocketDidOpen"));
    }

    @Test
    public void aClientIsWelcomedAndEveryClientHearsOfIt() throws Exception {
        start();
        Client first = connect();
        receives(first, "Welcome to LaNoteDisplay server!");
        // receives() discards what it skips, so the welcome must come before this broadcast, which
        // the newcomer itself also gets.
        receives(first, "New client connected from 127.0.0.1");
        event("webSocketDidOpen");
        connect();
        // The first client hears about the second one's arrival too.
        receives(first, "New client connected from 127.0.0.1");
    }

    @Test
    public void textAndBinaryReachJavaScript() throws Exception {
        start();
        Client client = connect();
        event("webSocketDidOpen");
        client.send("hello");
        assertEquals("hello", event("didReceiveMessage"));
        // A binary frame; the test expects its bytes to reach JavaScript as the same text.
        client.send("bytes".getBytes(StandardCharsets.UTF_8));
        assertEquals("bytes", event("didReceiveMessage"));
    }

    @Test
    public void aLeavingClientIsAnnouncedToTheOthersAndJavaScript() throws Exception {
        start();
        Client staying = connect();
        Client leaving = connect();
        event("webSocketDidOpen");
        // Both open events are drained so that the next event read is the close.
        event("webSocketDidOpen");
        // The client's own close() drops TCP before the server reads its close frame (code 1006 at
        // random), so the leaving client sends the close frame and waits for the server's answer.
        CloseFrame close = new CloseFrame();
        // The code is taken from the 4000 to 4999 range that WebSocket leaves to applications; the
        // close event must echo it and the reason.
        close.setCode(4000);
        close.setReason("bye");
        leaving.sendFrame(close);
        receives(staying, "Client 127.0.0.1 has disconnected");
        assertEquals("6 - Client 127.0.0.1 disconnected. Code: 4000, Reason: bye", event("didCloseWithCode"));
    }

    @Test
    public void sendDbGivesEveryClientTheMapsJsonOnlyWhileRunning() throws Exception {
        WritableMap db = Arguments.createMap();
        db.putString("table", "4");
        db.putString("total", "12.50");
        // This runs before any start, so it must reach neither clients nor JavaScript; start()
        // checks that the next event is serverDidStart.
        module.sendDb(db);
        start();
        Client first = connect();
        Client second = connect();
        event("webSocketDidOpen");
        event("webSocketDidOpen");
        // Entries come out as JSON in insertion order, table and then total, to every client.
        module.sendDb(db);
        receives(first, "{\"table\":\"4\",\"total\":\"12.50\"}");
        receives(second, "{\"table\":\"4\",\"total\":\"12.50\"}");
    }

    @Test
    public void stopClosesClientsAndFreesThePort() throws Exception {
        start();
        Client client = connect();
        event("webSocketDidOpen");
        module.stopSocketServer();
        assertTrue(client.closed.await(5, SECONDS));
        // Binding the same port succeeds only once the server has released it.
        new ServerSocket(port).close();
        // Stopping also emits a close event for the dropped client.
        event("didCloseWithCode");
        // After a stop, the server must start again on the same port.
        start();
    }

    @Test
    public void aTakenPortFailsWithoutStarting() throws Exception {
        try (ServerSocket taken = new ServerSocket(port, 1, InetAddress.getLoopbackAddress())) {
            module.startSocketServer(port);
            assertNotNull(event("didFailWithError"));
            // Nothing, serverDidStart included, may follow the failure within a second.
            assertNull(jsCalls.poll(1, SECONDS));
        }
    }

    private void start() throws Exception {
        module.startSocketServer(port);
        assertEquals("1 - Server started on port " + port, event("serverDidStart"));
    }

    /** The next call that reaches JavaScript must be this event; gives its msg. */
    private String event(String name) throws InterruptedException {
        // Waits at most five seconds; null means the event never came.
        List<Object> call = jsCalls.poll(5, SECONDS);
        assertNotNull("no " + name, call);
        assertEquals("emit", call.get(0));
        assertEquals(name, call.get(1));
        // The third element is the event's payload map, and only its msg entry is compared.
        return ((ReadableMap) call.get(2)).getString("msg");
    }

    private Client connect() throws Exception {
        Client client = new Client(new URI("ws://127.0.0.1:" + port));
        clients.add(client);
        // connectBlocking returns false when the handshake does not finish within five seconds.
        assertTrue(client.connectBlocking(5, SECONDS));
        return client;
    }

    /** The client gets this text, after what came before it. */
    private static void receives(Client client, String text) throws InterruptedException {
        // Messages before the match are consumed, so later calls see only what follows. Five
        // seconds of silence ends the loop and fails the test.
        for (String message; (message = client.received.poll(5, SECONDS)) != null; ) {
            if (message.equals(text)) {
                return;
            }
        }
        throw new AssertionError("never got " + text);
    }

    private static class Client extends WebSocketClient {
        /**
         * Filled by onMessage on the client's thread and drained by receives().
         */
        final BlockingQueue<String> received = new LinkedBlockingQueue<>();
        /**
         * Released by onClose, whichever side closed the connection.
         */
        final CountDownLatch closed = new CountDownLatch(1);

        Client(URI uri) {
            super(uri);
        }

        @Override
        public void onOpen(ServerHandshake handshake) {
        }

        @Override
        public void onMessage(String message) {
            received.add(message);
        }

        @Override
        public void onClose(int code, String reason, boolean remote) {
            closed.countDown();
        }

        /**
         * Errors are ignored; a failed connect shows up as connectBlocking returning false.
         */
        @Override
        public void onError(Exception e) {
        }
    }
}
