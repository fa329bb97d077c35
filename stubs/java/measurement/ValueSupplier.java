// Stand-in for the measurement runtime's flag value supplier (play-services-measurement-impl),
// which no registry serves.
package measurement;

public interface ValueSupplier {
    Object getFlagValue();
}
