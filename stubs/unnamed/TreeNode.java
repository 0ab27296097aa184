// Stand-in for Gson's internal LinkedTreeMap.Node.
package unnamed;

public final class TreeNode {
    public final Object key;
    public Object value;

    public TreeNode(Object key) {
        this.key = key;
    }
}
