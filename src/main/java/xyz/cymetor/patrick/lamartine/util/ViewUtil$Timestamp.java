/*
 * Pairs a fixed int id with a mutable long time value.
 */
package xyz.cymetor.patrick.lamartine.util;

public final class ViewUtil$Timestamp {

  public final int id;

  public long time;

  public ViewUtil$Timestamp(long time, int id) {
    this.id = id;
    this.time = time;
  }
}
