/*
 * Runs when a service binder arrives. It stores the binder's interface in the owner's state,
 * reports the connection and clears the binding flag. It then runs each pending callback in queue
 * order and empties the queue. The binder is stored first so the queued callbacks can use it.
 */
package unnamed;

import android.os.IBinder;

import java.util.List;

final class BindTask extends ServiceCallbackBase {
    final ServiceOwner owner;
    final IBinder binder;

    BindTask(ServiceOwner owner, IBinder binder) {
        super();
        this.owner = owner;
        this.binder = binder;
    }

    @Override
    public final void execute() {
        ServiceStates.setBinder(owner.state, ServiceInterfaces.asInterface(binder));
        ServiceStates.notifyConnected(owner.state);
        ServiceStates.setBinding(owner.state, false);
        for (Runnable callback : (List<Runnable>) ServiceStates.getPendingCallbacks(owner.state)) {
            callback.run();
        }
        ServiceStates.getPendingCallbacks(owner.state).clear();
    }
}
