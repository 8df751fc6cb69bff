package net.zalmevex.model;

/**
 * Simple exception the methods of {@link net.zalmevex.model.BaseModel} class are throwing when called on objects which does not
 * support backend-side versioning.
 */
public class UnsupportedBackendVersioning extends Exception {

    /**
     * Checked, so every isNewerThan caller must catch or declare it.
     */
    public UnsupportedBackendVersioning(String msg) {
        super(msg);
    }

}
