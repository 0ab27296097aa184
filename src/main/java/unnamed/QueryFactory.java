/*
 * Declares the operations of a query back end: lookups by id or id set, parameterised queries
 * under a RequestMode and OverridePolicy, inserts, updates, commits and snapshots, most returning
 * a PendingResult. Callers without a policy use createDefault, which routes to queryWithPolicy;
 * close is declared alongside, and what it ends depends on the implementation.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

public interface QueryFactory {
    /**
     * Fills in RequestMode.DEFAULT and the shared PolicyDefaults.defaultPolicy, so only the
     * parameter map has to be supplied.
     */
    static PendingResult createDefault(QueryFactory factory, Map parameters) {
        return factory.queryWithPolicy(parameters, RequestMode.DEFAULT, PolicyDefaults.defaultPolicy);
    }

    void close();

    PendingResult current();

    PendingResult fetchAll(LinkedHashSet ids, boolean descending);

    PendingResult fetchById(int id);

    Object decode(DecodeSpec typeToken);

    PendingResult query(Map parameters, RequestMode mode, OverridePolicy policy);

    PendingResult queryWithPolicy(Map parameters, RequestMode mode, OverridePolicy policy);

    PendingResult insert(EntryCaster caster, Map values);

    List slice(ArrayList items, int start, int end, int mode);

    PendingResult select(List table, List valuesList, List stmts);

    PendingResult snapshot();

    PendingResult update(List conditions, RequestMode mode);

    PendingResult commit(List list, List parameters, List command, ResultFactory factory, Executor executor, long delay);
}
