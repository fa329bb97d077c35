// Stand-in for firebase-auth's three-value holder, which no registry serves.
package util;

public class Triple {
    public final Object first, second, third;

    public Triple(Object a, Object b, Object c) {
        first = a;
        second = b;
        third = c;
    }
}
