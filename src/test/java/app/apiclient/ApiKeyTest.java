/*
 * Checks ApiKey equality and hashing. Two keys match only when built from the same ApiSpec and
 * equal options. Null options are equal to each other but not to non-null ones, and a key does not
 * equal the API's name string.
 */
package app.apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

import api.ApiSpec;

public class ApiKeyTest {

    /**
     * Options compare by account value, so separately built instances with one account are equal
     * and hash alike.
     */
    static final class Options implements ApiSpec.Options {
        final String account;

        Options(String account) {
            this.account = account;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof Options && ((Options) o).account.equals(account);
        }

        @Override
        public int hashCode() {
            return account.hashCode();
        }
    }

    @Test
    public void keysAreEqualOnlyForTheSameApiAndEqualOptions() {
        ApiSpec<Options> api = new ApiSpec<>("Auth.API", new ApiSpec.KeyBase<>());
        ApiSpec<Options> other = new ApiSpec<>("Other.API", new ApiSpec.KeyBase<>());
        ApiKey<Options> key = new ApiKey<>(api, new Options("a"));

        ApiKey<Options> same = new ApiKey<>(api, new Options("a"));
        assertEquals(key, same);
        assertEquals(key.hashCode(), same.hashCode());
        assertEquals(new ApiKey<>(api, null), new ApiKey<>(api, null));

        assertNotEquals(key, new ApiKey<>(api, new Options("b")));
        // Equal options under a different ApiSpec must not match, so the API itself is part of the
        // key.
        assertNotEquals(key, new ApiKey<>(other, new Options("a")));
        assertNotEquals(key, new ApiKey<>(api, null));
        assertNotEquals(key, "Auth.API");
    }
}
