// Stand-in for the measurement runtime's flag value supplier (play-services-measurement-impl),
// which is served only under obfuscated names.
package measurement;

public interface ValueSupplier {
    Object getFlagValue();
}
