package net.zalmevex.android.model;

/**
 * Another person named on an invitation; only the name is kept and sent.
 */
public class Others {

    private final String name;

    public Others(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
