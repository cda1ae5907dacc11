/*
 * Result callback that passes the arriving result to Preconditions.checkNotNull and then delivers
 * the stored flag to the stored target. The result value itself goes no further.
 */
package unnamed;

public final class BooleanResultForwarder implements Callbacks.ResultCallback {
    public final ResultSupport.Target target;
    public final boolean flag;

    public BooleanResultForwarder(ResultSupport.Target target, boolean flag) {
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void onResult(Object result) {
        ResultSupport.Target target = this.target;
        boolean flag = this.flag;
        Preconditions.checkNotNull(result);
        ResultDispatch.deliverFlag(target, flag, null);
    }
}
