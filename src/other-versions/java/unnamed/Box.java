/*
 * Tree of typed boxes. Each box carries an int type code; container boxes hold child containers
 * and leaves in insertion order, and leaf boxes hold their data. Static helpers split an int
 * header into an 8-bit type and a 24-bit size, and render a type code as four characters.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

abstract class Box {
    public final int type;

    public Box(int type) {
        this.type = type;
    }

    /**
     * Each of the four bytes, most significant first, becomes one char, e.g. 0x41424344 gives
     * "ABCD".
     */
    public static String fourCcToString(int fourCc) {
        char[] chars = new char[4];
        chars[0] = (char) ((fourCc >> 24) & 0xff);
        chars[1] = (char) ((fourCc >> 16) & 0xff);
        chars[2] = (char) ((fourCc >> 8) & 0xff);
        chars[3] = (char) (fourCc & 0xff);
        return new String(chars);
    }

    /**
     * Keeps the low 24 bits, e.g. header 0x01000010 gives size 16.
     */
    public static int sizeOf(int header) {
        return header & 0xffffff;
    }

    /**
     * Keeps the high 8 bits, e.g. header 0x01000010 gives type 1.
     */
    public static int typeOf(int header) {
        return (header >> 24) & 0xff;
    }

    @Override
    public String toString() {
        return fourCcToString(type);
    }

    static final class ContainerBox extends Box {
        public final long startTime;
        public final List leaves;
        public final List containers;

        public ContainerBox(int type, long startTime) {
            super(type);
            this.startTime = startTime;
            this.leaves = new ArrayList();
            this.containers = new ArrayList();
        }

        public void addContainer(ContainerBox box) {
            containers.add(box);
        }

        public void addLeaf(LeafBox box) {
            leaves.add(box);
        }

        /**
         * Linear scan that returns the first child container with this type, or null if there is
         * none. Later containers of the same type are not reached.
         */
        public ContainerBox findContainer(int type) {
            for (int i = 0; i < containers.size(); i++) {
                ContainerBox container = (ContainerBox) containers.get(i);
                if (container.type == type) {
                    return container;
                }
            }
            return null;
        }

        /**
         * Same first-match scan over the leaves; returns null when no leaf has the type.
         */
        public LeafBox findLeaf(int type) {
            for (int i = 0; i < leaves.size(); i++) {
                LeafBox leaf = (LeafBox) leaves.get(i);
                if (leaf.type == type) {
                    return leaf;
                }
            }
            return null;
        }

        @Override
        public String toString() {
            String typeStr = fourCcToString(type);
            String leavesStr = Arrays.toString(leaves.toArray());
            String containersStr = Arrays.toString(containers.toArray());
            // The initial capacity of 22 covers the two fixed labels: " leaves: " at 9 chars and "
            // containers: " at 13.
            StringBuilder sb = new StringBuilder(
                22 + typeStr.length() + leavesStr.length() + containersStr.length()
            );
            sb.append(typeStr).append(" leaves: ").append(leavesStr).append(" containers: ").append(containersStr);
            return sb.toString();
        }
    }

    static final class LeafBox extends Box {
        public final ByteData data;

        public LeafBox(int type, ByteData data) {
            super(type);
            this.data = data;
        }
    }
}
