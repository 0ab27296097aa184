/*
 * Immutable bundle of six components, copied once from a ComponentBuilder, with each one cast to
 * its concrete type.
 */
package unnamed;

public final class ComponentHolder {
  public final ServiceComponent service;
  public final StorageComponent storage;
  public final DispatchComponent dispatcher;
  public final DataComponent data;
  public final ViewComponent view;
  public final JobComponent jobs;

  /**
   * Each cast throws ClassCastException if the builder holds an object of another type. A null
   * builder field passes through as null.
   */
  public ComponentHolder(ComponentBuilder builder) {
    this.service = (ServiceComponent) builder.service;
    this.storage = (StorageComponent) builder.storage;
    this.dispatcher = (DispatchComponent) builder.dispatcher;
    this.data = (DataComponent) builder.data;
    this.view = (ViewComponent) builder.view;
    this.jobs = (JobComponent) builder.jobs;
  }
}
