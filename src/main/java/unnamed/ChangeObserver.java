/*
 * Reacts to content-change notifications for one of two targets, chosen by which constructor ran:
 * a cursor adapter whose cursor gets requeried, or a refreshing source whose pending work gets
 * flushed. The kind field fixes both the branch taken in onChange and the cast applied to target.
 */
package unnamed;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;

public final class ChangeObserver extends ContentObserver {
    /** 0 observes a cursor adapter, 1 observes a refreshing source. */
    public final int kind;
    public final Object target;

    public ChangeObserver(RefreshingSource source, Handler handler) {
        super(handler);
        this.kind = 1;
        this.target = source;
    }

    /**
     * Creates its own Handler with no arguments, so it must be built on a thread that has a
     * Looper, and change callbacks then run on that thread.
     */
    public ChangeObserver(CursorItemAdapter adapter) {
        super(new Handler());
        this.kind = 0;
        this.target = adapter;
    }

    @Override // android.database.ContentObserver
    public final boolean deliverSelfNotifications() {
        // Both kinds accept notifications caused by their own changes.
        switch (this.kind) {
            case 0:
                return true;
            default:
                return true;
        }
    }

    @Override // android.database.ContentObserver
    public final void onChange(boolean selfChange) {
        switch (this.kind) {
            case 0:
                CursorItemAdapter adapter = (CursorItemAdapter) this.target;
                // An inactive adapter ignores the change. A missing or closed cursor is skipped,
                // so requery is never called on it. The requery outcome is stored on the adapter.
                if (adapter.active) {
                    Cursor cursor = adapter.cursor;
                    if (cursor != null && !cursor.isClosed()) {
                        adapter.requeried = adapter.cursor.requery();
                    }
                    return;
                }
                return;
            default:
                super.onChange(selfChange);
                RefreshingSource source = (RefreshingSource) this.target;
                // The source is flushed only when something is pending. A null pending leaves it
                // untouched.
                if (source.pending != null) {
                    source.flush();
                    return;
                }
                return;
        }
    }
}
