// Stand-in for androidx.cursoradapter's CursorAdapter (not served): its state that ChangeObserver reads.
package unnamed;

import android.database.Cursor;

public class CursorItemAdapter {
    public boolean active;
    public Cursor cursor;
    public boolean requeried;
}
