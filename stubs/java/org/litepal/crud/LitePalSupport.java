// Stand-in for LitePal's org.litepal.crud.LitePalSupport: base of the stored models.
package org.litepal.crud;

public class LitePalSupport {

    long baseObjId;

    protected long getBaseObjId() {
        return baseObjId;
    }

    public boolean save() {
        return DataHandler.save(this);
    }

    public int delete() {
        return DataHandler.delete(this);
    }
}
