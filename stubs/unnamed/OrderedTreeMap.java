// Stand-in for Gson's internal LinkedTreeMap: nodes kept in insertion order.
package unnamed;

import java.util.LinkedHashMap;

public final class OrderedTreeMap {
    public final LinkedHashMap<Object, TreeNode> nodes = new LinkedHashMap<>();
    public int entryCount;

    public TreeNode findNode(boolean create, Object key) {
        TreeNode node = nodes.get(key);
        if (node == null && create) {
            node = new TreeNode(key);
            nodes.put(key, node);
            entryCount++;
        }
        return node;
    }

    /**
     * Ignores unlink, which in Gson decides whether the node leaves insertion order.
     */
    public void removeNode(TreeNode node, boolean unlink) {
        if (nodes.remove(node.key) != null) {
            entryCount--;
        }
    }

    public boolean containsKey(Object key) {
        return nodes.containsKey(key);
    }

    public void clear() {
        nodes.clear();
        entryCount = 0;
    }
}
