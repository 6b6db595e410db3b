/*
 * Six-part version number compared field by field from major down to sequence, so it can be sorted
 * as a Comparable.
 */
package com.yy.base;

public class VersionKey
  implements Comparable
{
  public int major = 0;
  public int minor = 0;
  public int patch = 0;
  public int build = 0;
  public int revision = 0;
  public int sequence = 0;

  private int signum(int a) {
    return a == 0 ? 0 : a > 0 ? 1 : -1;
  }

  public VersionKey(int n1, int n2, int n3, int n4, int n5, int n6) {
    this.major = n1;
    this.minor = n2;
    this.patch = n3;
    this.build = n4;
    this.revision = n5;
    this.sequence = n6;
  }

  // Returns -2 for a null argument and 0 when all parts are equal.
  public int compareWith(VersionKey other)
  {
    // The first part that differs decides the result. For example, 1.2.9 against 1.3.0 returns -1
    // at minor, and patch is never compared.
    if (other != null) {
      if (this.major != other.major)
        return signum(this.major - other.major);
      if (this.minor != other.minor)
        return signum(this.minor - other.minor);
      if (this.patch != other.patch)
        return signum(this.patch - other.patch);
      if (this.build != other.build)
        return signum(this.build - other.build);
      if (this.revision != other.revision)
        return signum(this.revision - other.revision);
      if (this.sequence != other.sequence) {
        return signum(this.sequence - other.sequence);
      }
      return 0;
    }
    return -2;
  }

  public VersionKey() {
  }

  public int compareTo(Object o)
  {
    // A null argument gives -2 instead of an exception; an object that is not a VersionKey throws
    // ClassCastException.
    return compareWith((VersionKey)o);
  }
}
