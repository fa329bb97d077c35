/*
 * Pairs an API spec with its options so the pair can serve as a map key. The hash is computed once
 * in the constructor from both fields, and equals compares the same two fields, so equal keys
 * always hash alike.
 */
package app.apiclient;

import java.util.Arrays;

import api.ApiSpec;
import com.google.android.gms.common.internal.Objects;

/**
 * Identifies an API together with its options; equal keys share a hash code.
 */
public final class ApiKey<O extends ApiSpec.Options> {

  public final ApiSpec<O> api;
  public final O options;
  /**
   * Always false, so the invalid checks in equals never decide the outcome.
   */
  public final boolean isInvalid = false;
  public final int hash;

  public ApiKey(ApiSpec<O> api, O options) {
    this.api = api;
    this.options = options;
    // Arrays.hashCode accepts null elements, so a key with null options still gets a stable hash.
    hash = Arrays.hashCode(new Object[] {this.api, this.options});
  }

  @Override
  public final boolean equals(Object obj) {
    if (obj == this) {
      return true;
    }
    if (!(obj instanceof ApiKey)) {
      return false;
    }
    ApiKey other = (ApiKey) obj;
    return !(isInvalid
            || other.isInvalid
            || !Objects.equal(api, other.api)
            || !Objects.equal(options, other.options));
  }

  @Override
  public final int hashCode() {
    return hash;
  }

}
