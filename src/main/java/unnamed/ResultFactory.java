/*
 * Builds a Request from one or two ids and a Config. The primary id always comes first, and the
 * secondary id is added only when it is non-null.
 */
package unnamed;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public abstract class ResultFactory {

    public static final Request createRequest(String primaryId, String secondaryId, Config config) {
        ArrayList values = CollectionsKt.arrayListOf(new String[]{primaryId});
        if (secondaryId != null) {
            values.add(secondaryId);
        }
        return new Request(values, config);
    }

    public static final Request createRequestFrom(Session session, Session otherSession) {
        String otherId;
        if (otherSession != null) {
            otherId = otherSession.path.id();
        } else {
            otherId = null;
        }
        // The config comes only from the first session. This cast throws if that session's host is
        // not a Holder.
        Config config = ((Holder) session.host).config;
        String id = session.path.id();
        return createRequest(id, otherId, config);
    }
}
