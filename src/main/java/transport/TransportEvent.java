/*
 * One class serves three roles through five untyped fields: a message event, a configured
 * transport, and a short-lived send request built inside send. send copies the transport's
 * settings into a request and checks each one for null. It then encodes the event's payload with
 * the transformer and stamps it with the runtime's two clock readings. Finally it hands a dispatch
 * task to the runtime's dispatcher.
 */
package transport;

import app.backend.Backend;
import app.clock.ClockFactory;
import app.codec.Encoding;
import app.codec.EventData;
import app.codec.EventMeta;
import app.codec.Transformer;
import app.dispatch.DispatchTask;
import app.dispatch.Dispatcher;
import app.transport.AutoValueTransportContext;
import app.transport.EncodedPayload;
import app.transport.EventBuilder;
import app.transport.EventInternal;
import app.transport.TransportComponent;
import app.transport.TransportContext;
import app.transport.TransportContextBuilder;
import app.transport.TransportRuntime;

import java.util.HashMap;

// The same fields hold an event's values, a transport's settings or a send request, depending on the constructor.
public class TransportEvent {

    /**
     * What each field means depends on the constructor. For example, the encoding lands in source
     * for a transport but in target for a send request, so every cast must match the role.
     */
    public Object context;
    public Object name;
    public Object source;
    public Object transformer;
    public Object target;

    /**
     * Message role: type goes to context, backend to source, payload type to name, encoding to
     * transformer and predecessor to target.
     */
    public TransportEvent(final MessageType type,
                    final Backend backend,
                    final String payloadType,
                    final String encoding,
                    final String predecessor) {
        this.context = type;
        this.source = backend;
        this.name = payloadType;
        this.transformer = encoding;
        this.target = predecessor;
    }

    /**
     * Package-private; send uses it to build the request object and fills the fields in
     * afterwards.
     */
    TransportEvent() {
    }

    /**
     * Transport role: target must be a TransportComponent that is also a TransportRuntime, or send
     * fails with a ClassCastException.
     */
    public TransportEvent(
                    final TransportContext transportContext,
                    final String transportName,
                    final Encoding encoding,
                    final Transformer transformer,
            final TransportComponent backend) {
        this.context = transportContext;
        this.name = transportName;
        this.source = encoding;
        this.transformer = transformer;
        this.target = backend;
    }

    public final void send(EventData eventData) {
        final androidx.constraintlayout.core.state.b_2 callback = new androidx.constraintlayout.core.state.b_2(8);
        final TransportComponent transport = (TransportComponent) this.target;

        // Copy this transport's settings into a send request, rejecting missing ones.
        final TransportEvent request = new TransportEvent();
        final TransportContext transportContext = (TransportContext) this.context;
        // Any missing setting throws a NullPointerException before anything is encoded or
        // dispatched.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        request.context = transportContext;
        request.source = eventData;
        final String transportName = (String) this.name;
        if (transportName == null) {
            throw new NullPointerException("Null transportName");
        }
        request.name = transportName;
        final Transformer transformer = (Transformer) this.transformer;
        if (transformer == null) {
            throw new NullPointerException("Null transformer");
        }
        request.transformer = transformer;
        final Encoding encoding = (Encoding) this.source;
        if (encoding == null) {
            throw new NullPointerException("Null encoding");
        }
        request.target = encoding;
        if (!"".isEmpty()) {
            throw new IllegalStateException("Missing required properties:".concat(""));
        }

        // Reads the request back with its own layout: the event is in source and the encoding is
        // in target.
        final TransportContext requestContext = (TransportContext) request.context;
        final String requestName = (String) request.name;
        final EventData requestEvent = (EventData) request.source;
        final Transformer requestTransformer = (Transformer) request.transformer;
        final Encoding requestEncoding = (Encoding) request.target;
        final TransportRuntime runtime = (TransportRuntime) transport;
        // requestEvent must not be null, or this line throws.
        final EventMeta meta = requestEvent.meta;

        // Same backend and extras, with the event's own meta.
        final TransportContextBuilder contextBuilder = TransportContext.builder();
        // The context must be the AutoValue implementation, because its backend name and extras
        // are read directly as fields.
        final AutoValueTransportContext autoContext = (AutoValueTransportContext) requestContext;
        contextBuilder.setBackendName(autoContext.backendName);
        contextBuilder.setMeta(meta);
        contextBuilder.extras = autoContext.extras;
        final AutoValueTransportContext eventContext = contextBuilder.build();

        final EventBuilder builder = new EventBuilder();
        builder.metadata = new HashMap<>();
        // Both timestamps are read from the runtime's clocks at the moment send is called.
        builder.eventMillis = ((ClockFactory) runtime.eventClock).getTime();
        builder.uptimeMillis = ((ClockFactory) runtime.uptimeClock).getTime();
        builder.setTransportName(requestName);
        // The transformer must return a byte array; that result is wrapped with the encoding to
        // form the payload.
        builder.setPayload(new EncodedPayload(requestEncoding, (byte[]) requestTransformer.apply(requestEvent.payload)));
        builder.code = requestEvent.code;
        final EventInternal event = builder.build();

        final Dispatcher dispatcher = (Dispatcher) runtime.dispatcher;
        final DispatchTask task = new DispatchTask(dispatcher, eventContext, callback, event);
        // Hands the task to the dispatcher's executor, which decides when and on which thread it
        // runs.
        dispatcher.executor.execute(task);
    }
}
