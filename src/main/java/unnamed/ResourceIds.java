/*
 * Holds two kinds of fixed data: int constants whose values are small positions, from 0 up to 0x6c
 * (108), and int arrays of attribute ids that such positions can index. Nothing here runs logic; a
 * caller takes one constant and one array and pairs them itself, so a position means something
 * only against the array it was laid out for and is valid only while below that array's length.
 * Every array with more than one entry lists its ids in strictly ascending order with no repeats,
 * and several ids recur across arrays at different positions. The int constants are compile-time
 * constants, so callers keep the values they were compiled with until rebuilt.
 */
package unnamed;

// Styleable attribute indices and the attribute id arrays they index into.
public abstract class ResourceIds {

    /**
     * The language ties none of these constants to any array, and one value can sit under several
     * names: 0x8 here is also the value of resIdG5 and resIdO3. Equal constants therefore say
     * nothing about which array each is meant to index.
     */
    public static final int resIdA = 0x8;
    /**
     * 0x52 is 82, so this position is in bounds only for an array of at least 83 entries; among
     * the arrays below, only resIdArrayLowerN (127), resIdArrayP2 (111), resIdArrayLowerR (109)
     * and resIdArrayLowerA1 (90) are that long.
     */
    public static final int resIdA0 = 0x52;
    public static final int resIdA1 = 0x1a;
    public static final int resIdA2 = 0x4e;
    public static final int resIdA4 = 0x36;
    public static final int resIdA5 = 0x2;
    public static final int resIdA6 = 0x9;

    /**
     * The single-letter series runs resIdA 0x8, resIdB 0xd, then steps by exactly one from resIdC
     * (0xe) up to resIdV (0x21), so within that run each value is its predecessor plus one.
     */
    public static final int resIdB = 0xd;
    public static final int resIdB0 = 0x53;
    public static final int resIdB1 = 0x1b;
    public static final int resIdB2 = 0x4f;
    public static final int resIdB4 = 0x37;
    public static final int resIdB5 = 0x3;
    public static final int resIdB6 = 0xa;

    public static final int resIdC = 0xe;
    public static final int resIdC0 = 0x54;
    public static final int resIdC1 = 0x1c;
    public static final int resIdC2 = 0x50;
    public static final int resIdC4 = 0x38;
    public static final int resIdC5 = 0x4;

    public static final int resIdD = 0xf;
    public static final int resIdD0 = 0x55;
    public static final int resIdD1 = 0x1d;
    public static final int resIdD2 = 0x51;
    public static final int resIdD4 = 0x39;
    public static final int resIdD5 = 0x5;
    /**
     * A value of 0 picks the first entry, and every array in this class has at least one entry, so
     * a zero position is never out of bounds, whichever array it is used with.
     */
    public static final int resIdD6 = 0;

    public static final int resIdE = 0x10;
    public static final int resIdE0 = 0x56;
    public static final int resIdE1 = 0x1e;
    /**
     * resIdE2 holds 0x52, the same 82 as resIdA0, so both need an array of at least 83 entries.
     */
    public static final int resIdE2 = 0x52;
    public static final int resIdE4 = 0x3a;
    public static final int resIdE5 = 0x6;
    public static final int resIdE6 = 0x1;

    public static final int resIdF = 0x11;
    public static final int resIdF0 = 0x57;
    public static final int resIdF1 = 0x1f;
    public static final int resIdF2 = 0x53;
    public static final int resIdF4 = 0x3b;
    public static final int resIdF5 = 0x7;
    public static final int resIdF6 = 0x2;

    public static final int resIdG = 0x12;
    public static final int resIdG0 = 0x58;
    public static final int resIdG1 = 0x20;
    public static final int resIdG2 = 0x54;
    /**
     * The 3-suffixed values from here count up by one per letter (G3 0, H3 1, I3 2, J3 3, K3 4, L3
     * 5), so the letter order here matches the position order.
     */
    public static final int resIdG3 = 0;
    public static final int resIdG4 = 0x3c;
    public static final int resIdG5 = 0x8;
    public static final int resIdG6 = 0x3;

    public static final int resIdH = 0x13;
    public static final int resIdH0 = 0x59;
    public static final int resIdH1 = 0x21;
    public static final int resIdH2 = 0x55;
    public static final int resIdH3 = 0x1;
    public static final int resIdH4 = 0x3d;
    public static final int resIdH5 = 0x9;
    public static final int resIdH6 = 0x4;

    public static final int resIdI = 0x14;
    public static final int resIdI0 = 0x5a;
    public static final int resIdI1 = 0x22;
    public static final int resIdI2 = 0x56;
    public static final int resIdI3 = 0x2;
    public static final int resIdI4 = 0x3e;
    public static final int resIdI5 = 0xa;

    public static final int resIdJ = 0x15;
    public static final int resIdJ0 = 0x5b;
    public static final int resIdJ1 = 0x23;
    public static final int resIdJ2 = 0x57;
    public static final int resIdJ3 = 0x3;
    public static final int resIdJ5 = 0xb;

    public static final int resIdK = 0x16;
    public static final int resIdK0 = 0x5c;
    public static final int resIdK1 = 0x24;
    public static final int resIdK2 = 0x58;
    public static final int resIdK3 = 0x4;

    public static final int resIdL = 0x17;
    public static final int resIdL0 = 0x5d;
    public static final int resIdL1 = 0x25;
    public static final int resIdL2 = 0x59;
    public static final int resIdL3 = 0x5;

    public static final int resIdM = 0x18;
    public static final int resIdM0 = 0x5e;
    public static final int resIdM1 = 0x26;

    public static final int resIdM3 = 0x6;

    public static final int resIdN = 0x19;
    public static final int resIdN0 = 0x5f;
    public static final int resIdN1 = 0x27;
    /**
     * The 2-suffixed values do not rise with the letter: resIdL2 is 0x59 (89), resIdN2 is 0,
     * resIdO2 is 1 and resIdQ2 is 0xf, so no order across letters can be assumed for this suffix.
     */
    public static final int resIdN2 = 0;
    public static final int resIdN3 = 0x7;

    public static final int resIdN5 = 0;
    public static final int resIdO = 0x1a;
    public static final int resIdO0 = 0x60;
    public static final int resIdO1 = 0x28;
    public static final int resIdO2 = 0x1;
    public static final int resIdO3 = 0x8;

    public static final int resIdO5 = 0x1;
    public static final int resIdP = 0x1b;
    public static final int resIdP0 = 0x61;
    public static final int resIdP1 = 0x29;

    public static final int resIdP3 = 0x9;

    public static final int resIdP5 = 0x3;
    public static final int resIdQ = 0x1c;
    public static final int resIdQ0 = 0x62;
    public static final int resIdQ1 = 0x2a;
    /**
     * From here resIdQ2 (0xf) counts up by one through resIdZ2 (0x18), and resIdLowerA2 (0x34)
     * starts a second run that counts up by one again.
     */
    public static final int resIdQ2 = 0xf;
    public static final int resIdQ3 = 0xa;
    public static final int resIdQ4 = 0;
    public static final int resIdQ5 = 0x4;

    public static final int resIdR = 0x1d;
    public static final int resIdR0 = 0x63;
    public static final int resIdR1 = 0x2b;
    public static final int resIdR2 = 0x10;
    public static final int resIdR3 = 0xb;
    public static final int resIdR4 = 0x1;

    public static final int resIdS = 0x1e;
    public static final int resIdS0 = 0x64;
    public static final int resIdS1 = 0x2c;
    public static final int resIdS2 = 0x11;
    public static final int resIdS3 = 0xc;
    public static final int resIdS4 = 0x2;

    public static final int resIdT = 0x1f;
    public static final int resIdT0 = 0x65;
    public static final int resIdT1 = 0x2d;
    public static final int resIdT2 = 0x12;
    public static final int resIdT3 = 0xd;
    public static final int resIdT4 = 0x3;

    public static final int resIdU = 0x20;
    public static final int resIdU0 = 0x66;
    public static final int resIdU1 = 0x2e;
    public static final int resIdU2 = 0x13;
    public static final int resIdU3 = 0x10;
    public static final int resIdU4 = 0x4;

    public static final int resIdV = 0x21;
    public static final int resIdV0 = 0x67;
    public static final int resIdV1 = 0x2f;
    public static final int resIdV2 = 0x14;
    public static final int resIdV3 = 0x11;
    public static final int resIdV4 = 0x5;
    public static final int resIdV5 = 0;
    /**
     * The single-letter run jumps here from 0x21 to 0x34 and then counts up again (X 0x35, Y 0x36,
     * Z 0x37, LowerA0 0x38), so a value cannot be derived from the letter before it across this
     * jump.
     */
    public static final int resIdW = 0x34;
    public static final int resIdW0 = 0x68;
    public static final int resIdW1 = 0x30;
    public static final int resIdW2 = 0x15;
    public static final int resIdW3 = 0x12;

    public static final int resIdW5 = 0x1;
    public static final int resIdX = 0x35;
    /**
     * 0x6a is 106, two above resIdW0 (0x68); it is in bounds only for arrays of at least 107
     * entries, which here means resIdArrayLowerN (127), resIdArrayP2 (111) and resIdArrayLowerR
     * (109).
     */
    public static final int resIdX0 = 0x6a;
    public static final int resIdX1 = 0x31;
    public static final int resIdX2 = 0x16;
    public static final int resIdX3 = 0x13;
    public static final int resIdX4 = 0;

    public static final int resIdY = 0x36;
    public static final int resIdY0 = 0x6b;
    public static final int resIdY1 = 0x32;
    public static final int resIdY2 = 0x17;
    public static final int resIdY3 = 0x14;
    public static final int resIdY4 = 0x1;
    public static final int resIdZ = 0x37;
    /**
     * 0x6c (108) is the largest position in this class; it is exactly the last valid index of the
     * 109-entry resIdArrayLowerR, and any array shorter than 109 entries would throw
     * ArrayIndexOutOfBoundsException for it.
     */
    public static final int resIdZ0 = 0x6c;
    public static final int resIdZ1 = 0x33;
    public static final int resIdZ2 = 0x18;
    public static final int resIdZ3 = 0x15;
    public static final int resIdZ4 = 0x2;
    /**
     * The 0-suffixed lower-case series continues the count from resIdZ (0x37): LowerA0 0x38,
     * LowerB0 0x39, and so on by one per letter up to resIdLowerZ0 at 0x51.
     */
    public static final int resIdLowerA0 = 0x38;
    public static final int resIdLowerA2 = 0x34;
    public static final int resIdLowerA3 = 0x1b;
    public static final int resIdLowerA4 = 0x16;
    public static final int resIdLowerA5 = 0x3;
    public static final int resIdLowerA6 = 0;

    public static final int resIdLowerB0 = 0x39;
    public static final int resIdLowerB1 = 0;
    public static final int resIdLowerB2 = 0x35;
    public static final int resIdLowerB3 = 0x1c;
    public static final int resIdLowerB4 = 0x17;
    public static final int resIdLowerB5 = 0x4;

    public static final int resIdLowerC0 = 0x3a;
    public static final int resIdLowerC1 = 0x1;
    public static final int resIdLowerC2 = 0x36;
    public static final int resIdLowerC4 = 0x18;
    public static final int resIdLowerC5 = 0x5;

    public static final int resIdLowerD0 = 0x3b;
    public static final int resIdLowerD1 = 0x2;
    public static final int resIdLowerD2 = 0x37;
    public static final int resIdLowerD3 = 0;
    public static final int resIdLowerD4 = 0x19;

    public static final int resIdLowerE0 = 0x3c;
    public static final int resIdLowerE1 = 0x3;
    public static final int resIdLowerE2 = 0x38;
    public static final int resIdLowerE3 = 0x1;
    public static final int resIdLowerE4 = 0x1a;
    public static final int resIdLowerE5 = 0;

    public static final int resIdLowerF0 = 0x3d;
    public static final int resIdLowerF1 = 0x4;
    public static final int resIdLowerF2 = 0x39;
    public static final int resIdLowerF3 = 0x2;
    public static final int resIdLowerF4 = 0x1b;
    public static final int resIdLowerF5 = 0x1;
    public static final int resIdLowerF6 = 0;

    public static final int resIdLowerG0 = 0x3e;
    public static final int resIdLowerG1 = 0x5;
    public static final int resIdLowerG2 = 0x3a;
    public static final int resIdLowerG3 = 0x3;
    public static final int resIdLowerG4 = 0x1c;

    public static final int resIdLowerG6 = 0x1;
    public static final int resIdLowerH0 = 0x3f;
    public static final int resIdLowerH1 = 0x6;
    public static final int resIdLowerH2 = 0x3b;
    public static final int resIdLowerH3 = 0x4;
    public static final int resIdLowerH4 = 0x1d;
    public static final int resIdLowerH5 = 0;
    public static final int resIdLowerH6 = 0x2;
    public static final int resIdLowerI0 = 0x40;
    public static final int resIdLowerI1 = 0x7;
    public static final int resIdLowerI2 = 0x3c;
    public static final int resIdLowerI3 = 0x5;
    /**
     * resIdLowerI4 is 0x21 while resIdLowerH4 is 0x1d, a step of four, after which the 4-suffixed
     * run again counts up by one through resIdLowerZ4 (0x32).
     */
    public static final int resIdLowerI4 = 0x21;
    public static final int resIdLowerI5 = 0x1;
    public static final int resIdLowerI6 = 0x3;
    public static final int resIdLowerJ0 = 0x41;
    public static final int resIdLowerJ1 = 0x8;
    public static final int resIdLowerJ2 = 0x3d;
    public static final int resIdLowerJ3 = 0x6;
    public static final int resIdLowerJ4 = 0x22;
    public static final int resIdLowerJ5 = 0x2;
    public static final int resIdLowerJ6 = 0x4;
    public static final int resIdLowerK0 = 0x42;
    public static final int resIdLowerK1 = 0x9;
    public static final int resIdLowerK2 = 0x3e;
    public static final int resIdLowerK3 = 0x7;
    public static final int resIdLowerK4 = 0x23;
    public static final int resIdLowerK5 = 0x3;
    public static final int resIdLowerK6 = 0x5;
    public static final int resIdLowerL0 = 0x43;
    public static final int resIdLowerL1 = 0xa;
    public static final int resIdLowerL2 = 0x3f;
    public static final int resIdLowerL3 = 0x8;
    public static final int resIdLowerL4 = 0x24;
    public static final int resIdLowerL5 = 0x4;
    public static final int resIdLowerL6 = 0x6;
    public static final int resIdLowerM0 = 0x44;
    public static final int resIdLowerM1 = 0xb;
    public static final int resIdLowerM2 = 0x40;

    public static final int resIdLowerM4 = 0x25;
    public static final int resIdLowerM5 = 0x5;
    public static final int resIdLowerM6 = 0x7;
    public static final int resIdLowerN0 = 0x45;
    public static final int resIdLowerN1 = 0xc;
    public static final int resIdLowerN2 = 0x41;

    public static final int resIdLowerN4 = 0x26;

    public static final int resIdLowerN6 = 0x8;
    public static final int resIdLowerO0 = 0x46;
    public static final int resIdLowerO1 = 0xd;
    public static final int resIdLowerO2 = 0x42;
    public static final int resIdLowerO4 = 0x27;
    public static final int resIdLowerO5 = 0;
    public static final int resIdLowerO6 = 0x9;
    public static final int resIdLowerP0 = 0x47;
    public static final int resIdLowerP1 = 0xe;
    public static final int resIdLowerP2 = 0x43;
    public static final int resIdLowerP4 = 0x28;
    public static final int resIdLowerP5 = 0x1;
    public static final int resIdLowerP6 = 0xa;
    public static final int resIdLowerQ0 = 0x48;
    public static final int resIdLowerQ1 = 0xf;
    public static final int resIdLowerQ2 = 0x44;
    public static final int resIdLowerQ4 = 0x29;
    public static final int resIdLowerR0 = 0x49;
    public static final int resIdLowerR1 = 0x10;
    public static final int resIdLowerR2 = 0x45;

    public static final int resIdLowerR4 = 0x2a;
    public static final int resIdLowerR5 = 0;

    /**
     * The lower-case 6-suffixed run restarts at 0 here after resIdLowerP6 reached 0xa, then counts
     * one per letter to resIdLowerZ6 (8), so two constants of this suffix can share a value, such
     * as resIdLowerA6 and resIdLowerR6, both 0.
     */
    public static final int resIdLowerR6 = 0;
    /**
     * The lower-case letter-only series begins here at 0 and climbs by one per letter: S 0, T 1, U
     * 2, V 3, W 4, X 5, Y 6, Z 7.
     */
    public static final int resIdLowerS = 0;
    public static final int resIdLowerS0 = 0x4a;
    public static final int resIdLowerS1 = 0x12;
    public static final int resIdLowerS2 = 0x46;
    public static final int resIdLowerS3 = 0;
    public static final int resIdLowerS4 = 0x2b;
    public static final int resIdLowerS5 = 0x1;

    public static final int resIdLowerS6 = 0x1;
    public static final int resIdLowerT = 0x1;
    public static final int resIdLowerT0 = 0x4b;
    public static final int resIdLowerT1 = 0x13;
    public static final int resIdLowerT2 = 0x47;
    public static final int resIdLowerT3 = 0x2;
    public static final int resIdLowerT4 = 0x2c;
    public static final int resIdLowerT5 = 0x2;
    public static final int resIdLowerT6 = 0x2;
    public static final int resIdLowerU = 0x2;
    public static final int resIdLowerU0 = 0x4c;
    public static final int resIdLowerU1 = 0x14;
    public static final int resIdLowerU2 = 0x48;
    public static final int resIdLowerU3 = 0x3;
    public static final int resIdLowerU4 = 0x2d;

    public static final int resIdLowerU6 = 0x3;
    public static final int resIdLowerV = 0x3;
    public static final int resIdLowerV0 = 0x4d;
    public static final int resIdLowerV1 = 0x15;
    public static final int resIdLowerV2 = 0x49;
    public static final int resIdLowerV3 = 0x4;
    public static final int resIdLowerV4 = 0x2e;
    public static final int resIdLowerV5 = 0;
    public static final int resIdLowerV6 = 0x4;
    public static final int resIdLowerW = 0x4;
    public static final int resIdLowerW0 = 0x4e;
    public static final int resIdLowerW1 = 0x16;
    public static final int resIdLowerW2 = 0x4a;
    public static final int resIdLowerW3 = 0x5;
    public static final int resIdLowerW4 = 0x2f;
    public static final int resIdLowerW5 = 0x1;
    public static final int resIdLowerW6 = 0x5;
    public static final int resIdLowerX = 0x5;
    public static final int resIdLowerX0 = 0x4f;
    public static final int resIdLowerX1 = 0x17;
    public static final int resIdLowerX2 = 0x4b;
    public static final int resIdLowerX3 = 0x6;
    public static final int resIdLowerX4 = 0x30;

    public static final int resIdLowerX6 = 0x6;
    public static final int resIdLowerY = 0x6;
    public static final int resIdLowerY0 = 0x50;
    public static final int resIdLowerY1 = 0x18;
    public static final int resIdLowerY2 = 0x4c;
    public static final int resIdLowerY3 = 0x7;
    public static final int resIdLowerY4 = 0x31;
    public static final int resIdLowerY5 = 0;
    public static final int resIdLowerY6 = 0x7;
    public static final int resIdLowerZ = 0x7;
    public static final int resIdLowerZ0 = 0x51;
    public static final int resIdLowerZ1 = 0x19;
    public static final int resIdLowerZ2 = 0x4d;
    public static final int resIdLowerZ3 = 0x8;
    public static final int resIdLowerZ4 = 0x32;
    public static final int resIdLowerZ5 = 0x1;
    public static final int resIdLowerZ6 = 0x8;
    /**
     * The 29 entries have indices 0 to 28; 0x7f040047 sits at index 0 and 0x7f040462 at 28. The
     * field is final, but that fixes only the reference: elements stay assignable, and every
     * reader shares this one array, so a write through any reference changes what all readers see.
     */
    public static final int[] resIdArrayLowerA = {0x7f040047, 0x7f04004e, 0x7f04004f, 0x7f040109, 0x7f04010a, 0x7f04010b, 0x7f04010c, 0x7f04010d,
            0x7f04010e, 0x7f040135, 0x7f04014e, 0x7f04014f, 0x7f040170, 0x7f0401e8, 0x7f0401ef, 0x7f0401f7,
            0x7f0401f8, 0x7f0401fc, 0x7f040208, 0x7f040220, 0x7f040295, 0x7f04030c, 0x7f040342, 0x7f040355,
            0x7f040356, 0x7f0403d5, 0x7f0403d9, 0x7f040454, 0x7f040462};
    /**
     * Its only id is also the first entry of resIdArrayK4, but the two are separate array objects,
     * so comparing them with == is false and writing to one leaves the other unchanged.
     */
    public static final int[] resIdArrayLowerB = {0x010100b3};
    /**
     * This single id also occurs at index 11 in resIdArrayLowerR and resIdArrayP2 but at index 9
     * in resIdArrayLowerA1, which shows how one id takes a different position per array.
     */
    public static final int[] resIdArrayLowerC = {0x0101013f};
    /**
     * Five of these six ids also occur in resIdArrayLowerA, at other positions: 0x7f0401e8 is
     * index 3 here but 13 there, and 0x7f040462 is index 5 here but 28 there.
     */
    public static final int[] resIdArrayLowerD = {0x7f040047, 0x7f04004e, 0x7f0400cc, 0x7f0401e8, 0x7f0403d9, 0x7f040462};
    public static final int[] resIdArrayLowerE = {0x7f04018c, 0x7f04020e};
    public static final int[] resIdArrayLowerF = {0x010100f2, 0x7f040086, 0x7f040089, 0x7f04028a, 0x7f04028b, 0x7f040308, 0x7f040397, 0x7f0403a7};
    /**
     * Holds the same six ids in the same order as resIdArrayX5, as a separate array object; a
     * position into one yields the same id from the other.
     */
    public static final int[] resIdArrayLowerG = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    /**
     * 0x01010199 is index 1 here, index 0 of resIdArrayLowerI and the only entry of resIdArrayY5.
     */
    public static final int[] resIdArrayLowerH = {0x010100d0, 0x01010199};
    public static final int[] resIdArrayLowerI = {0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
    public static final int[] resIdArrayLowerJ = {0x01010119, 0x7f0403b9, 0x7f040452, 0x7f040453};
    public static final int[] resIdArrayLowerK = {0x01010142, 0x7f04044d, 0x7f04044e, 0x7f04044f};
    public static final int[] resIdArrayLowerL = {0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};
    /**
     * The 22 entries end with 0x7f04040a at index 20 and 0x7f04043b at 21; resIdArrayLowerC6 holds
     * those same two ids at indices 14 and 15.
     */
    public static final int[] resIdArrayLowerM = {0x01010034, 0x7f040040, 0x7f040041, 0x7f040042, 0x7f040043, 0x7f040044, 0x7f04015b, 0x7f04015c,
            0x7f04015d, 0x7f04015e, 0x7f040160, 0x7f040161, 0x7f040162, 0x7f040163, 0x7f040174, 0x7f0401af,
            0x7f0401d3, 0x7f0401dc, 0x7f04023c, 0x7f040283, 0x7f04040a, 0x7f04043b};
    /**
     * With 127 entries (indices 0 to 126) this is the longest array here, and the only one long
     * enough for every position constant in the class. Two platform-range ids come first because
     * they are numerically smaller.
     */
    public static final int[] resIdArrayLowerN = {0x01010057, 0x010100ae, 0x7f040000, 0x7f040001, 0x7f040002, 0x7f040003, 0x7f040004, 0x7f040005,
            0x7f040006, 0x7f040007, 0x7f040008, 0x7f040009, 0x7f04000a, 0x7f04000b, 0x7f04000c, 0x7f04000e,
            0x7f04000f, 0x7f040010, 0x7f040011, 0x7f040012, 0x7f040013, 0x7f040014, 0x7f040015, 0x7f040016,
            0x7f040017, 0x7f040018, 0x7f040019, 0x7f04001a, 0x7f04001b, 0x7f04001c, 0x7f04001d, 0x7f04001e,
            0x7f04001f, 0x7f040020, 0x7f040025, 0x7f04002a, 0x7f04002b, 0x7f04002c, 0x7f04002d, 0x7f04003f,
            0x7f04006a, 0x7f04007e, 0x7f04007f, 0x7f040080, 0x7f040081, 0x7f040082, 0x7f04008a, 0x7f04008b,
            0x7f04009d, 0x7f0400a8, 0x7f0400d9, 0x7f0400da, 0x7f0400db, 0x7f0400dd, 0x7f0400de, 0x7f0400df,
            0x7f0400e0, 0x7f0400f2, 0x7f0400f4, 0x7f0400fe, 0x7f040118, 0x7f040145, 0x7f04014a, 0x7f04014b,
            0x7f040151, 0x7f040156, 0x7f040167, 0x7f040168, 0x7f04016c, 0x7f04016d, 0x7f04016f, 0x7f0401f7,
            0x7f040206, 0x7f040286, 0x7f040287, 0x7f040288, 0x7f040289, 0x7f04028c, 0x7f04028d, 0x7f04028e,
            0x7f04028f, 0x7f040290, 0x7f040291, 0x7f040292, 0x7f040293, 0x7f040294, 0x7f040327, 0x7f040328,
            0x7f040329, 0x7f040341, 0x7f040343, 0x7f04035a, 0x7f04035c, 0x7f04035d, 0x7f04035e, 0x7f040377,
            0x7f04037c, 0x7f04037e, 0x7f04037f, 0x7f0403b2, 0x7f0403b3, 0x7f0403e6, 0x7f040421, 0x7f040423,
            0x7f040424, 0x7f040425, 0x7f040427, 0x7f040428, 0x7f040429, 0x7f04042a, 0x7f040430, 0x7f040431,
            0x7f040465, 0x7f040466, 0x7f040468, 0x7f040469, 0x7f040490, 0x7f04049a, 0x7f04049b, 0x7f04049c,
            0x7f04049d, 0x7f04049e, 0x7f04049f, 0x7f0404a0, 0x7f0404a1, 0x7f0404a2, 0x7f0404a3};
    public static final int[] resIdArrayLowerO = {0x7f040031};
    /**
     * 0x010101a5 at index 0 is also index 0 of resIdArrayLowerQ3.
     */
    public static final int[] resIdArrayLowerP = {0x010101a5, 0x0101031f, 0x01010647, 0x7f040032, 0x7f040238};
    public static final int[] resIdArrayLowerQ = {0x01010107, 0x7f040083, 0x7f04008c, 0x7f04008d};
    /**
     * These 109 entries agree with resIdArrayP2 on indices 0 to 12; at index 13 this array has
     * 0x0101031f while resIdArrayP2 has 0x010101b5 and reaches 0x0101031f only at 15. A position
     * taken from one of the two is not interchangeable with the other past index 12.
     */
    public static final int[] resIdArrayLowerR = {0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa,
                    0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324,
                    0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f040036, 0x7f04005b,
                    0x7f04005c, 0x7f04005d, 0x7f040098, 0x7f040105, 0x7f04015a, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3,
                    0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cd, 0x7f0401ce,
                    0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f04024d,
                    0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257,
                    0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261,
                    0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b,
                    0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276,
                    0x7f040277, 0x7f040278, 0x7f040279, 0x7f040302, 0x7f040303, 0x7f04032f, 0x7f040337, 0x7f04047e, 0x7f040480, 0x7f040491};
    /**
     * 90 entries; only positions 0 to 89 are valid, so constants of 0x5a (90) and above are out of
     * bounds for it.
     */
    public static final int[] resIdArrayLowerA1 = {0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x0101011f,
                    0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x01010440, 0x7f04005b, 0x7f04005c,
                    0x7f04005d, 0x7f040098, 0x7f040102, 0x7f040105, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2,
                    0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6, 0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca,
                    0x7f0401cb, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0, 0x7f0401d1, 0x7f04023f, 0x7f040247,
                    0x7f040248, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f,
                    0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257,
                    0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f,
                    0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267,
                    0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f,
                    0x7f040270, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278,
                    0x7f040279, 0x7f04027c};
    /**
     * Two entries, so only positions 0 and 1 are valid here.
     */
    public static final int[] resIdArrayM2 = {0x7f040107, 0x7f04033c};
    /**
     * 111 entries: the ids of resIdArrayLowerR without its last one (0x7f040491), plus three more
     * (0x010101b5, 0x010101b6, 0x7f040144) inserted in sorted place; 109 - 1 + 3 gives the 111.
     * Each insertion shifts every later position, so index 13 already holds a different id than in
     * resIdArrayLowerR.
     */
    public static final int[] resIdArrayP2 = {0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa,
                    0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321,
                    0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6,
                    0x010103fa, 0x01010440, 0x7f040036, 0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f040098, 0x7f040105, 0x7f040144,
                    0x7f04015a, 0x7f0401bf, 0x7f0401c0, 0x7f0401c1, 0x7f0401c2, 0x7f0401c3, 0x7f0401c4, 0x7f0401c5, 0x7f0401c6,
                    0x7f0401c7, 0x7f0401c8, 0x7f0401c9, 0x7f0401ca, 0x7f0401cb, 0x7f0401cd, 0x7f0401ce, 0x7f0401cf, 0x7f0401d0,
                    0x7f0401d1, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024a, 0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f04024e,
                    0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253, 0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257,
                    0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c, 0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260,
                    0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265, 0x7f040266, 0x7f040267, 0x7f040268, 0x7f040269,
                    0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f, 0x7f040270, 0x7f040272, 0x7f040273,
                    0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279, 0x7f040302, 0x7f040303, 0x7f04032f,
                    0x7f040337, 0x7f04047e, 0x7f040480};
    /**
     * Nine entries, indices 0 to 8.
     */
    public static final int[] resIdArrayLowerC3 = {0x7f04003e, 0x7f04012f, 0x7f040130, 0x7f040131, 0x7f040132, 0x7f040133, 0x7f040134, 0x7f040136,
            0x7f040137};
    public static final int[] resIdArrayLowerM3 = {0x7f04003c, 0x7f04003d, 0x7f040058, 0x7f0400d8, 0x7f04015f, 0x7f0401e2, 0x7f0403b1, 0x7f04043e};
    public static final int[] resIdArrayLowerN3 = {0x7f0401d4, 0x7f0401d5, 0x7f0401d6, 0x7f0401d7, 0x7f0401d8, 0x7f0401d9, 0x7f0401da};
    /**
     * Ten entries; the five platform-range ids fill indices 0 to 4 and the rest 5 to 9.
     */
    public static final int[] resIdArrayLowerO3 = {0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f0401d2, 0x7f0401db, 0x7f0401dc, 0x7f0401dd,
            0x7f040485};
    /**
     * Twelve entries, all in the 0x0101 range, ascending, so indices run 0 to 11.
     */
    public static final int[] resIdArrayLowerP3 = {0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510,
            0x01010511, 0x01010512, 0x01010513};
    /**
     * 0x010101a5 is index 0 here and index 0 of resIdArrayLowerP as well.
     */
    public static final int[] resIdArrayLowerQ3 = {0x010101a5, 0x01010514};
    public static final int[] resIdArrayLowerR3 = {0x7f040034, 0x7f04007c, 0x7f040117, 0x7f04012c, 0x7f04031e, 0x7f04036a, 0x7f04036b, 0x7f04036c, 0x7f040493};
    /**
     * 18 entries. resIdArrayLowerE6 matches entries 1 to 11 of this array, so for i from 0 to 10
     * resIdArrayLowerE6[i] equals resIdArrayA3[i + 1]; for example, 0x01010440 is index 10 there
     * and 11 here.
     */
    public static final int[] resIdArrayA3 = {0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327,
            0x01010328, 0x010103fa, 0x01010440, 0x7f04012e, 0x7f0401e1, 0x7f040302, 0x7f040304, 0x7f04047e, 0x7f040480};
    /**
     * 20 entries, equal to resIdArrayD3 at indices 0 to 15; from index 16 this array holds
     * 0x7f040495 to 0x7f040498 while resIdArrayD3 holds 0x7f040494 to 0x7f040497, so the same
     * position at 16 or above reads ids one apart.
     */
    public static final int[] resIdArrayB3 = {0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa,
            0x01010440, 0x7f04012e, 0x7f0401e1, 0x7f040302, 0x7f040304, 0x7f04047e, 0x7f040480, 0x7f040495, 0x7f040496,
            0x7f040497, 0x7f040498};
    /**
     * Twelve entries; 0x7f04047e is last, at index 11.
     */
    public static final int[] resIdArrayC3 = {0x7f04012e, 0x7f04015a, 0x7f0401e1, 0x7f040235, 0x7f040304, 0x7f04032f, 0x7f040331, 0x7f040332,
            0x7f040333, 0x7f040334, 0x7f0403ab, 0x7f04047e};
    /**
     * Also 20 entries; 0x7f040495 is index 17 here but 16 in resIdArrayB3.
     */
    public static final int[] resIdArrayD3 = {0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa,
            0x01010440, 0x7f04012e, 0x7f0401e1, 0x7f040302, 0x7f040304, 0x7f04047e, 0x7f040480, 0x7f040494,
            0x7f040495, 0x7f040496, 0x7f040497};
    /**
     * Ten entries, indices 0 to 9.
     */
    public static final int[] resIdArrayE3 = {0x7f0401e1, 0x7f040304, 0x7f040305, 0x7f040306, 0x7f040315, 0x7f040317, 0x7f040318, 0x7f040482,
            0x7f040483, 0x7f040484};
    /**
     * 67 entries, so positions up to 66 are valid; constants such as resIdA0 (82) would be out of
     * bounds here.
     */
    public static final int[] resIdArrayF3 = {0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6,
            0x7f04005b, 0x7f04005c, 0x7f04005d, 0x7f040098, 0x7f040105, 0x7f040247, 0x7f040248, 0x7f040249, 0x7f04024a,
            0x7f04024b, 0x7f04024c, 0x7f04024d, 0x7f04024e, 0x7f04024f, 0x7f040250, 0x7f040251, 0x7f040252, 0x7f040253,
            0x7f040254, 0x7f040255, 0x7f040256, 0x7f040257, 0x7f040258, 0x7f040259, 0x7f04025a, 0x7f04025b, 0x7f04025c,
            0x7f04025d, 0x7f04025e, 0x7f04025f, 0x7f040260, 0x7f040261, 0x7f040262, 0x7f040263, 0x7f040264, 0x7f040265,
            0x7f040267, 0x7f040268, 0x7f040269, 0x7f04026a, 0x7f04026b, 0x7f04026c, 0x7f04026d, 0x7f04026e, 0x7f04026f,
            0x7f040270, 0x7f040272, 0x7f040273, 0x7f040274, 0x7f040275, 0x7f040276, 0x7f040277, 0x7f040278, 0x7f040279,
            0x7f0402cb, 0x7f0402cf, 0x7f0402d7, 0x7f0402db};
    /**
     * Nine entries: five platform-range ids at 0 to 4, then four more at 5 to 8.
     */
    public static final int[] resIdArrayJ4 = {0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f04014f, 0x7f040154, 0x7f0402d0, 0x7f040392};
    /**
     * 0x010100b3 at index 0 is the same id as the single entry of resIdArrayLowerB.
     */
    public static final int[] resIdArrayK4 = {0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
    public static final int[] resIdArrayL4 = {0x010102ac, 0x010102ad};
    /**
     * These six ids share five with resIdArrayN4 at shifted positions: 0x0101000e is index 0 here
     * but 1 there, and 0x01010194 is index 2 here but 4 there.
     */
    public static final int[] resIdArrayM4 = {0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};
    /**
     * 23 entries; 13 platform-range ids fill 0 to 12 and the other ten fill 13 to 22.
     */
    public static final int[] resIdArrayN4 = {0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2,
            0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f04000d, 0x7f040021, 0x7f040023, 0x7f040033, 0x7f040108,
            0x7f040203, 0x7f040204, 0x7f040314, 0x7f040390, 0x7f04046b};
    public static final int[] resIdArrayO4 = {0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f040352, 0x7f0403cf};
    /**
     * Six consecutive ids, so index i holds 0x7f0402dc plus i, for i from 0 to 5.
     */
    public static final int[] resIdArrayP4 = {0x7f0402dc, 0x7f0402dd, 0x7f0402de, 0x7f0402df, 0x7f0402e0, 0x7f0402e1};
    /**
     * Six entries; 0x7f04015a at index 1 also occurs at index 1 of resIdArrayC3.
     */
    public static final int[] resIdArrayW4 = {0x7f040036, 0x7f04015a, 0x7f040301, 0x7f040303, 0x7f04032f, 0x7f04047e};
    public static final int[] resIdArrayLowerD5 = {0x7f040316, 0x7f040319};
    /**
     * Six entries, indices 0 to 5.
     */
    public static final int[] resIdArrayLowerG5 = {0x7f04003a, 0x7f04012d, 0x7f04023f, 0x7f0402e2, 0x7f040302, 0x7f040394};
    public static final int[] resIdArrayLowerN5 = {0x7f04013c, 0x7f040240};
    /**
     * Three consecutive ids, so index i holds 0x7f040407 plus i.
     */
    public static final int[] resIdArrayLowerQ5 = {0x7f040407, 0x7f040408, 0x7f040409};
    public static final int[] resIdArrayLowerU5 = {0x7f0400c0, 0x7f040406};
    /**
     * Twelve entries; the last three ids are consecutive, at indices 9 to 11.
     */
    public static final int[] resIdArrayLowerX5 = {0x7f040157, 0x7f040158, 0x7f040159, 0x7f040282, 0x7f0402c7, 0x7f0402ce, 0x7f040307, 0x7f040310,
            0x7f04031a, 0x7f04046d, 0x7f04046e, 0x7f04046f};
    /**
     * Three entries; 0x01010176 at index 0 is index 1 of resIdArrayT5.
     */
    public static final int[] resIdArrayK5 = {0x01010176, 0x010102c9, 0x7f04031d};
    /**
     * Single entry: only position 0 is valid, so every nonzero constant is out of bounds for it.
     */
    public static final int[] resIdArrayL5 = {0x7f0403c1};
    /**
     * Five entries; 0x7f040491 here at index 4 is also the last entry of resIdArrayLowerR.
     */
    public static final int[] resIdArrayM5 = {0x010100dc, 0x0101031f, 0x7f040266, 0x7f040302, 0x7f040491};
    public static final int[] resIdArrayR5 = {0x7f04031f, 0x7f040325};
    /**
     * 17 entries: four platform-range ids at 0 to 3, then thirteen at 4 to 16.
     */
    public static final int[] resIdArrayS5 = {0x010100da, 0x0101011f, 0x01010220, 0x01010264, 0x7f0400c5, 0x7f040101, 0x7f04013d, 0x7f0401e4,
            0x7f040205, 0x7f04023e, 0x7f040357, 0x7f040358, 0x7f040375, 0x7f040376, 0x7f0403d4, 0x7f0403dd,
            0x7f040492};
    /**
     * Five entries; the last, 0x7f040342, is index 22 of resIdArrayLowerA.
     */
    public static final int[] resIdArrayT5 = {0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f040342};
    /**
     * 0x7f040106 at index 1 is the first entry of resIdArrayC6.
     */
    public static final int[] resIdArrayU5 = {0x010100d0, 0x7f040106};
    /**
     * Same contents as resIdArrayLowerG, but a distinct array object.
     */
    public static final int[] resIdArrayX5 = {0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    /**
     * Holds only 0x01010199, which is also index 0 of resIdArrayLowerI.
     */
    public static final int[] resIdArrayY5 = {0x01010199};
    public static final int[] resIdArrayZ5 = {0x7f04013e};
    /**
     * 14 entries; indices 0 to 2 are platform-range, 3 to 13 the rest.
     */
    public static final int[] resIdArrayLowerB6 = {0x01010124, 0x01010125, 0x01010142, 0x7f040396, 0x7f0403b8, 0x7f0403e2, 0x7f0403e3, 0x7f0403e7, 0x7f040447,
            0x7f040448, 0x7f040449, 0x7f040471, 0x7f04047b, 0x7f04047c};
    /**
     * 16 entries; its last four ids also end resIdArrayLowerM, at indices 12 to 15 here and 16,
     * 17, 20, 21 there.
     */
    public static final int[] resIdArrayLowerC6 = {0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163,
            0x01010164, 0x010103ac, 0x01010585, 0x7f0401d3, 0x7f0401dc, 0x7f04040a, 0x7f04043b};
    /**
     * 30 entries; indices 0 and 1 are platform-range, and ids 0x7f040109 to 0x7f04010e fill
     * indices 5 to 10 here but 3 to 8 in resIdArrayLowerA.
     */
    public static final int[] resIdArrayLowerD6 = {0x010100af, 0x01010140, 0x7f040084, 0x7f0400cd, 0x7f0400ce, 0x7f040109, 0x7f04010a, 0x7f04010b,
            0x7f04010c, 0x7f04010d, 0x7f04010e, 0x7f040295, 0x7f040297, 0x7f0402c9, 0x7f0402d1, 0x7f040309,
            0x7f04030a, 0x7f040342, 0x7f0403d5, 0x7f0403d7, 0x7f0403d8, 0x7f040454, 0x7f040458, 0x7f040459,
            0x7f04045a, 0x7f04045b, 0x7f04045c, 0x7f04045d, 0x7f04045f, 0x7f040460};
    /**
     * Eleven platform-range ids, identical to entries 1 to 11 of resIdArrayA3.
     */
    public static final int[] resIdArrayLowerE6 = {0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328,
            0x010103fa, 0x01010440};
    /**
     * Eleven entries; 0x010100d0 at index 0 also begins resIdArrayU5 and resIdArrayK6.
     */
    public static final int[] resIdArrayLowerQ6 = {0x010100d0, 0x7f040045, 0x7f040103, 0x7f040104, 0x7f04016a, 0x7f040240, 0x7f0402ff, 0x7f04032f,
            0x7f0403bb, 0x7f04047d, 0x7f04047f};
    /**
     * Five entries; ids 0x7f040360 to 0x7f040363 are consecutive at indices 1 to 4.
     */
    public static final int[] resIdArrayC6 = {0x7f040106, 0x7f040360, 0x7f040361, 0x7f040362, 0x7f040363};
    /**
     * Five entries, indices 0 to 4.
     */
    public static final int[] resIdArrayI6 = {0x01010000, 0x010100da, 0x7f040321, 0x7f040324, 0x7f04043d};
    /**
     * Three entries, indices 0 to 2.
     */
    public static final int[] resIdArrayJ6 = {0x010100d4, 0x7f040050, 0x7f040051};
    /**
     * Three platform-range ids; 0x010100f2 at index 1 is also index 0 of resIdArrayLowerF.
     */
    public static final int[] resIdArrayK6 = {0x010100d0, 0x010100f2, 0x010100f3};
}
