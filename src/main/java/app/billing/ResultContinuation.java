/*
 * Continuation for IpLocationResolver.getIpLocation: on resume it keeps the result in result, sets
 * the top bit of label and calls getIpLocation again on the same resolver, passing itself.
 */
package app.billing;

public final class ResultContinuation extends vb.c_2 {
    public IpLocationResolver firstResolver;
    public IpLocationResolver secondResolver;
    public Object result;
    public int label;
    public final IpLocationResolver resolver;

    public ResultContinuation(IpLocationResolver ipLocationResolver, vb.c_2 continuation) {
        super(continuation);
        this.resolver = ipLocationResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= 0x80000000;
        return this.resolver.getIpLocation(this);
    }
}
