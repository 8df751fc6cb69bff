/*
 * Abstract base joining BaseAdapter2 and ContentBlock; each constructor passes 0 to its
 * superclass.
 */
package base;

import adapters.BaseAdapter2;

import blocks.ContentBlock;

public abstract class BaseComposable extends BaseAdapter2 implements ContentBlock {

    public BaseComposable() {
        super(0);
    }

    public BaseComposable(int type) {
        super(0);
    }

}
