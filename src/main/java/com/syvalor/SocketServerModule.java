/*
 * Runs a WebSocket server inside a React Native app and relays its activity to JavaScript as
 * device events, each carrying a single "msg" string. JavaScript calls startSocketServer, which
 * builds the server on a background thread. The library's callbacks in the inner server class then
 * report start, connect, disconnect, incoming text or binary messages and errors through
 * sendEventToJS. JavaScript can push data back to every connected client with sendDb and shut
 * everything down with stopSocketServer. The isServerRunning flag is shared by both threads and
 * guards against starting twice or acting on a server that is not running.
 */
package com.syvalor;

import android.util.Log;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

import java.net.InetSocketAddress;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.java_websocket.WebSocket;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

public class SocketServerModule extends ReactContextBaseJavaModule {
    private static final String TAG = "SocketServerModule";
    private static final int DEFAULT_PORT = 54682;
    /**
     * Passed to setConnectionLostTimeout, which the Java-WebSocket library reads as seconds.
     */
    private static final int CONNECTION_TIMEOUT = 30;
    
    private final ReactApplicationContext reactContext;
    /**
     * Assigned on the background thread in startSocketServer, so it stays null until that thread
     * runs, and it is never reset after a stop.
     */
    private CustomWebSocketServer server;
    /**
     * Records each open connection with its handshake; entries are removed on close and on any
     * per-connection error.
     */
    private final ConcurrentHashMap<WebSocket, ClientHandshake> clients = new ConcurrentHashMap<>();
    /**
     * Set before the server thread starts, so a second start call made while the first is still
     * binding is rejected.
     */
    private final AtomicBoolean isServerRunning = new AtomicBoolean(false);

    // WebSocket server implementation
    private class CustomWebSocketServer extends WebSocketServer {
        public CustomWebSocketServer(int port) throws UnknownHostException {
            super(new InetSocketAddress(port), Collections.singletonList(new Draft_6455()));
        }

        @Override
        public void onOpen(WebSocket conn, ClientHandshake handshake) {
            try {
                // The greeting goes only to the new connection, while the broadcast below goes to
                // the server's connection set.
                conn.send("Welcome to LaNoteDisplay server!");
                
                String clientInfo = getClientInfo(conn);
                Log.i(TAG, String.format("Client connected - Address: %s, Path: %s", 
                    clientInfo, handshake.getResourceDescriptor()));
                
                clients.put(conn, handshake);
                broadcast(String.format("New client connected from %s", clientInfo));
                
                // The event names here and in the other callbacks are the ones JavaScript
                // subscribes to on the device event emitter.
                sendEventToJS("webSocketDidOpen", 
                    String.format("5 - Server websocket opened for client: %s", clientInfo));
                
            } catch (Exception e) {
                Log.e(TAG, "Error in onOpen", e);
                handleError(conn, e);
            }
        }

        @Override
        public void onClose(WebSocket conn, int code, String reason, boolean remote) {
            try {
                String clientInfo = getClientInfo(conn);
                Log.i(TAG, String.format("Client disconnected - Address: %s, Code: %d, Reason: %s", 
                    clientInfo, code, reason));
                
                clients.remove(conn);
                broadcast(String.format("Client %s has disconnected", clientInfo));
                
                sendEventToJS("didCloseWithCode", 
                    String.format("6 - Client %s disconnected. Code: %d, Reason: %s", 
                    clientInfo, code, reason));
                
            } catch (Exception e) {
                Log.e(TAG, "Error in onClose", e);
            }
        }

        @Override
        public void onMessage(WebSocket conn, String message) {
            try {
                Log.d(TAG, String.format("Message from %s: %s", getClientInfo(conn), message));
                handleMessage(conn, message);
            } catch (Exception e) {
                Log.e(TAG, "Error processing message", e);
                handleError(conn, e);
            }
        }

        @Override
        public void onMessage(WebSocket conn, ByteBuffer message) {
            try {
                Log.d(TAG, String.format("Binary message from %s, size: %d bytes", 
                    getClientInfo(conn), message.remaining()));
                handleBinaryMessage(conn, message);
            } catch (Exception e) {
                Log.e(TAG, "Error processing binary message", e);
                handleError(conn, e);
            }
        }

        @Override
        public void onError(WebSocket conn, Exception e) {
            // A null connection means the error belongs to the server itself, not to a client, so
            // the running flag is cleared and startSocketServer can be called again.
            if (conn == null) {
                isServerRunning.set(false);
            }
            handleError(conn, e);
        }

        @Override
        public void onStart() {
            try {
            // Already true from startSocketServer's compareAndSet; setting it here again keeps the
            // flag true once the socket is actually bound.
            isServerRunning.set(true);
            Log.i(TAG, String.format("Server started on port %d", getPort()));
            
            // Set connection lost timeout
            setConnectionLostTimeout(CONNECTION_TIMEOUT);
            
            sendEventToJS("serverDidStart", 
                    String.format("1 - Server started on port %d", getPort()));
            } catch (Exception e) {
                Log.e(TAG, "Error in onStart", e);
            }
        }
    }

    public SocketServerModule(ReactApplicationContext context) {
        super(context);
        this.reactContext = context;
    }

    @Override
    public String getName() {
        return "SocketServer";
    }

    @Override
    public Map<String, Object> getConstants() {
        return Collections.emptyMap();
    }

    /**
     * Left empty because the JavaScript event emitter calls these methods on the module; events
     * are emitted whether or not any listener is registered.
     */
    @ReactMethod
    public void addListener(String eventName) {
    }

    @ReactMethod
    public void removeListeners(Integer count) {
    }

    private String getClientInfo(WebSocket conn) {
        if (conn == null || conn.getRemoteSocketAddress() == null) {
            return "unknown";
        }
        return conn.getRemoteSocketAddress().getAddress().getHostAddress();
    }

    private void handleMessage(WebSocket conn, String message) {
        sendEventToJS("didReceiveMessage", message);
    }

    /**
     * Copies the buffer's remaining bytes and decodes them with the platform default charset, then
     * sends them under the same event name as text messages, so JavaScript cannot tell the two
     * kinds apart.
     */
    private void handleBinaryMessage(WebSocket conn, ByteBuffer message) {
        byte[] bytes = new byte[message.remaining()];
        message.get(bytes);
        sendEventToJS("didReceiveMessage", new String(bytes));
    }

    /**
     * Removes and closes a failing client and then reports the error to JavaScript; with a null
     * connection it only logs and reports.
     */
    private void handleError(WebSocket conn, Exception e) {
        String clientInfo = getClientInfo(conn);
        Log.e(TAG, String.format("Error for client %s: %s", clientInfo, e.getMessage()), e);
        
        if (conn != null) {
            clients.remove(conn);
            try {
                conn.close();
            } catch (Exception closeEx) {
                Log.w(TAG, "Error closing connection", closeEx);
            }
        }
        
        sendEventToJS("didFailWithError", 
            String.format("7 - Error with client %s: %s", clientInfo, e.getMessage()));
    }

    /**
     * Every failure here is logged and swallowed, so a callback on the server thread never throws
     * because JavaScript could not be reached.
     */
    private void sendEventToJS(String eventName, String message) {
        try {
            WritableMap params = Arguments.createMap();
        params.putString("msg", message);
            Log.d(TAG, String.format("Sending event: %s, message: %s", eventName, message));
        reactContext
                .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit(eventName, params);
        } catch (Exception e) {
            Log.e(TAG, "Error sending event to JS", e);
        }
    }

    @ReactMethod
    public void startSocketServer(final int port) {
        // The flag moves from false to true in one atomic step, so of two concurrent calls only
        // one passes this check.
        if (!isServerRunning.compareAndSet(false, true)) {
            Log.w(TAG, "Server is already running");
            return;
        }

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any port of zero or less selects the default: startSocketServer(0) listens
                    // on 54682, and startSocketServer(8080) listens on 8080.
                    int serverPort = port > 0 ? port : DEFAULT_PORT;
                    
                    // Create and start the server
                    server = new CustomWebSocketServer(serverPort);
                    // Lets a restarted server bind the port again while the earlier socket is
                    // still lingering in the operating system.
                    server.setReuseAddr(true); // Allow address reuse
                    
                    // Start the server
                    server.start();
                    
                } catch (Exception e) {
                    Log.e(TAG, "Failed to start server", e);
                    sendEventToJS("didFailWithError", 
                        String.format("Server failed to start: %s", e.getMessage()));
                    // Resetting the flag after a failed construction or start allows a later
                    // retry.
                    isServerRunning.set(false);
                }
            }
        }).start();
    }
    
    @ReactMethod
    public void stopSocketServer() {
        // Does nothing when no server has been created or the flag is already false.
        if (server != null && isServerRunning.get()) {
            try {
                // Stop the server with a timeout of 1 second
                server.stop(1000);
                isServerRunning.set(false);
                clients.clear();
                Log.i(TAG, "Server stopped successfully");
                
            } catch (Exception e) {
                Log.e(TAG, "Error stopping server", e);
            }
        }
    }

    @ReactMethod
    public void sendDb(ReadableMap options) {
        if (server != null && isServerRunning.get()) {
            try {
                // Sends the map's toString text unchanged to all connections the server holds, and
                // is silently skipped when the server is not running.
                server.broadcast(options.toString());
            } catch (Exception e) {
                Log.e(TAG, "Error broadcasting message", e);
            }
        }
    }
}
