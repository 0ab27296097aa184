/*
 * Presents an OrderedTreeMap as a Set, either of its entries or of its keys, with no copying:
 * every operation reads or changes the backing map directly. Lookups go through findNode and
 * deletions through removeNode, so view changes show up in the map and the reverse.
 */
package unnamed;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;

// kind 0 is the entry view of the map, any other kind is its key view
public final class MapView extends AbstractSet {
    public final int kind;
    public final OrderedTreeMap map;

    /**
     * Kind 0 gives the entry view, anything else the key view.
     */
    public MapView(OrderedTreeMap backingMap, int kind) {
        this.kind = kind;
        this.map = backingMap;
    }

    @Override
    public final void clear() {
        // Both views empty the whole map, since clearing all keys and clearing all entries are the
        // same change.
        OrderedTreeMap backingMap = this.map;
        switch (this.kind) {
            case 0:
                backingMap.clear();
                return;
            default:
                backingMap.clear();
                return;
        }
    }

    @Override
    public final boolean contains(Object key) {
        OrderedTreeMap backingMap = this.map;
        switch (this.kind) {
            case 0:
                // Only a Map.Entry can be an element of the entry view; anything else is simply
                // absent.
                if (!(key instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) key;
                Object entryKey = entry.getKey();
                TreeNode node = null;
                // A null key skips the lookup and counts as absent; a key of the wrong type for
                // the map's ordering surfaces as ClassCastException and is treated the same way.
                if (entryKey != null) {
                    try {
                        node = backingMap.findNode(false, entryKey);
                    } catch (ClassCastException e) {
                        node = null;
                    }
                }
                // The entry matches only when its value also equals the stored one, using
                // Objects.equals so a null value matches a stored null.
                return node != null && Objects.equals(node.value, entry.getValue());
            default:
                return backingMap.containsKey(key);
        }
    }

    @Override
    public final Iterator iterator() {
        OrderedTreeMap backingMap = this.map;
        switch (this.kind) {
            case 0:
                // The view's kind is turned into TreeMapIterator's second argument: 0 for entries,
                // 1 for keys.
                return new TreeMapIterator(backingMap, 0);
            default:
                return new TreeMapIterator(backingMap, 1);
        }
    }

    @Override
    public final boolean remove(Object key) {
        OrderedTreeMap backingMap = this.map;
        boolean removed = false;
        TreeNode node = null;
        switch (this.kind) {
            case 0:
                if (!(key instanceof Map.Entry)) {
                    return false;
                }
                Map.Entry entry = (Map.Entry) key;
                Object entryKey = entry.getKey();
                // An entry is removed only when both key and value match, so removing ("a", 2)
                // leaves a stored ("a", 1) in place.
                if (entryKey != null) {
                    try {
                        node = backingMap.findNode(false, entryKey);
                    } catch (ClassCastException e) {
                        node = null;
                    }
                }
                if (node != null && Objects.equals(node.value, entry.getValue())) {
                    removed = true;
                }
                if (removed) {
                    backingMap.removeNode(node, true);
                    removed = true;
                }
                return removed;
            default:
                TreeNode found = null;
                // The key view removes by key alone; null or wrongly typed keys return false
                // without changing the map.
                if (key != null) {
                    try {
                        found = backingMap.findNode(false, key);
                    } catch (ClassCastException e) {
                    }
                }
                if (found != null) {
                    backingMap.removeNode(found, true);
                    return true;
                }
                return false;
        }
    }

    @Override
    public final int size() {
        // Both views report the map's entry count, since each key has exactly one entry.
        OrderedTreeMap backingMap = this.map;
        switch (this.kind) {
            case 0:
                return backingMap.entryCount;
            default:
                return backingMap.entryCount;
        }
    }
}
