/*
 * Mutable holder for a single DiffEntry, which is null until setModel is called.
 */
package norterex;

public class ModelHolder {
  private DiffEntry model;

  public DiffEntry getModel() {
    return model;
  }

  public void setModel(DiffEntry model) {
    this.model = model;
  }
}
