/*
 * Maps a tree node back to the ProjectTreeNode it wraps, which is null for nodes holding no value.
 */
package norterex;

class NodeObjectMapper implements ValueExtractor {
    final ProjectTree model;

    NodeObjectMapper(ProjectTree model) {
        this.model = model;
    }

    public Object toValue(Node node) {
        return ((ItemTreeNode) node).getValue();
    }
}
