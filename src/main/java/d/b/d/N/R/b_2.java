package d.b.d.N.R;

import com.google.gson.internal.JavaVersion;

import java.lang.reflect.AccessibleObject;

public abstract class b_2 {
  /**
   * Chosen once at class load from the Java major version; every caller shares this instance.
   */
  private static final b_2 a = JavaVersion.getMajorJavaVersion() < 9
      ? new a()
      : new c_2();

  public static b_2 a() {
    return a;
  }

  public abstract void b(AccessibleObject ao);
}
