package d.b.d.N.R;

import java.lang.reflect.AccessibleObject;

/**
 * Variant used below Java 9; it calls setAccessible directly.
 */
final class a extends b_2 {
  @Override
  public void b(AccessibleObject ao) {
      ao.setAccessible(true);
  }
}
