/*
 * Result callback that passes the arriving result to Preconditions.checkNotNull and then delivers
 * the stored request code to the stored target. The result value itself goes no further.
 */
package unnamed;

public final class ResultForwarder implements Callbacks.ResultCallback {
    public final ResultSupport.Target target;
    public final int requestCode;

    public ResultForwarder(ResultSupport.Target target, int requestCode) {
        this.target = target;
        this.requestCode = requestCode;
    }

    @Override
    public final void onResult(Object result) {
        ResultSupport.Target target = this.target;
        int requestCode = this.requestCode;
        Preconditions.checkNotNull(result);
        ResultDispatch.deliverResult(target, requestCode, null);
    }
}
