package norterex;

/**
 * A mutable holder; the model is null until it is set.
 */
public class ModelHolder {
  private DiffModel model;

  public DiffModel getModel() {
    return model;
  }

  public void setModel(DiffModel model) {
    this.model = model;
  }
}
