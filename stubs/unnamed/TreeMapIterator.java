// Stand-in for Gson's internal LinkedTreeMap iterator: kind 0 gives the nodes, any other kind the keys.
package unnamed;

import java.util.Iterator;

public final class TreeMapIterator implements Iterator {
    public final int kind;
    public final Iterator<TreeNode> nodes;

    public TreeMapIterator(OrderedTreeMap map, int kind) {
        this.kind = kind;
        this.nodes = map.nodes.values().iterator();
    }

    @Override
    public boolean hasNext() {
        return nodes.hasNext();
    }

    @Override
    public Object next() {
        TreeNode node = nodes.next();
        return kind == 0 ? node : node.key;
    }
}
