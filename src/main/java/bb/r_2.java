/*
 * Each f call wraps the observer in a kind-0 q_2 and passes that to the source's a method.
 */
package bb;

public final class r_2 extends Qa.p_2 {

    public final n_2 a;

    public r_2(n_2 source) {
        this.a = source;
    }

    @Override
    public final void f(Qa.q_2 observer) {
        q_2 parent = new q_2(observer, 0);
        a.a(parent);
    }
}
