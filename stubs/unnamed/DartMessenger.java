// Stand-in for Flutter's BinaryMessenger (Flutter's Android embedding). Without a Dart runtime,
// the caller plays the Dart side: send() delivers a method call to the handler registered for a
// channel and hands back its reply; listen()/cancel() drive an event channel; what Java invokes on
// Dart and the events it emits are kept in toDart and events.
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class DartMessenger {
    public final Map<String, ChannelCallHandler> handlers = new ConcurrentHashMap<>();
    public final Map<String, EventChannel.StreamHandler> streamHandlers = new ConcurrentHashMap<>();
    /** Calls that Java invoked on Dart, as MethodCall with the channel name in front. */
    public final List<Object[]> toDart = Collections.synchronizedList(new ArrayList<>());
    /** Events emitted on each event channel while Dart listens. */
    public final Map<String, List<Object>> events = new ConcurrentHashMap<>();

    /** The Dart side calls method on channel; the reply reaches result, an error if the handler throws. */
    public void send(String channel, String method, Object arguments, MethodResult result) {
        ChannelCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(new MethodCall(method, arguments), result);
        } catch (RuntimeException e) {
            result.error("error", e.getMessage(), null);
        }
    }

    /** The Dart side starts listening on an event channel. */
    public void listen(String channel, Object arguments) {
        EventChannel.StreamHandler handler = streamHandlers.get(channel);
        List<Object> received = Collections.synchronizedList(new ArrayList<>());
        events.put(channel, received);
        handler.onListen(arguments, new EventChannel.EventSink() {
            @Override public void success(Object event) { received.add(event); }
            @Override public void error(String code, String message, Object details) { received.add(new Object[]{code, message, details}); }
            @Override public void endOfStream() { }
        });
    }

    /** The Dart side stops listening on an event channel. */
    public void cancel(String channel, Object arguments) {
        streamHandlers.get(channel).onCancel(arguments);
    }
}
