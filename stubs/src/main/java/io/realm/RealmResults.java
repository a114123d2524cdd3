// Stand-in for Realm's RealmResults (io.realm): the rows a query found, as a list.
package io.realm;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A snapshot taken when the query ran; later changes to the store do not add or remove rows here,
 * so callers query again after a change.
 */
public class RealmResults<E> extends ArrayList<E> {

    /**
     * Unlike Realm's live results, these never update.
     */
    RealmResults(Collection<E> rows) {
        super(rows);
    }
}
