package d.b.d.N.R;

import d.b.d.N.v;

import java.lang.reflect.AccessibleObject;

public abstract class b_2 {
  /**
   * Chosen once at class load from v.a(); every caller shares this instance.
   */
  private static final b_2 a = v.a() < 9
      ? new a()
      : new c_2();

  public static b_2 a() {
    return a;
  }

  public abstract void b(AccessibleObject ao);
}
