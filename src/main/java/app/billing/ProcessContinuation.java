/*
 * Continuation for PurchaseFilteringCollector.process: on resume it stores the result, sets the
 * top bit of label and re-enters process with a null first argument and itself.
 */
package app.billing;

public final class ProcessContinuation extends vb.c_2 {
    public Object result;
    public int label;
    public final PurchaseFilteringCollector collector;

    public ProcessContinuation(PurchaseFilteringCollector purchaseFilteringCollector, tb.c_2 continuation) {
        super(continuation);
        this.collector = purchaseFilteringCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.collector.process(null, this);
    }
}
