/*
 * Provides fixed left-to-right and right-to-left direction heuristics and a first-strong-character
 * detector. Each DefaultHeuristic holds the shared FirstStrongHeuristic as its algorithm but
 * answers isRtl from the flag passed to its constructor. The LTR and RTL constants are the two
 * prebuilt instances.
 */
package text.bidi;

public final class TextDirectionHeuristics {
        public static final class DefaultHeuristic extends HeuristicBase {
            public final boolean defaultIsRtl;

            public DefaultHeuristic(boolean defaultIsRtl) {
                super(FirstStrongHeuristic.INSTANCE);
                this.defaultIsRtl = defaultIsRtl;
            }

            /**
             * Ignores any text and the held algorithm, and returns the constructor flag.
             */
            @Override
            public final boolean isRtl() {
                return this.defaultIsRtl;
            }
        }

        public static final class FirstStrongHeuristic implements TextDirectionAlgorithm {
            public static final FirstStrongHeuristic INSTANCE = new FirstStrongHeuristic();

            public FirstStrongHeuristic() {
            }

            // Result: 0 = right-to-left, 1 = left-to-right, 2 = not yet known
            @Override
            public final int detectDirection(CharSequence charSequence, int start) {
                // The scan covers indices 0 up to but not including the second argument, so 0 or a
                // negative value returns 2 without reading any character.
                int length = start + 0;
                int result = 2;
                // Stops at the first character whose directionality settles the answer.
                for (int i = 0; i < length && result == 2; i++) {
                    char c = charSequence.charAt(i);
                    byte directionality = Character.getDirectionality(c);
                    // Directionality 0 is Character.DIRECTIONALITY_LEFT_TO_RIGHT; 1 and 2 are the
                    // right-to-left and Arabic right-to-left classes.
                    if (directionality == 0) {
                        result = 1;
                    } else if (directionality == 1 || directionality == 2) {
                        result = 0;
                    } else {
                        // 14 and 15 are the left-to-right embedding and override marks, and 16 and
                        // 17 are the right-to-left ones. Weak or neutral characters keep the
                        // result at 2, so the scan goes on: in "1a" the digit leaves 2 and the
                        // letter then gives 1.
                        switch (directionality) {
                            case 14:
                            case 15:
                                result = 1;
                                break;
                            case 16:
                            case 17:
                                result = 0;
                                break;
                            default:
                                result = 2;
                                break;
                        }
                    }
                }

                return result;
            }
        }

        public static abstract class HeuristicBase {
            public final TextDirectionAlgorithm algorithm;

            public abstract boolean isRtl();

            public HeuristicBase(TextDirectionAlgorithm textDirectionAlgorithm) {
                this.algorithm = textDirectionAlgorithm;
            }
        }

        public interface TextDirectionAlgorithm {
            int detectDirection(CharSequence charSequence, int i);
        }
        public static final DefaultHeuristic LTR = new DefaultHeuristic(false);
        public static final DefaultHeuristic RTL = new DefaultHeuristic(true);
    }
