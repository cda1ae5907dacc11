/*
 * Factory methods for three kinds of Flow: one built by a callback-style builder, one backed by a
 * producer, and one that emits a single fixed value.
 */
package unnamed;

abstract class FlowBuilders {
    public static final Flow createBuffered(SuspendFunction2 block) {
        return new CallbackFlowBuilder(block, null, 0, null, 14, null);
    }

    public static final Flow createProducer(SuspendFunction2 function) {
        return new ProducerDeferred(function);
    }

    public static final Flow createValue(final Object value) {
        return new Flow() {
            @Override
            public Object collect(FlowCollector flowCollector, Continuation continuation) {
                // Returns the suspension marker unchanged when emit suspends, so the caller
                // resumes later. Otherwise collection ends with Unit right after the one value.
                Object emitted = flowCollector.emit(value, continuation);
                if (emitted == CoroutineSuspendedKt.getCoroutineSuspended()) {
                    return emitted;
                }
                return Unit.INSTANCE;
            }
        };
    }
}
